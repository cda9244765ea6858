// Stand-in for Fabric API (not served here): the ids of vanilla's HUD elements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.GuiHud;
import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier HEALTH_BAR = GuiHud.HEALTH_BAR;
    public static final Identifier ARMOR_BAR = GuiHud.ARMOR_BAR;
    public static final Identifier BOSS_BAR = GuiHud.BOSS_BAR;

    private VanillaHudElements() {}
}
