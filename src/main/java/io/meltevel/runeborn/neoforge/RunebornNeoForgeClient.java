/*
 * Client-only wiring, started from RunebornNeoForge only when the game runs on a client. It routes
 * setup, key mappings, incoming payloads, the HUD layer, ticks, logout, tooltips and death-screen
 * rendering to RbClient. It also offers a helper for sending payloads to the server.
 */
package io.meltevel.runeborn.neoforge;

import io.meltevel.runeborn.client.RbClient;
import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.net.RbPayload;

import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

final class RunebornNeoForgeClient {
	static void init(IEventBus modBus) {
		modBus.addListener((FMLClientSetupEvent e) -> RbClient.init());
		modBus.addListener((RegisterKeyMappingsEvent e) -> {
			// The category is registered before its key mappings, which refer to it.
			e.registerCategory(RbClient.CATEGORY);
			RbClient.KEYS.forEach(e::register);
		});
		modBus.addListener((RegisterClientPayloadHandlersEvent e) ->
			e.register(RbPayload.TYPE, (payload, context) -> RbClient.onPacket(payload.data())));
		// The HUD is a layer drawn above every vanilla layer, under the id Compat.id("hud"). It
		// receives the partial tick as a float.
		modBus.addListener((RegisterGuiLayersEvent e) ->
			e.registerAboveAll(Compat.id("hud"), (graphics, delta) ->
				RbClient.renderHud(graphics, delta.getGameTimeDeltaPartialTick(false))));

		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> RbClient.tick());
		NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> RbClient.onDisconnect());
		NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) -> RbClient.vanillaTooltip(e.getItemStack(), e.getToolTip()));
		NeoForge.EVENT_BUS.addListener((RenderGuiLayerEvent.Pre e) -> {
			// Cancels only the vanilla health and armor layers, and only while
			// RbClient.hideVanillaHealth() is true.
			if ((e.getName().equals(VanillaGuiLayers.PLAYER_HEALTH) || e.getName().equals(VanillaGuiLayers.ARMOR_LEVEL))
				&& RbClient.hideVanillaHealth()) e.setCanceled(true);
		});
		NeoForge.EVENT_BUS.addListener((ScreenEvent.Render.Post e) -> {
			// Runs after the death screen has drawn, so RbClient draws on top of it.
			if (e.getScreen() instanceof DeathScreen)
				RbClient.renderDeathScreen(e.getGuiGraphics(), e.getPartialTick());
		});
	}

	/**
	 * Lets shared code send payloads without calling the client-only distributor class itself.
	 */
	static void sendToServer(CustomPacketPayload payload) {
		ClientPacketDistributor.sendToServer(payload);
	}

	/**
	 * A static-only holder, so it is never instantiated.
	 */
	private RunebornNeoForgeClient() {}
}
