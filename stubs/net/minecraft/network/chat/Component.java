// Stand-in for Minecraft (not served here): chat text: literal or translated, with siblings.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as shown, with translations resolved. */
    String getString();

    Style getStyle();

    MutableComponent copy();

    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        return new net.minecraft.util.FormattedCharSequence(getString());
    }
}
