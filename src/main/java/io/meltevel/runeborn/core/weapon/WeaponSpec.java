/*
 * Holds one authored weapon, assembled through a mutable Builder and then frozen. The Builder
 * starts from the weapon class: physical damage is seeded from cls.damage, and EPIC and LEGENDARY
 * rarities default to the Lustrous path. After that, any setter can overwrite these values. The
 * constructor copies every array and the lore list, so later Builder calls do not change an
 * existing spec. Damage, scaling, requirements and status are dense arrays indexed by enum
 * ordinal, so reordering those enums changes which stored value each constant reads.
 */
package io.meltevel.runeborn.core.weapon;

import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.art.Spell;
import io.meltevel.runeborn.core.stat.Attr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single authored weapon, built through {@link Builder}.
 */
public final class WeaponSpec {

    /** The two upgrade paths. */
    public enum Path {
        /** Standard +0–+25 path. */
        STANDARD(25),
        /** Lustrous +0–+10 path. */
        LUSTROUS(10);

        /**
         * Highest upgrade level on this path: 25 for STANDARD, 10 for LUSTROUS.
         */
        public final int max;

        Path(int max) {
            this.max = max;
        }
    }

    public final String id;
    public final String name;
    public final WeaponClass cls;
    public final Rarity rarity;
    public final Path path;

    private final double[] damage;     // per DamageType ordinal
    private final double[] scaling;    // per Attr ordinal
    private final int[] requirements;  // per Attr ordinal
    private final int[] status;        // per StatusType ordinal
    public final Art art;
    public final Spell spell;
    /** Model encoding: {@code custom:<family>:<textureSet>} or {@code sprite:<template>:<colorKey>}. */
    public final String model;
    public final List<String> lore;

    WeaponSpec(Builder b) {
        this.id = b.id;
        this.name = b.name;
        this.cls = b.cls;
        this.rarity = b.rarity;
        this.path = b.path;
        // The arrays are cloned, so this spec keeps its own values even if the same Builder is
        // changed and used again.
        this.damage = b.damage.clone();
        this.scaling = b.scaling.clone();
        this.requirements = b.requirements.clone();
        this.status = b.status.clone();
        // A null art means none was set, so the class default applies; for example, a KATANA with
        // no art() call gets UNSHEATHE.
        this.art = b.art != null ? b.art : b.cls.defaultArt;
        this.spell = b.spell;
        this.model = b.model;
        // Lore keeps insertion order, and the copy cannot be modified by callers.
        this.lore = Collections.unmodifiableList(new ArrayList<>(b.lore));
    }

    public double damage(DamageType t) {
        return damage[t.ordinal()];
    }

    public double scaling(Attr a) {
        return scaling[a.ordinal()];
    }

    public int requirement(Attr a) {
        return requirements[a.ordinal()];
    }

    public int status(StatusType s) {
        return status[s.ordinal()];
    }

    /** Defensive copies of the internal arrays. */
    public double[] damageArray() {
        return damage.clone();
    }

    public double[] scalingArray() {
        return scaling.clone();
    }

    public int[] statusArray() {
        return status.clone();
    }

    public boolean infusable() {
        // A Lustrous-path weapon or any STAFF or SEAL is never infusable. A LEGENDARY KATANA is
        // therefore not infusable unless path(STANDARD) was called on its Builder.
        return path == Path.STANDARD && !cls.isCatalyst();
    }

    /** Base attack power: the sum of all damage types as authored. */
    public double baseAttack() {
        // Adds every damage type with no scaling applied. A STRAIGHT_SWORD with only the seeded
        // physical value gives 5.0; after phys(6.0) and a second type set to 3.0 it gives 9.0.
        double total = 0;
        for (double d : damage) {
            total += d;
        }
        return total;
    }

    public String langKey() {
        return "item.runeborn." + id;
    }

    public static final class Builder {
        private final String id;
        private final String name;
        private final WeaponClass cls;
        private final Rarity rarity;
        /**
         * STANDARD unless the constructor switches it by rarity or path() overrides it later.
         */
        private Path path = Path.STANDARD;
        /**
         * Array lengths follow the enum sizes, so every ordinal has a slot that starts at zero.
         */
        private final double[] damage = new double[DamageType.ALL.length];
        private final double[] scaling = new double[Attr.COUNT];
        private final int[] requirements = new int[Attr.COUNT];
        private final int[] status = new int[StatusType.ALL.length];
        private Art art;
        private Spell spell;
        private String model;
        private final List<String> lore = new ArrayList<>();

        Builder(String id, String name, WeaponClass cls, Rarity rarity) {
            this.id = id;
            this.name = name;
            this.cls = cls;
            this.rarity = rarity;
            // Seeds physical damage from the class, so a weapon that never calls phys() still has
            // its class base damage.
            damage[DamageType.PHYSICAL.ordinal()] = cls.damage; // class base physical damage
            if (rarity == Rarity.EPIC || rarity == Rarity.LEGENDARY) {
                // This is only a default, because a later path() call replaces it.
                path = Path.LUSTROUS; // epic and legendary weapons default to the Lustrous path
            }
        }

        public Builder phys(double v) {
            // This overwrites rather than adds, so calling phys(7.0) after the seeded 5.0 gives
            // 7.0, the same as dmg(PHYSICAL, 7.0).
            damage[DamageType.PHYSICAL.ordinal()] = v;
            return this;
        }

        public Builder dmg(DamageType t, double v) {
            damage[t.ordinal()] = v;
            return this;
        }

        public Builder scale(Attr a, double s) {
            scaling[a.ordinal()] = s;
            return this;
        }

        public Builder req(Attr a, int v) {
            requirements[a.ordinal()] = v;
            return this;
        }

        public Builder status(StatusType t, int v) {
            status[t.ordinal()] = v;
            return this;
        }

        public Builder art(Art a) {
            this.art = a;
            return this;
        }

        public Builder spell(Spell s) {
            this.spell = s;
            return this;
        }

        public Builder path(Path p) {
            this.path = p;
            return this;
        }

        public Builder sprite(String template, String colorKey) {
            // sprite() and custom() write the same field, so the last call wins; if neither is
            // called, model stays null.
            this.model = "sprite:" + template + ":" + colorKey;
            return this;
        }

        public Builder custom(String family, String textureSet) {
            this.model = "custom:" + family + ":" + textureSet;
            return this;
        }

        public Builder lore(String line) {
            lore.add(line);
            return this;
        }
    }
}
