package io.meltevel.runeborn.core.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing and hit-testing primitives. Everything here draws through the {@link Canvas}.
 */
public final class Ui {
    /** Whether a mouse position lies within (x,y,w,h). */
    public static boolean hit(double mx, double my, int x, int y, int w, int h) {
        // Right and bottom edges are exclusive, matching Canvas.fill, so adjacent rectangles never
        // both claim a point.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    // ---- panels and frames ----

    /** A layered bordered panel: gradient fill, 1px frame, faint top highlight. */
    public static void panel(Canvas c, int x, int y, int w, int h) {
        c.gradient(x, y, x + w, y + h, Theme.PANEL_TOP, Theme.PANEL_BOTTOM);
        frame(c, x, y, w, h, Theme.BORDER);
        // The highlight sits inside the frame: one pixel in from each side, on the second row.
        c.fill(x + 1, y + 1, x + w - 1, y + 2, Theme.HIGHLIGHT);
    }

    /** A flat translucent panel for dense sub-cards. */
    public static void softPanel(Canvas c, int x, int y, int w, int h) {
        c.fill(x, y, x + w, y + h, Theme.PANEL_SOFT);
        frame(c, x, y, w, h, Theme.BORDER_DIM);
    }

    /** A 1px rectangular frame. */
    public static void frame(Canvas c, int x, int y, int w, int h, int color) {
        c.fill(x, y, x + w, y + 1, color);
        c.fill(x, y + h - 1, x + w, y + h, color);
        // The side strokes skip the corner rows, so no pixel is filled twice. A double fill would
        // darken the corners of translucent colors.
        c.fill(x, y + 1, x + 1, y + h - 1, color);
        c.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    // ---- horizontal gradient rendering (the Canvas gradient is vertical only) ----

    /** A horizontal gradient between two colors, built from fill bands. */
    public static void hgradient(Canvas c, int x1, int y1, int x2, int y2, int left, int right) {
        int w = x2 - x1;
        if (w <= 0) return;
        // Draws at most about 48 bands. Widths under 96 give step 1, one band per pixel. w = 200
        // gives step 4 and 50 bands.
        int step = Math.max(1, w / 48);
        for (int x = x1; x < x2; x += step) {
            // Clips the last band to x2 when step does not divide the width.
            int seg = Math.min(x2, x + step);
            // Each band's color is sampled at its midpoint, so the first band is not exactly the
            // left color.
            float f = (x - x1 + step * 0.5f) / w;
            c.fill(x, y1, seg, y2, Theme.mix(left, right, f));
        }
    }

    /** A 1px horizontal rule that fades from transparent to its color and back. */
    public static void rule(Canvas c, int x, int y, int w, int color) {
        // Uses the same RGB with zero alpha, so the fade changes only opacity and does not pass
        // through black.
        int clear = color & 0x00FFFFFF;
        // With an odd width, the extra pixel goes to the right half.
        int half = w / 2;
        hgradient(c, x, y, x + half, y + 1, clear, color);
        hgradient(c, x + half, y, x + w, y + 1, color, clear);
    }

    /** A hero header band: horizontal gradient fading to transparent, with a solid accent
     * stroke on its left edge. */
    public static void band(Canvas c, int x, int y, int w, int h, int color) {
        hgradient(c, x, y, x + w, y + h, color, color & 0x00FFFFFF);
        // The stroke is opaque even when the band color is translucent.
        c.fill(x, y, x + 1, y + h, Theme.opaque(color));
    }

    // ---- buttons and bars ----

    /** A panel-style button: gold frame and text when hovered, recessed when disabled. */
    public static void button(Canvas c, int x, int y, int w, int h, String label, boolean hover, boolean enabled) {
        int top = enabled ? (hover ? 0xF0352C1E : 0xF0221D15) : 0xC0161412;
        int bottom = enabled ? (hover ? 0xF0201A12 : 0xF0141110) : Theme.BAR_BACK;
        c.gradient(x, y, x + w, y + h, top, bottom);
        frame(c, x, y, w, h, enabled ? (hover ? Theme.GOLD : Theme.BORDER) : Theme.BORDER_DIM);
        int col = enabled ? (hover ? Theme.GOLD_BRIGHT : Theme.GOLD) : Theme.TEXT_FAINT;
        // Assumes text 8 pixels tall. For example, h = 20 puts the text at y + 6.
        centered(c, label, x + w / 2, y + (h - 8) / 2, col, false);
    }

    /** A small 11x11 stepper button. */
    public static void stepper(Canvas c, int x, int y, String glyph, boolean hover, boolean enabled) {
        button(c, x, y, 11, 11, glyph, hover, enabled);
    }

    /** Horizontally centered text. */
    public static void centered(Canvas c, String s, int cx, int y, int color, boolean shadow) {
        c.text(s, cx - c.textWidth(s) / 2, y, color, shadow);
    }

    /** Right-aligned text ending at {@code rx}. */
    public static void right(Canvas c, String s, int rx, int y, int color, boolean shadow) {
        c.text(s, rx - c.textWidth(s), y, color, shadow);
    }

    /** Horizontally centered title-scale text. */
    public static void titleCentered(Canvas c, String s, int cx, float y, int color, float scale) {
        c.title(s, cx - c.titleWidth(s) * scale / 2f, y, color, scale);
    }

    /** A bordered resource bar with a trailing recent-change chip. Fractions in [0,1]. */
    public static void bar(Canvas c, int x, int y, int w, int h, float frac, float chip, int color, int light) {
        // The outline lies one pixel outside the box, so the whole bar covers w + 2 by h + 2.
        c.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A241A);
        c.fill(x, y, x + w, y + h, Theme.BAR_BACK);
        int fw = Math.round(w * clamp01(frac));
        int cw = Math.round(w * clamp01(chip));
        // The chip shows only where it runs past the fill. For example, w = 100, frac 0.4 and chip
        // 0.7 paint pixels 40..70.
        if (cw > fw) c.fill(x + fw, y, x + cw, y + h, Theme.BAR_CHIP);
        if (fw > 0) {
            c.gradient(x, y, x + fw, y + h, light, color);
            c.fill(x, y, x + fw, y + 1, Theme.alpha(0xFFFFFFFF, 0.18f));
        }
    }

    // ---- the rune glyph ----

    /** A small filled diamond centered at (cx,cy), {@code r} half-size. */
    public static void diamond(Canvas c, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            // Row widths are 2 * half + 1, so r = 4 gives 9 rows, widest 9 pixels.
            int half = r - Math.abs(dy);
            c.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color);
        }
    }

    /** The rune glyph: nested gold diamonds with a dark core. */
    public static void runeGlyph(Canvas c, int cx, int cy) {
        // Larger diamonds are drawn first so the smaller ones land on top.
        diamond(c, cx, cy, 4, 0xFFB8913E);
        diamond(c, cx, cy, 3, Theme.GOLD_BRIGHT);
        diamond(c, cx, cy, 1, 0xFF6B4E1E);
    }

    // ---- text wrapping and body text ----

    /** Word-wrap {@code text} to {@code width} pixels; returns one string per wrapped line.
     * "\n" in the text forces a break. */
    public static List<String> wrap(Canvas c, String text, int width) {
        List<String> lines = new ArrayList<>();
        // Empty text yields one empty line. Trailing newlines are dropped by split, but blank
        // lines between paragraphs are kept.
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word wider than width on its own is never broken. It gets its own line and may
                // overflow.
                if (c.textWidth(candidate) > width && line.length() > 0) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Draw wrapped body text and return the y just below it. */
    public static int paragraph(Canvas c, String text, int x, int y, int width, int color) {
        for (String line : wrap(c, text, width)) {
            c.text(line, x, y, color, false);
            // Line height is a fixed 10 pixels.
            y += 10;
        }
        return y;
    }

    /** Draw a stat row: left label, right-aligned value. */
    public static void statRow(Canvas c, int x, int y, int w, String label, String value, int labelColor, int valueColor) {
        c.text(label, x, y, labelColor, false);
        Ui.right(c, value, x + w, y, valueColor, false);
    }

    // ---- math ----

    public static float clamp01(float v) { return v < 0 ? 0 : Math.min(1, v); }

    /** Smoothstep easing of {@code t} clamped to [0,1]. */
    public static float ease(float t) {
        t = clamp01(t);
        // For example, t = 0.25 gives 0.15625, and t = 0.5 gives 0.5.
        return t * t * (3 - 2 * t);
    }

    private Ui() {}
}
