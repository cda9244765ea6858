// Stand-in for Minecraft (not served here): saves the frame as a PNG under the game folder's screenshots.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> callback) {
        if (target.image() == null) Minecraft.getInstance().renderFrame();
        File file = new File(new File(gameDirectory, "screenshots"), name);
        // The file is written on the calling thread and downscale is ignored here; Minecraft saves
        // on a background IO thread.
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(target.image(), "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        callback.accept(Component.literal("Saved screenshot as " + name));
    }

    private Screenshot() {}
}
