// Stand-in for Forge (not served here): vanilla's HUD overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiHud;
import net.minecraft.resources.Identifier;

public enum VanillaGuiOverlay {
    PLAYER_HEALTH(GuiHud.HEALTH_BAR), ARMOR_LEVEL(GuiHud.ARMOR_BAR), BOSS_EVENT_PROGRESS(GuiHud.BOSS_BAR);

    private final Identifier id;

    VanillaGuiOverlay(Identifier id) { this.id = id; }

    public Identifier id() { return id; }
}
