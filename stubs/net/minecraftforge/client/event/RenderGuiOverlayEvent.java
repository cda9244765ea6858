// Stand-in for Forge (not served here): a HUD overlay is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    /**
     * Carries no window or partial tick, which Forge's event also exposes.
     */
    private final NamedGuiOverlay overlay;
    private final GuiGraphicsExtractor graphics;

    protected RenderGuiOverlayEvent(NamedGuiOverlay overlay, GuiGraphicsExtractor graphics) {
        this.overlay = overlay;
        this.graphics = graphics;
    }

    public NamedGuiOverlay getOverlay() { return overlay; }
    public GuiGraphicsExtractor getGuiGraphics() { return graphics; }

    /** Before an overlay draws; canceling skips it. */
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(NamedGuiOverlay overlay, GuiGraphicsExtractor graphics) { super(overlay, graphics); }

        @Override public boolean isCancelable() { return true; }
    }
}
