/*
 * Holds the shared ARGB palette and layout metrics as constants, plus three pure helpers that
 * rework a color's channels. alpha scales only the top byte, opaque forces that byte to full, and
 * mix interpolates all four channels at once.
 */
package io.meltevel.runeborn.core.ui;

/**
 * Named colors and metrics. All colors are ARGB ints.
 */
public final class Theme {
    // Base surfaces
    public static final int SCRIM = 0xB0060504;
    public static final int PANEL = 0xE80D0C0A;
    public static final int PANEL_TOP = 0xF0171522;
    public static final int PANEL_BOTTOM = 0xF0090807;
    public static final int PANEL_SOFT = 0x9C0D0C0A;
    public static final int BORDER = 0xFF5C4C30;
    public static final int BORDER_DIM = 0x803E3322;
    public static final int HIGHLIGHT = 0x26E8D8B0;

    // Interaction / selection
    public static final int ROW_HOVER = 0x40D9B97A;
    public static final int ROW_SELECTED = 0x70D9B97A;

    // Accents
    public static final int GOLD = 0xFFE3C98A;
    public static final int GOLD_BRIGHT = 0xFFF5E2A8;
    public static final int GOLD_DIM = 0xFF9C8558;

    // Text
    public static final int TEXT = 0xFFEDE7DA;
    public static final int TEXT_DIM = 0xFF9A9384;
    public static final int TEXT_FAINT = 0xFF6B655B;
    public static final int GOOD = 0xFF8FD18A;
    public static final int BAD = 0xFFE06A5A;
    public static final int BLUE = 0xFF7FAEE8;

    // Resource bars
    public static final int HP = 0xFFA3241F;
    public static final int HP_LIGHT = 0xFFD0453A;
    public static final int FP = 0xFF2C55B8;
    public static final int FP_LIGHT = 0xFF4F7FE0;
    public static final int STAMINA = 0xFF3D8A3B;
    public static final int STAMINA_LIGHT = 0xFF62B45C;
    public static final int BAR_BACK = 0xC0100E0C;
    public static final int BAR_CHIP = 0xFFE8C870;

    /** Panel padding and row height. */
    public static final int PAD = 8;

    public static final int ROW = 14;

    /** Scale an ARGB color's alpha channel by {@code factor}; RGB untouched. */
    public static int alpha(int argb, float factor) {
        // The shift and mask pull out the alpha byte as 0..255. For example, 0xF0 (240) at factor
        // 0.5 becomes 120.
        int a = (argb >>> 24) & 0xFF;
        // Clamping stops factors above 1 or below 0 from spilling into the RGB bits. For example,
        // alpha 240 at factor 2 gives 480, which is clamped to 255.
        a = Math.max(0, Math.min(255, Math.round(a * factor)));
        // The rebuilt alpha replaces the old top byte, and the low 24 bits are passed through
        // unchanged.
        return (a << 24) | (argb & 0xFFFFFF);
    }

    /** A color made fully opaque. */
    public static int opaque(int argb) {
        // OR-ing in a full alpha byte overrides whatever alpha was there, so a translucent or
        // zero-alpha color becomes fully visible with the same RGB.
        return 0xFF000000 | (argb & 0xFFFFFF);
    }

    /** Linear blend between two ARGB colors; {@code t} clamped to [0,1]. */
    public static int mix(int a, int b, float t) {
        // Clamping t means out-of-range values return an endpoint color rather than an
        // extrapolated one.
        t = Math.max(0f, Math.min(1f, t));
        int aa = (a >>> 24) & 0xFF, ar = (a >>> 16) & 0xFF, ag = (a >>> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24) & 0xFF, br = (b >>> 16) & 0xFF, bg = (b >>> 8) & 0xFF, bb = b & 0xFF;
        // Each channel is interpolated and rounded on its own. For example, alpha 0 mixed with
        // alpha 255 at t=0.5 gives round(127.5)=128.
        int oa = Math.round(aa + (ba - aa) * t), or = Math.round(ar + (br - ar) * t);
        int og = Math.round(ag + (bg - ag) * t), ob = Math.round(ab + (bb - ab) * t);
        // Every channel stays within 0..255, so the shifts never overlap.
        return (oa << 24) | (or << 16) | (og << 8) | ob;
    }

    /**
     * The class holds only static members and cannot be instantiated.
     */
    private Theme() {}

}
