/*
 * Defines the fixed set of elite affixes. Each one has a display title and a color value, and maps
 * to and from a lowercase string key built from its constant name. random picks one uniformly, and
 * fromTag reverses tag.
 */
package io.meltevel.runeborn.core.mob;

import java.util.Locale;
import java.util.Random;

public enum EliteAffix {
    IRONCLAD("Ironclad", 0xA8A8B8), FRENZIED("Frenzied", 0xE8743C),
    STORMTOUCHED("Stormtouched", 0xE8D35A), BLOODTHIRSTY("Bloodthirsty", 0xB3262B),
    FROSTBORNE("Frostborne", 0x9ED8F0), BLAZING("Blazing", 0xF29D5A),
    VENOMOUS("Venomous", 0x7BAA3A), WARDED("Warded", 0xE8D08A),
    COLOSSAL("Colossal", 0xC98B3C), PHASING("Phasing", 0xA46FD8);

    /**
     * Cached once, so random and fromTag don't copy values() on every call; writing into this
     * public array would change what both of them see.
     */
    public static final EliteAffix[] ALL = values();

    public final String title;
    public final int color;

    EliteAffix(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public String tag() {
        // Locale.ROOT keeps the lowercasing independent of the default locale, so FROSTBORNE
        // always yields runeborn.affix.frostborne.
        return "runeborn.affix." + name().toLowerCase(Locale.ROOT);
    }

    public String langKey() {
        return "runeborn.affix." + name().toLowerCase(Locale.ROOT);
    }

    public static EliteAffix random(Random random) {
        return ALL[random.nextInt(ALL.length)];
    }

    public static EliteAffix fromTag(String tag) {
        // Linear scan over ALL. Returns null when no tag matches, including when tag is null,
        // because equals(null) is false.
        for (EliteAffix affix : ALL) {
            if (affix.tag().equals(tag)) {
                return affix;
            }
        }
        return null;
    }
}
