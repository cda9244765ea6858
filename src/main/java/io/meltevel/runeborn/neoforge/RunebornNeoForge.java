/*
 * Connects the mod to NeoForge. Its constructor adds listeners for registry and payload setup to
 * the mod bus. It also adds listeners on the game bus that pass server, player, entity and command
 * events to Hooks and RbCommands. Most of these forward only server-side instances and drop
 * client-side ones. The listeners for blocks, items and creative tabs hand the event to RbContent
 * through a small Registrar adapter. On a client distribution, the client wiring is set up on the
 * same mod bus.
 */
package io.meltevel.runeborn.neoforge;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.content.RbContent;
import io.meltevel.runeborn.mc.Hooks;
import io.meltevel.runeborn.mc.RbCommands;
import io.meltevel.runeborn.net.RbPayload;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("runeborn")
public final class RunebornNeoForge {
	/**
	 * NeoForge builds this class once for the mod id and passes in the mod bus. Registration and
	 * payload events go to that bus, while runtime game events go to the global
	 * NeoForge.EVENT_BUS.
	 */
	public RunebornNeoForge(IEventBus modBus, ModContainer container) {
		modBus.addListener(RunebornNeoForge::register);
		modBus.addListener(RunebornNeoForge::payloads);

		NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> Hooks.serverStarted(e.getServer()));
		NeoForge.EVENT_BUS.addListener((ServerStoppingEvent e) -> Hooks.serverStopping());
		NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> Hooks.serverTick(e.getServer()));
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
			// The pattern match leaves out any player that is not a ServerPlayer, so Hooks only
			// ever gets server-side players.
			if (e.getEntity() instanceof ServerPlayer sp) Hooks.playerJoin(sp);
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
			if (e.getEntity() instanceof ServerPlayer sp) Hooks.playerLeave(sp);
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent e) -> {
			if (e.getEntity() instanceof ServerPlayer sp) Hooks.playerRespawn(sp);
		});
		NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
			// Entities that join a client level are skipped, so entityLoad always gets a
			// ServerLevel.
			if (e.getLevel() instanceof ServerLevel sl) Hooks.entityLoad(e.getEntity(), sl);
		});
		NeoForge.EVENT_BUS.addListener((LivingDeathEvent e) -> {
			// Deaths that fire on a logical client are dropped before they reach Hooks.
			if (!e.getEntity().level().isClientSide()) Hooks.livingDeath(e.getEntity(), e.getSource());
		});
		NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> RbCommands.register(e.getDispatcher()));

		// The client class is only referenced on a client distribution, so a dedicated server
		// never touches its client-only types.
		if (FMLEnvironment.getDist().isClient()) RunebornNeoForgeClient.init(modBus);
	}

	/**
	 * RegisterEvent fires once for each registry. The adapter registers each object under
	 * Compat.id(path) and returns that same instance, so RbContent can keep a reference to what it
	 * registered.
	 */
	private static void register(RegisterEvent event) {
		RbContent.Registrar registrar = new RbContent.Registrar() {
			public Block block(String path, Supplier<Block> block) {
				// The supplier is called once, right away, so the object handed back here is the
				// same one the registry's lambda returns later.
				Block made = block.get();
				event.register(Registries.BLOCK, Compat.id(path), () -> made);
				return made;
			}
			public Item item(String path, Supplier<Item> item) {
				Item made = item.get();
				event.register(Registries.ITEM, Compat.id(path), () -> made);
				return made;
			}
			public CreativeModeTab tab(String path, Supplier<CreativeModeTab> tab) {
				CreativeModeTab made = tab.get();
				event.register(Registries.CREATIVE_MODE_TAB, Compat.id(path), () -> made);
				return made;
			}
		};
		// Only these three registry keys lead to RbContent; for example, the ITEM event runs only
		// RbContent.items. Every other registry event registers nothing from this mod.
		if (event.getRegistryKey().equals(Registries.BLOCK)) RbContent.blocks(registrar);
		else if (event.getRegistryKey().equals(Registries.ITEM)) RbContent.items(registrar);
		else if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) RbContent.tabs(registrar);
	}

	private static void payloads(RegisterPayloadHandlersEvent event) {
		// Sets up the channel with version "1" and marks it optional. Payloads are only passed to
		// Hooks.packet when the context player is a ServerPlayer.
		event.registrar("1").optional().playBidirectional(RbPayload.TYPE, RbPayload.CODEC, (payload, context) -> {
			if (context.player() instanceof ServerPlayer sp) Hooks.packet(sp, payload.data());
		});
	}
}
