/*
 * Forge constructs this class once as the mod entrypoint. The constructor registers content
 * registration on the mod bus and builds the network channel. It forwards server lifecycle, tick,
 * player, entity and command events from the game bus to Hooks and RbCommands. On a client
 * distribution it also hands the mod bus to the client wiring. Content reaches the game registries
 * through an RbContent.Registrar adapter, one registry per RegisterEvent.
 */
package io.meltevel.runeborn.forge;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.content.RbContent;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.mc.Hooks;
import io.meltevel.runeborn.mc.RbCommands;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/** Forge mod entrypoint. */
@Mod("runeborn")
public final class RunebornForge {

    public RunebornForge() {
        // The mod bus carries loading and registry events, while MinecraftForge.EVENT_BUS below
        // carries in-game events.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(RunebornForge::register);

        // This runs during construction, so the channel and its listener already exist before any
        // connection negotiates channels.
        ForgeNet.init();

        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) -> Hooks.serverStarted(e.getServer()));
        MinecraftForge.EVENT_BUS.addListener((ServerStoppingEvent e) -> Hooks.serverStopping());
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            // ServerTickEvent fires in both START and END phases, so filtering to END calls
            // Hooks.serverTick once per tick.
            if (e.phase == TickEvent.Phase.END) Hooks.serverTick(e.getServer());
        });

        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            // The pattern match forwards only server-side players; the same guard is repeated for
            // logout and respawn.
            if (e.getEntity() instanceof ServerPlayer p) Hooks.playerJoin(p);
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) Hooks.playerLeave(p);
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) Hooks.playerRespawn(p);
        });
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
            // EntityJoinLevelEvent also fires for client levels, and those events are skipped
            // here.
            if (e.getLevel() instanceof ServerLevel sl) Hooks.entityLoad(e.getEntity(), sl);
        });
        MinecraftForge.EVENT_BUS.addListener((LivingDeathEvent e) -> {
            // Deaths seen on the client side are ignored, so livingDeath runs only for server-side
            // entities.
            if (!e.getEntity().level().isClientSide()) Hooks.livingDeath(e.getEntity(), e.getSource());
        });
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> RbCommands.register(e.getDispatcher()));

        // RunebornForgeClient is referenced only behind this check, so a dedicated server never
        // runs its client-only code.
        if (FMLEnvironment.dist.isClient()) RunebornForgeClient.init(modBus);
    }

    private static void register(RegisterEvent event) {
        // Each method calls its factory exactly once, registers a supplier that returns that same
        // instance, and returns it, so content code can keep the reference it gets back.
        RbContent.Registrar r = new RbContent.Registrar() {
            @Override
            public Block block(String path, Supplier<Block> factory) {
                Block b = factory.get();
                event.register(Registries.BLOCK, Compat.id(path), () -> b);
                return b;
            }

            @Override
            public Item item(String path, Supplier<Item> factory) {
                Item it = factory.get();
                event.register(Registries.ITEM, Compat.id(path), () -> it);
                return it;
            }

            @Override
            public CreativeModeTab tab(String path, Supplier<CreativeModeTab> factory) {
                CreativeModeTab t = factory.get();
                event.register(Registries.CREATIVE_MODE_TAB, Compat.id(path), () -> t);
                return t;
            }

            @Override
            public Item weapon(WeaponSpec spec, Item.Properties props) {
                // Only constructs the Forge subclass; nothing is registered by this method.
                return new ForgeWeaponItem(spec, props);
            }
        };
        // RegisterEvent fires once per registry; dispatch on the current registry key.
        if (event.getRegistryKey().equals(Registries.BLOCK)) RbContent.blocks(r);
        else if (event.getRegistryKey().equals(Registries.ITEM)) RbContent.items(r);
        else if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) RbContent.tabs(r);
    }
}
