// Stand-in for Fabric API (not served here): screen events: after a screen is laid out, and per screen after it is drawn.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class,
            ls -> (mc, s, w, h) -> { for (AfterInit l : ls) l.afterInit(mc, s, w, h); });
    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new WeakHashMap<>();

    @FunctionalInterface
    public interface AfterInit { void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight); }

    @FunctionalInterface
    public interface AfterExtract { void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta); }

    /**
     * In this stub, a screen's listeners last as long as the screen object. Fabric API gives a
     * screen fresh events at each init, dropping earlier listeners.
     */
    public static Event<AfterExtract> afterExtract(Screen screen) {
        return AFTER_EXTRACT.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterExtract.class,
                ls -> (sc, g, x, y, d) -> { for (AfterExtract l : ls) l.afterExtract(sc, g, x, y, d); }));
    }

    private ScreenEvents() {}
}
