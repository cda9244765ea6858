// Stand-in for Fabric API (not served here): adds and wraps the game's HUD layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.Identifier;

/**
 * Only addLast and replaceElement exist in this stub. Fabric API also has addFirst,
 * attachElementBefore, attachElementAfter and removeElement.
 */
public final class HudElementRegistry {
    public static void addLast(Identifier id, HudElement element) {
        if (Minecraft.getInstance().gui.hud.layers.putIfAbsent(id, element::extractRenderState) != null) {
            throw new IllegalArgumentException("HUD element " + id + " is already registered");
        }
    }

    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        LayeredDraw.Layer old = Minecraft.getInstance().gui.hud.layers.get(id);
        if (old == null) throw new IllegalArgumentException("No HUD element " + id);
        Minecraft.getInstance().gui.hud.layers.put(id, replacer.apply(old::render)::extractRenderState);
    }

    private HudElementRegistry() {}
}
