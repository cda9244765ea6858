// Stand-in for Minecraft (not served here): the in-game HUD: its layers in drawing order, and the boss bars.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.resources.Identifier;

public class GuiHud {
    public static final Identifier HEALTH_BAR = Identifier.withDefaultNamespace("health_bar");
    public static final Identifier ARMOR_BAR = Identifier.withDefaultNamespace("armor_bar");
    public static final Identifier BOSS_BAR = Identifier.withDefaultNamespace("boss_bar");

    /** The layers by id, drawn in this order. */
    public final Map<Identifier, LayeredDraw.Layer> layers = new LinkedHashMap<>();
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();

    public GuiHud(Font font) {
        // Plain placeholders for vanilla's hearts and armour, above the hotbar's place.
        layers.put(HEALTH_BAR, (g, d) -> placeholder(g, -91, 0xFFD02020));
        layers.put(ARMOR_BAR, (g, d) -> placeholder(g, -91, 0xFFB0B0C0, 10));
        layers.put(BOSS_BAR, (g, d) -> bossOverlay.render(g, font));
    }

    private static void placeholder(GuiGraphicsExtractor g, int dx, int argb) {
        placeholder(g, dx, argb, 0);
    }

    private static void placeholder(GuiGraphicsExtractor g, int dx, int argb, int up) {
        int x = g.guiWidth() / 2 + dx, y = g.guiHeight() - 39 - up;
        for (int i = 0; i < 10; i++) g.fill(x + i * 8, y, x + i * 8 + 7, y + 7, argb);
    }

    /** The HUD is hidden with F1, which no one presses here. */
    public boolean isHidden() { return false; }
    public BossHealthOverlay getBossOverlay() { return bossOverlay; }

    public void render(GuiGraphicsExtractor g, DeltaTracker delta) {
        for (Map.Entry<Identifier, LayeredDraw.Layer> e : layers.entrySet()) {
            standin.Loader.bridge().hudLayer(e.getKey(), e.getValue(), g, delta);
        }
    }
}
