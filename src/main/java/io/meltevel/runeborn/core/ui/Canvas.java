package io.meltevel.runeborn.core.ui;

import java.util.List;

/**
 * The platform's drawing surface. The translate stack offsets everything drawn between
 * {@link #push} and {@link #pop}.
 */
public interface Canvas {
    int width();

    int height();

    /** A solid rectangle; {@code x2}/{@code y2} exclusive. */
    void fill(int x1, int y1, int x2, int y2, int argb);

    /** A vertical gradient between two colors. */
    void gradient(int x1, int y1, int x2, int y2, int argbTop, int argbBottom);

    void text(String text, int x, int y, int argb, boolean shadow);

    /**
     * Width of text as drawn by text(). Ui relies on it to center and right-align labels.
     */
    int textWidth(String text);

    /** Title text drawn at {@code scale}, anchored at its top-left. */
    void title(String text, float x, float y, int argb, float scale);

    /** Unscaled pixel width of {@code text} as a title. */
    int titleWidth(String text);

    void item(String itemId, int x, int y);

    /** The item in hotbar slot {@code slot} ({@code -1}: the main hand), at x, y. */
    void slot(int slot, int x, int y);

    /** A tooltip card with the given lines at the mouse position. */
    void tooltip(List<String> lines, int mouseX, int mouseY);

    void itemTooltip(String itemId, int mouseX, int mouseY);

    void slotTooltip(int slot, int mouseX, int mouseY);

    /**
     * Saves the current transform. Pair every push with a pop, or later drawing stays offset.
     */
    void push();

    void pop();

    /**
     * Offsets everything drawn after this call until the matching pop.
     */
    void translate(float dx, float dy);

    /** A uniform scale for what is drawn after this call. */
    void scale(float factor);

    /** Clamp what follows to a screen-space rectangle, given by its corners. */
    void scissor(int x1, int y1, int x2, int y2);

    /**
     * Pairs with scissor and lifts the clamp it set.
     */
    void endScissor();

    /** Display-language lookup. */
    String tr(String key, Object... args);

    /** Time for animation. */
    float time();
}
