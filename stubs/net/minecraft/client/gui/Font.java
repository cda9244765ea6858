// Stand-in for Minecraft (not served here): the game's text: a small fixed font, every character 6 GUI units wide, 9 high; section
// codes (§ and a character) colour what follows and take no room.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) i++;
            else n++;
        }
        return n * ADVANCE;
    }

    public int width(Component text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return width(text.text()); }
}
