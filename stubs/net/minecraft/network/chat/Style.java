// Stand-in for Minecraft (not served here): a text style: colour only.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF); }
    public Style withColor(ChatFormatting f) { return f.getColor() == null ? this : new Style(f.getColor()); }
    public Integer getColor() { return color; }
}
