package io.meltevel.runeborn.core.client;

import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * A Runeborn screen, drawn on a {@link Canvas} and shown by the platform's own screen, which
 * forwards input to it.
 */
public abstract class RbScreen {

    protected ClientHost host;
    protected int width;
    protected int height;

    private final List<Hotspot> hotspots = new ArrayList<>();

    private record Hotspot(int x, int y, int w, int h, IntConsumer action) {
    }

    /** Called by the platform screen when it is shown or resized. */
    public final void attach(ClientHost host, int width, int height) {
        this.host = host;
        this.width = width;
        this.height = height;
        init();
    }

    /** Lays the screen out for the current width and height. */
    protected void init() {
    }

    public abstract void render(Canvas c, int mouseX, int mouseY, float partialTick);

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean keyPressed(int key) {
        return false;
    }

    public boolean closeOnEscape() {
        return true;
    }

    /** Lang key of the screen's title. */
    public abstract String titleKey();

    /** A click area that runs {@code action} on any button. */
    protected void hot(int x, int y, int w, int h, Runnable action) {
        hot(x, y, w, h, button -> action.run());
    }

    /** A click area whose action receives the mouse button. */
    protected void hot(int x, int y, int w, int h, IntConsumer action) {
        hotspots.add(new Hotspot(x, y, w, h, action));
    }

    protected void clearHotspots() {
        hotspots.clear();
    }

    /**
     * Runs the click area under the mouse; the one registered last is drawn on top, so it wins.
     */
    protected boolean clickHotspot(double mx, double my, int button) {
        for (int i = hotspots.size() - 1; i >= 0; i--) {
            Hotspot h = hotspots.get(i);
            if (Ui.hit(mx, my, h.x, h.y, h.w, h.h)) {
                h.action.accept(button);
                return true;
            }
        }
        return false;
    }

    /** The host's click sound. */
    protected void click() {
        host.playClick();
    }
}
