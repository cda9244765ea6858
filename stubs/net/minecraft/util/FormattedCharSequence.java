// Stand-in for Minecraft (not served here): text ready to draw, with its colours as section codes.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
