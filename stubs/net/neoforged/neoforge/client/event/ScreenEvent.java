// Stand-in for NeoForge (not served here): screen events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphicsExtractor graphics;
        private final float partialTick;

        /**
         * NeoForge's render events also carry the mouse x and y; this stub has only the graphics
         * and the partial tick.
         */
        protected Render(Screen screen, GuiGraphicsExtractor graphics, float partialTick) {
            super(screen);
            this.graphics = graphics;
            this.partialTick = partialTick;
        }

        public GuiGraphicsExtractor getGuiGraphics() { return graphics; }
        public float getPartialTick() { return partialTick; }

        /** After the screen drew. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphicsExtractor graphics, float partialTick) { super(screen, graphics, partialTick); }
        }
    }
}
