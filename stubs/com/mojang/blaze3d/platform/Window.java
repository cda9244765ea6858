// Stand-in for Minecraft (not served here): the game window: 854x480 at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, scale;

    public Window(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getGuiScale() { return scale; }
    public int getGuiScaledWidth() { return width / scale; }
    public int getGuiScaledHeight() { return height / scale; }
}
