/*
 * Lists four status effects, each with an RGB color and a language key built from its lowercase
 * name; ALL caches values() for sizing per-status arrays.
 */
package io.meltevel.runeborn.core.weapon;

import java.util.Locale;

/** Status effects a weapon builds up. */
public enum StatusType {
    BLEED(0xB3262B),
    FROST(0x9ED8F0),
    POISON(0x7BAA3A),
    BLIGHT(0xC2603A);

    public static final StatusType[] ALL = values();

    public final int color;

    StatusType(int color) {
        this.color = color;
    }

    public String langKey() {
        return "runeborn.status." + name().toLowerCase(Locale.ROOT);
    }
}
