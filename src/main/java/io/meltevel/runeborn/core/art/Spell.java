/*
 * Fixed table of spells, each with a School, Kind, FP cost, cooldown, base value, range, attribute
 * requirement and English description. School pairs each spell with the attribute that goes with
 * its requirement number: INTELLIGENCE for sorceries, FAITH for incantations. Ids and keys follow
 * the same lower-cased constant-name scheme as Art, under a runeborn.spell prefix. Unlike Art,
 * there is no lookup by id.
 */
package io.meltevel.runeborn.core.art;

import io.meltevel.runeborn.core.stat.Attr;

import java.util.Locale;

public enum Spell {
    // school, kind, FP, cooldown, base, range, attribute requirement, description
    STARSHARD_BOLT(School.SORCERY, Kind.BOLT, 7, 14, 4.0, 24.0, 8, "Fire a shard of starlight at your foe."),
    STARSHARD_BARRAGE(School.SORCERY, Kind.BARRAGE, 18, 40, 2.6, 24.0, 18, "Loose a rapid barrage of five star shards."),
    FROST_COMET(School.SORCERY, Kind.FROST_BURST, 16, 40, 5.0, 24.0, 16, "Hurl a comet of rime that shatters into frost."),
    ABYSSAL_RAY(School.SORCERY, Kind.RAY, 30, 70, 9.0, 32.0, 30, "Project a ray of the abyss that pierces all."),
    STORM_BOLT(School.SORCERY, Kind.CHAIN_LIGHTNING, 14, 30, 5.0, 24.0, 14, "Lightning that leaps between three foes."),
    GRAVITY_ORB(School.SORCERY, Kind.GRAVITY_BURST, 15, 40, 4.0, 20.0, 20, "Crush a crowd with a collapsing gravity orb."),
    BLESSED_FLAME(School.INCANTATION, Kind.FIRE_BOLT, 8, 16, 4.5, 20.0, 8, "Cast a blessed flame that sets foes ablaze."),
    /**
     * MENDING_LIGHT's base of 0.4 is far below the 2.6 to 9.0 of the other spells, and its
     * requirement of 12 is under its FP cost of 25.
     */
    MENDING_LIGHT(School.INCANTATION, Kind.HEAL, 25, 120, 0.4, 6.0, 12, "Heal yourself and nearby allies."),
    STORM_SPEAR(School.INCANTATION, Kind.LIGHTNING_SPEAR, 18, 40, 6.5, 32.0, 18, "Hurl a spear of storm that calls lightning."),
    PILLAR_OF_FLAME(School.INCANTATION, Kind.FLAME_PILLAR, 20, 50, 7.5, 24.0, 22, "Raise a pillar of flame beneath your foe."),
    BLOOD_SIGIL(School.INCANTATION, Kind.BLOOD_BURST, 12, 40, 3.0, 6.0, 14, "Pay in blood to rupture the veins of all nearby."),
    DRAGONFIRE(School.INCANTATION, Kind.BREATH, 26, 80, 1.6, 7.0, 26, "Exhale a torrent of draconic fire.");

    public enum School {
        SORCERY(Attr.INTELLIGENCE), INCANTATION(Attr.FAITH);
        public final Attr attr;
        School(Attr a) { this.attr = a; }
    }

    public enum Kind {
        BOLT, BARRAGE, FROST_BURST, RAY, CHAIN_LIGHTNING, GRAVITY_BURST,
        FIRE_BOLT, HEAL, LIGHTNING_SPEAR, FLAME_PILLAR, BLOOD_BURST, BREATH
    }

    public final School school;
    public final Kind kind;
    public final int fp;
    public final int cooldown;
    public final double base;
    public final double range;
    /**
     * Across this table requirements run from 8 to 30, and school.attr names the attribute they go
     * with, e.g. FAITH for STORM_SPEAR.
     */
    public final int requirement;
    public final String description;

    Spell(School school, Kind kind, int fp, int cooldown, double base, double range, int requirement, String description) {
        this.school = school;
        this.kind = kind;
        this.fp = fp;
        this.cooldown = cooldown;
        this.base = base;
        this.range = range;
        this.requirement = requirement;
        this.description = description;
    }

    /**
     * Same Locale.ROOT lower-casing as Art.id: FROST_COMET gives frost_comet, lang key
     * runeborn.spell.frost_comet and desc key runeborn.spell.frost_comet.desc.
     */
    public String id() { return name().toLowerCase(Locale.ROOT); }
    public String langKey() { return "runeborn.spell." + id(); }
    public String descKey() { return "runeborn.spell." + id() + ".desc"; }
    public String englishName() { return Names.title(name()); }
}
