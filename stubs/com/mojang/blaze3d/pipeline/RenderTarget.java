// Stand-in for Minecraft (not served here): the frame the game draws into.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

public class RenderTarget {
    private BufferedImage image;

    public BufferedImage image() { return image; }
    public void image(BufferedImage frame) { image = frame; }
}
