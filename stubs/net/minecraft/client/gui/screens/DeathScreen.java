// Stand-in for Minecraft (not served here): the death screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component cause;

    public DeathScreen(Component cause, boolean hardcore, LocalPlayer player) {
        // The hardcore flag and the player are ignored, so the title is always "You Died!", and
        // there are no buttons; Minecraft shows "Game Over!" in hardcore and offers respawn and
        // title-screen buttons.
        super(Component.literal("You Died!"));
        this.cause = cause;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, width, height, 0x60500000, 0xA0803030);
        g.pose().pushMatrix();
        g.pose().scale(2, 2);
        g.text(font, title, width / 4 - font.width(title) / 2, 30, 0xFFFFFFFF, true);
        g.pose().popMatrix();
        if (cause != null) g.text(font, cause, width / 2 - font.width(cause) / 2, 85, 0xFFFFFFFF, true);
    }

    @Override public boolean shouldCloseOnEsc() { return false; }
    @Override public boolean isPauseScreen() { return false; }
}
