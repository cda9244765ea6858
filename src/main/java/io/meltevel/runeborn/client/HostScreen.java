/*
 * Wraps one RbScreen in a game Screen. The title comes from the screen's lang key, and `init`
 * hands it the host and the current size through `attach`. Each frame is drawn on a fresh
 * VanillaCanvas, and clicks, vertical scrolls, keys and the escape rule are forwarded to it.
 */
package io.meltevel.runeborn.client;

import io.meltevel.runeborn.core.client.RbScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** The game screen that shows a shared {@link RbScreen} and hands it the input. */
final class HostScreen extends Screen {

    /**
     * Owned for the life of this game screen; every override below delegates to it.
     */
    private final RbScreen screen;

    HostScreen(RbScreen screen) {
        super(Component.translatable(screen.titleKey()));
        this.screen = screen;
    }

    @Override
    protected void init() {
        // Runs on first show and on each resize, so the RbScreen relays its layout against the new
        // width and height.
        screen.attach(RbClient.HOST, width, height);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // A new canvas is built every frame because it captures this frame's graphics and partial
        // tick.
        screen.render(new VanillaCanvas(graphics, partialTick), mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The double-click flag is dropped; the RbScreen sees only position and button.
        return screen.mouseClicked(event.x(), event.y(), event.button());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only the vertical amount is passed on; horizontal scrolling never reaches the RbScreen.
        return screen.mouseScrolled(mouseX, mouseY, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // If the RbScreen does not consume the key, the base Screen still handles it, which is how
        // escape closes the screen when `closeOnEscape` allows it.
        return screen.keyPressed(event.key()) || super.keyPressed(event);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return screen.closeOnEscape();
    }

    /** The shrine and the other screens talk to the server while open, so it keeps running. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
