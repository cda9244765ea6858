/*
 * Enumerates the weapon classes, each with its base damage, attack speed, stamina cost, reach
 * modifier, default Art and, for catalysts only, a spell school. The other per-class rules are
 * derived from these values or from the constant itself.
 */
package io.meltevel.runeborn.core.weapon;

import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.art.Spell;

import java.util.Locale;

/**
 * The weapon classes. Each carries its base stats and default Art.
 */
public enum WeaponClass {
    DAGGER(3.5, 2.2, 6, -0.5, Art.QUICKSTEP, null),
    STRAIGHT_SWORD(5.0, 1.6, 10, 0.0, Art.WAR_CRY, null),
    THRUSTING_SWORD(4.5, 1.9, 9, 0.5, Art.IMPALING_THRUST, null),
    CURVED_SWORD(4.5, 1.8, 9, 0.0, Art.QUICKSTEP, null),
    KATANA(5.5, 1.6, 11, 0.25, Art.UNSHEATHE, null),
    TWINBLADE(4.5, 1.7, 12, 0.25, Art.WHIRLWIND, null),
    GREATSWORD(8.0, 0.95, 18, 0.5, Art.LEAPING_CLEAVE, null),
    COLOSSAL_SWORD(11.0, 0.7, 26, 0.75, Art.RUINOUS_CHARGE, null),
    AXE(6.0, 1.0, 13, 0.0, Art.WAR_CRY, null),
    GREATAXE(9.5, 0.8, 22, 0.5, Art.FRENZIED_STRIKES, null),
    HAMMER(6.0, 1.1, 13, 0.0, Art.EARTHSHAKER, null),
    GREAT_HAMMER(10.5, 0.75, 24, 0.25, Art.EARTHSHAKER, null),
    SPEAR(5.0, 1.3, 11, 1.5, Art.IMPALING_THRUST, null),
    HALBERD(7.5, 0.9, 17, 1.25, Art.SPINNING_REAP, null),
    REAPER(7.0, 1.0, 16, 1.0, Art.SPINNING_REAP, null),
    CLAW(3.0, 2.6, 5, -0.75, Art.QUICKSTEP, null),
    WHIP(3.5, 1.3, 8, 2.0, Art.SPINNING_REAP, null),
    /**
     * Only STAFF and SEAL pass a non-null school, so only these two report isCatalyst().
     */
    STAFF(2.5, 1.2, 8, 0.0, Art.SPELLCAST, Spell.School.SORCERY),
    SEAL(2.0, 1.2, 8, -0.5, Art.SPELLCAST, Spell.School.INCANTATION);

    public final double damage;
    public final double speed;
    public final int stamina;
    /** Extra reach granted (daggers/claws are negative: shorter reach). */
    public final double reach;
    public final Art defaultArt;
    /** Non-null for catalysts (STAFF/SEAL): their magic school. */
    public final Spell.School school;

    /**
     * Argument order must match every constant above: damage, speed, stamina, reach, art, school.
     */
    WeaponClass(double damage, double speed, int stamina, double reach, Art art, Spell.School school) {
        this.damage = damage;
        this.speed = speed;
        this.stamina = stamina;
        this.reach = reach;
        this.defaultArt = art;
        this.school = school;
    }

    public boolean isCatalyst() {
        return school != null;
    }

    /** True for the wide-arc sweeping classes. */
    public boolean sweeps() {
        // Eight classes sweep, and the other eleven constants fall through to false, so a new
        // constant does not sweep unless it is added to this case.
        return switch (this) {
            case STRAIGHT_SWORD, CURVED_SWORD, KATANA, TWINBLADE, GREATSWORD, COLOSSAL_SWORD, HALBERD, REAPER -> true;
            default -> false;
        };
    }

    public String langKey() {
        // Locale.ROOT keeps the lowercasing independent of the JVM default locale, so GREAT_HAMMER
        // always yields runeborn.class.great_hammer.
        return "runeborn.class." + name().toLowerCase(Locale.ROOT);
    }
}
