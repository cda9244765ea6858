// Stand-in for Forge (not served here): a HUD overlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphicsExtractor graphics, float partialTick, int screenWidth, int screenHeight);
}
