/*
 * Wires the client side on Forge. init is called only on a client distribution, and it must set
 * ForgeNet.clientHandler so incoming payloads reach RbClient.onPacket. Setup, key mappings and the
 * HUD overlay are registered on the mod bus. Client ticks, disconnects, tooltips, vanilla overlay
 * suppression and death-screen drawing go through the game bus, each delegating to RbClient.
 * sendToServer is the outbound path: it resolves the current connection and hands the payload to
 * ForgeNet.
 */
package io.meltevel.runeborn.forge;

import io.meltevel.runeborn.client.RbClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-only Forge wiring: networking, screens, HUD, keybinds, tooltips. */
final class RunebornForgeClient {

    static void init(IEventBus modBus) {
        // ForgeNet queues each decoded client payload onto the main thread and passes it here.
        ForgeNet.clientHandler = RbClient::onPacket;

        modBus.addListener((FMLClientSetupEvent e) -> RbClient.init());
        // Every mapping in RbClient.KEYS is registered with Forge in a single pass.
        modBus.addListener((RegisterKeyMappingsEvent e) -> RbClient.KEYS.forEach(e::register));
        // The overlay is registered under the path "hud" above every vanilla overlay, and only the
        // graphics context and partial tick are passed on.
        modBus.addListener((RegisterGuiOverlaysEvent e) -> e.registerAboveAll("hud",
                (gui, g, pt, w, h) -> RbClient.renderHud(g, pt)));

        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            // Only the END phase is used, so RbClient.tick runs once per client tick.
            if (e.phase == TickEvent.Phase.END) RbClient.tick();
        });
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> RbClient.onDisconnect());
        MinecraftForge.EVENT_BUS.addListener((ItemTooltipEvent e) ->
                RbClient.vanillaTooltip(e.getItemStack(), e.getToolTip()));
        MinecraftForge.EVENT_BUS.addListener((RenderGuiOverlayEvent.Pre e) -> {
            // Cancelling the Pre event skips drawing the vanilla health or armor overlay whenever
            // RbClient.hideVanillaHealth returns true.
            if ((e.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
                    || e.getOverlay().id().equals(VanillaGuiOverlay.ARMOR_LEVEL.id()))
                    && RbClient.hideVanillaHealth()) {
                e.setCanceled(true);
            }
        });
        MinecraftForge.EVENT_BUS.addListener((ScreenEvent.Render.Post e) -> {
            // The Post event fires after the death screen has drawn, so this drawing lands on top
            // of it.
            if (e.getScreen() instanceof DeathScreen) {
                RbClient.renderDeathScreen(e.getGuiGraphics(), e.getPartialTick());
            }
        });
    }

    static void sendToServer(byte[] payload) {
        // getConnection is null while not connected to a server, and in that case the payload is
        // silently dropped.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) ForgeNet.sendToServer(conn.getConnection(), payload);
    }

    private RunebornForgeClient() {}
}
