/*
 * Turns underscore-separated constant names into spaced title-case words.
 */
package io.meltevel.runeborn.core.art;

import java.util.Locale;

/** Display names made from constant names. */
public final class Names {

    /** "GOLDEN_VOW" gives "Golden Vow". */
    public static String title(String constant) {
        StringBuilder out = new StringBuilder(constant.length());
        for (String word : constant.split("_")) {
            // Leading, trailing or doubled underscores produce empty pieces, which are skipped, so
            // "_A__B_" gives "A B".
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            // Lowercasing with the root locale keeps the result the same under locales such as
            // Turkish.
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return out.toString();
    }

    private Names() {}
}
