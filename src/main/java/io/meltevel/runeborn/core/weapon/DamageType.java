package io.meltevel.runeborn.core.weapon;

import io.meltevel.runeborn.core.stat.Attr;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * The damage types a weapon carries as a vector, each component scaling with its own
 * attributes.
 */
public enum DamageType {
    /**
     * PHYSICAL sums one term per listed attribute, so its bonus can draw on three stats. Each
     * other type uses one or two.
     */
    PHYSICAL(0xD9D2C2, EnumSet.of(Attr.STRENGTH, Attr.DEXTERITY, Attr.ARCANE)),
    MAGIC(0x6FA8E8, EnumSet.of(Attr.INTELLIGENCE)),
    FIRE(0xE8743C, EnumSet.of(Attr.STRENGTH, Attr.FAITH)),
    LIGHTNING(0xE8D35A, EnumSet.of(Attr.DEXTERITY)),
    HOLY(0xF2E3A8, EnumSet.of(Attr.FAITH));

    /**
     * One shared array; its order fixes the indices of every damage array.
     */
    public static final DamageType[] ALL = values();

    public final int color;

    /** Which primary attributes this damage type's component stat scales with. */
    public final Set<Attr> scaledBy;

    DamageType(int color, Set<Attr> scaledBy) {
        this.color = color;
        this.scaledBy = scaledBy;
    }

    public String langKey() {
        return "runeborn.damage." + name().toLowerCase(Locale.ROOT);
    }
}
