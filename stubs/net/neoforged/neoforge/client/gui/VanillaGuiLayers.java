// Stand-in for NeoForge (not served here): the ids of vanilla's HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiHud;
import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier PLAYER_HEALTH = GuiHud.HEALTH_BAR;
    public static final Identifier ARMOR_LEVEL = GuiHud.ARMOR_BAR;
    public static final Identifier BOSS_OVERLAY = GuiHud.BOSS_BAR;

    private VanillaGuiLayers() {}
}
