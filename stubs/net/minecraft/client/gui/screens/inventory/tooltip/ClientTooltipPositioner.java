// Stand-in for Minecraft (not served here): where a tooltip goes.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
    /** The top-left corner for a tooltip of the given size near the mouse. */
    int[] position(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height);
}
