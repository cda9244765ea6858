/*
 * Each infusion carries an RGB display color, a lowercase id and language key, and an apply step.
 * That step rewrites a weapon's working damage, scaling and status arrays in place. The arrays are
 * indexed by DamageType, Attr and StatusType ordinals. Several infusions move part of physical
 * damage into one elemental type; HEAVY, KEEN and QUALITY only reshape strength and dexterity
 * scaling. byId maps any unknown id back to STANDARD.
 */
package io.meltevel.runeborn.core.weapon;

import io.meltevel.runeborn.core.stat.Attr;

import java.util.Locale;

/**
 * An infusion: a reforge that rewrites how a weapon is played. Each overrides some damage
 * types and scaling coefficients; unmentioned ones keep the weapon's own. STANDARD is the
 * bare weapon.
 */
public enum Affinity {
    STANDARD(0xD8D2C4),
    HEAVY(0xC98B3C),
    KEEN(0xD8C55A),
    QUALITY(0xE8E0C8),
    MAGIC(0x6FA8E8),
    FIRE(0xE8743C),
    FLAME_ART(0xF2A65A),
    LIGHTNING(0xE8D35A),
    SACRED(0xF2E3A8),
    COLD(0x9ED8F0),
    BLOOD(0xB3262B),
    POISON(0x7BAA3A),
    OCCULT(0x9C7FB8);

    /**
     * Caching values() once lets byId scan without allocating a fresh array on every call.
     */
    public static final Affinity[] ALL = values();

    public final int color;

    /**
     * The colors are given without an alpha byte.
     */
    Affinity(int color) {
        this.color = color;
    }

    public String id() {
        // Locale.ROOT keeps ids stable regardless of the default locale's casing rules. For
        // example, FLAME_ART becomes flame_art.
        return name().toLowerCase(Locale.ROOT);
    }

    public String langKey() {
        return "runeborn.affinity." + id();
    }

    /**
     * This is a linear scan, and a null or unrecognized id falls through to STANDARD instead of
     * failing.
     */
    public static Affinity byId(String id) {
        for (Affinity a : ALL) if (a.id().equals(id)) return a;
        return STANDARD;
    }

    /**
     * Rewrite the working damage/scaling/status arrays for this affinity. Called once, on the
     * freshly copied values, before upgrade scaling or requirements are applied.
     */
    public void apply(double[] d, double[] s, int[] st) {
        // phys, str and dex are read before any write, so each case works from the original values
        // even after it overwrites physical damage or a coefficient.
        double phys = d[DamageType.PHYSICAL.ordinal()];
        double str = s[Attr.STRENGTH.ordinal()], dex = s[Attr.DEXTERITY.ordinal()];
        // better lets HEAVY, KEEN and QUALITY build on whichever of strength or dexterity scales
        // higher. For example, str 0.5 and dex 0.8 under HEAVY give strength 0.8*1.60+0.2=1.48 and
        // dexterity 0.
        double better = Math.max(str, dex);
        switch (this) {
            case STANDARD -> {}
            case HEAVY -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 1.08;
                set(s, Attr.STRENGTH, better * 1.60 + 0.2);
                set(s, Attr.DEXTERITY, 0);
            }
            case KEEN -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 1.05;
                set(s, Attr.DEXTERITY, better * 1.60 + 0.2);
                set(s, Attr.STRENGTH, 0);
            }
            case QUALITY -> {
                set(s, Attr.STRENGTH, better * 1.05 + 0.1);
                set(s, Attr.DEXTERITY, better * 1.05 + 0.1);
            }
            case MAGIC -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.70;
                // += adds to any magic damage already present. Physical 100 becomes 70 physical
                // plus 55 more magic, 125 in total before stats.
                d[DamageType.MAGIC.ordinal()] += phys * 0.55;
                set(s, Attr.INTELLIGENCE, 1.10);
                set(s, Attr.STRENGTH, str * 0.5);
                set(s, Attr.DEXTERITY, dex * 0.5);
            }
            // Math.max keeps a strength coefficient already above 0.9 and only raises weaker ones.
            case FIRE -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.75;
                d[DamageType.FIRE.ordinal()] += phys * 0.55;
                set(s, Attr.STRENGTH, Math.max(str, 0.9));
                set(s, Attr.DEXTERITY, dex * 0.3);
            }
            case FLAME_ART -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.75;
                d[DamageType.FIRE.ordinal()] += phys * 0.50;
                set(s, Attr.FAITH, 1.0);
                set(s, Attr.STRENGTH, str * 0.5);
                set(s, Attr.DEXTERITY, dex * 0.5);
            }
            case LIGHTNING -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.75;
                d[DamageType.LIGHTNING.ordinal()] += phys * 0.55;
                set(s, Attr.DEXTERITY, Math.max(dex, 1.0));
                set(s, Attr.STRENGTH, str * 0.3);
            }
            case SACRED -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.75;
                d[DamageType.HOLY.ordinal()] += phys * 0.55;
                set(s, Attr.FAITH, 1.0);
                set(s, Attr.STRENGTH, str * 0.5);
                set(s, Attr.DEXTERITY, dex * 0.5);
            }
            case COLD -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.85;
                d[DamageType.MAGIC.ordinal()] += phys * 0.40;
                set(s, Attr.INTELLIGENCE, 0.9);
                // Math.max sets a floor of 45 frost build-up while preserving a higher existing
                // value.
                st[StatusType.FROST.ordinal()] = Math.max(st[StatusType.FROST.ordinal()], 45);
            }
            case BLOOD -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.90;
                set(s, Attr.ARCANE, 0.8);
                st[StatusType.BLEED.ordinal()] = Math.max(st[StatusType.BLEED.ordinal()], 50);
            }
            case POISON -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.90;
                set(s, Attr.ARCANE, 0.8);
                st[StatusType.POISON.ordinal()] = Math.max(st[StatusType.POISON.ordinal()], 60);
            }
            case OCCULT -> {
                d[DamageType.PHYSICAL.ordinal()] = phys * 0.95;
                set(s, Attr.ARCANE, 1.0);
                // OCCULT scales every status entry and rounds each one. For example, 50 becomes
                // 65, and zero stays zero.
                for (int i = 0; i < st.length; i++) st[i] = (int) Math.round(st[i] * 1.3);
            }
        }
    }

    /**
     * Writes one coefficient by attribute ordinal, so s must be sized to cover every Attr.
     */
    private static void set(double[] s, Attr a, double v) {
        s[a.ordinal()] = v;
    }
}
