// Stand-in for Minecraft (not served here): the vanilla boss bars at the top of the screen.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class BossHealthOverlay {
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    public void render(GuiGraphicsExtractor g, Font font) {
        int y = 12;
        for (LerpingBossEvent e : events.values()) {
            int x = g.guiWidth() / 2 - 91;
            g.text(font, e.getName(), g.guiWidth() / 2 - font.width(e.getName()) / 2, y - 9, 0xFFFFFFFF, true);
            g.fill(x, y, x + 182, y + 5, 0xFF400000);
            g.fill(x, y, x + Math.round(182 * e.getProgress()), y + 5, 0xFFE02020);
            y += 19;
        }
    }
}
