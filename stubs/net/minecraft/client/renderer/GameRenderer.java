// Stand-in for Minecraft (not served here): the renderer, holding the frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class GameRenderer {
    private final RenderTarget main = new RenderTarget();

    public RenderTarget mainRenderTarget() { return main; }
}
