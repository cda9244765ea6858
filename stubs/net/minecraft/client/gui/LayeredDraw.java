// Stand-in for Minecraft (not served here): the HUD's layers.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public final class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker delta);
    }

    private LayeredDraw() {}
}
