/*
 * Registers the mod's content and forwards Fabric server events to the shared Hooks and RbCommands
 * code. Content goes through a single registrar, which registers what each factory builds under a
 * Compat.id name in the matching built-in registry. Blocks, items and tabs are registered in that
 * order. One payload type is registered for both directions, and incoming server packets are
 * handed to Hooks on the server thread. The remaining calls attach lifecycle, tick, connection,
 * respawn, entity-load, death and command callbacks; each one adapts Fabric's callback shape to a
 * Hooks or RbCommands method.
 */
package io.meltevel.runeborn.fabric;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.content.RbContent;
import io.meltevel.runeborn.mc.Hooks;
import io.meltevel.runeborn.mc.RbCommands;
import io.meltevel.runeborn.net.RbPayload;

import java.util.function.Supplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Fabric entrypoint: wires the common hooks through Fabric's API. */
public final class RunebornFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Registries: blocks, items, then creative tabs, all through one registrar.
        RbContent.Registrar registrar = new RbContent.Registrar() {
            @Override
            public Block block(String name, Supplier<Block> factory) {
                // The factory is called once here, and Registry.register returns the registered
                // instance, so callers get the same object that the registry holds.
                return Registry.register(BuiltInRegistries.BLOCK, Compat.id(name), factory.get());
            }

            @Override
            public Item item(String name, Supplier<Item> factory) {
                return Registry.register(BuiltInRegistries.ITEM, Compat.id(name), factory.get());
            }

            @Override
            public CreativeModeTab tab(String name, Supplier<CreativeModeTab> factory) {
                return Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Compat.id(name),
                        factory.get());
            }
        };
        // These calls run in order, so items() can already see every block registered by blocks(),
        // and tabs() can see every item.
        RbContent.blocks(registrar);
        RbContent.items(registrar);
        RbContent.tabs(registrar);

        // Networking: one payload type in both directions; server-side packets run on the server thread.
        PayloadTypeRegistry.clientboundPlay().register(RbPayload.TYPE, RbPayload.CODEC);
        // Fabric requires the payload type to be registered for the serverbound direction before a
        // receiver can be attached to it below.
        PayloadTypeRegistry.serverboundPlay().register(RbPayload.TYPE, RbPayload.CODEC);
        // The receiver runs on the network thread, so execute() moves Hooks.packet onto the server
        // thread, where it can use game state in order with ticks.
        ServerPlayNetworking.registerGlobalReceiver(RbPayload.TYPE,
                (payload, context) -> context.server().execute(() ->
                        Hooks.packet(context.player(), payload.data())));

        // Server lifecycle + ticking.
        ServerLifecycleEvents.SERVER_STARTED.register(Hooks::serverStarted);
        // The server argument is dropped because Hooks.serverStopping takes none.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> Hooks.serverStopping());
        ServerTickEvents.END_SERVER_TICK.register(Hooks::serverTick);

        // Players + mobs.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                Hooks.playerJoin(handler.getPlayer()));
        // This fires when a connection ends for any reason.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                Hooks.playerLeave(handler.getPlayer()));
        // Only the new player entity is passed on; the old entity and the alive flag are ignored.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                Hooks.playerRespawn(newPlayer));
        ServerEntityEvents.ENTITY_LOAD.register(Hooks::entityLoad);
        // Hooks.livingDeath receives both the entity and its damage source through the method
        // reference.
        ServerLivingEntityEvents.AFTER_DEATH.register(Hooks::livingDeath);

        // The registry access and environment arguments are ignored, so the same commands are
        // registered in every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) ->
                RbCommands.register(dispatcher));
    }
}
