package io.meltevel.runeborn.fabric;

import io.meltevel.runeborn.client.RbClient;
import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.net.RbPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.DeathScreen;

/** Fabric client entrypoint: wires {@link RbClient} into the Fabric client API surface. */
public final class RunebornFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Runs first, before the category and key bindings below are read from RbClient.
        RbClient.init();

        // Controls: register the Runeborn category then its bindings.
        KeyMapping.Category.register(RbClient.CATEGORY.id());
        RbClient.KEYS.forEach(KeyMappingHelper::registerKeyMapping);

        // Payloads.
        ClientPlayNetworking.registerGlobalReceiver(RbPayload.TYPE,
                (payload, context) -> context.client().execute(() -> RbClient.onPacket(payload.data())));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                RbClient.onDisconnect());

        // Client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> RbClient.tick());

        // HUD: drawn last; the vanilla health and armor bars are wrapped so they can be hidden.
        HudElementRegistry.addLast(Compat.id("hud"),
                (graphics, delta) -> RbClient.renderHud(graphics, delta.getGameTimeDeltaPartialTick(false)));
        // The health and armor bars share one flag. The check runs on every draw, so toggling
        // hideVanillaHealth needs no re-registration.
        HudElementRegistry.replaceElement(VanillaHudElements.HEALTH_BAR,
                RunebornFabricClient::unlessRunebornHud);
        HudElementRegistry.replaceElement(VanillaHudElements.ARMOR_BAR,
                RunebornFabricClient::unlessRunebornHud);

        // Tooltips.
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) ->
                RbClient.vanillaTooltip(stack, lines));

        // Death screen: draw the overlay after each extract of a DeathScreen.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // The listener is attached only to this DeathScreen instance, so other screens never
            // draw the overlay.
            if (screen instanceof DeathScreen) {
                ScreenEvents.afterExtract(screen).register((s, graphics, mouseX, mouseY, partial) ->
                        RbClient.renderDeathScreen(graphics, partial));
            }
        });
    }

    /** Wraps a vanilla HUD element so it only draws while RbClient does not hide vanilla health. */
    private static HudElement unlessRunebornHud(HudElement vanilla) {
        return (graphics, delta) -> {
            if (!RbClient.hideVanillaHealth()) {
                vanilla.extractRenderState(graphics, delta);
            }
        };
    }
}
