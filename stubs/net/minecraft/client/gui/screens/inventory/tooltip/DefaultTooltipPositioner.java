// Stand-in for Minecraft (not served here): puts a tooltip beside the mouse, kept on screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

public final class DefaultTooltipPositioner implements ClientTooltipPositioner {
    public static final DefaultTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

    @Override
    public int[] position(int sw, int sh, int mx, int my, int w, int h) {
        int x = mx + 12, y = my - 12;
        if (x + w > sw) x = Math.max(4, mx - 16 - w);
        if (y + h + 3 > sh) y = sh - h - 3;
        return new int[] {x, Math.max(4, y)};
    }
}
