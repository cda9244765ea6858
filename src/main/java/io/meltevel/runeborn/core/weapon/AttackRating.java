package io.meltevel.runeborn.core.weapon;

import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;

/**
 * The numbers of one weapon for one upgrade level and infusion: base damage, the stat
 * component summed per damage type, spell power for the catalysts, and how unmet
 * requirements cut output. A pure function of its inputs over plain int arrays.
 */
public final class AttackRating {
    /** Multiplier applied to all output when any requirement is unmet. */
    public static final double UNMET_PENALTY = 0.60;

    public final WeaponSpec spec;
    public final int upgrade;
    public final Affinity affinity;
    /** Base damage parts after infusion and upgrade scaling, before stats. */
    public final double[] base = new double[DamageType.ALL.length];
    /** Stat component per damage type. */
    public final double[] bonus = new double[DamageType.ALL.length];
    /** Effective scaling coefficient per attribute (an unscaled attribute contributes 0). */
    public final double[] scaling = new double[Attr.COUNT];
    /** Status build-up per status. */
    public final int[] status = new int[StatusType.ALL.length];
    /** Which attributes miss the requirement, and whether any do. */
    public final boolean[] unmet = new boolean[Attr.COUNT];
    public final boolean anyUnmet;
    /** Total attack rating after the requirement penalty. */
    public final double total;
    /** Catalysts only; 0 otherwise. */
    public final double spellPower;

    private AttackRating(WeaponSpec spec, int upgrade, Affinity affinity, int[] stats) {
        this.spec = spec;
        // Out-of-range levels are clamped silently to 0..path.max.
        this.upgrade = Math.max(0, Math.min(upgrade, spec.path.max));
        // Non-infusable weapons ignore the requested affinity. The stored field reflects what was
        // actually applied.
        this.affinity = spec.infusable() ? affinity : Affinity.STANDARD;
        double[] d = spec.damageArray();
        double[] s = spec.scalingArray();
        int[] st = spec.statusArray();
        // Runs before upgrade scaling, so affinity coefficients also grow with progress below.
        this.affinity.apply(d, s, st);
        double progress = (double) this.upgrade / spec.path.max;
        double factor = upgradeFactor(spec.path, this.upgrade);
        // Coefficients grow by up to 50% at the maximum level. For example, 1.0 halfway along
        // becomes 1.25.
        for (int i = 0; i < Attr.COUNT; i++) scaling[i] = s[i] * (1 + 0.5 * progress);
        // Status build-up grows by up to 40% at the maximum level.
        for (int i = 0; i < st.length; i++) status[i] = (int) Math.round(st[i] * (1 + 0.4 * progress));

        boolean anyMissing = false;
        for (Attr a : Attr.ALL) {
            if (stats[a.ordinal()] < spec.requirement(a)) {
                unmet[a.ordinal()] = true;
                anyMissing = true;
            }
        }
        this.anyUnmet = anyMissing;

        double sum = 0;
        for (DamageType t : DamageType.ALL) {
            double b = d[t.ordinal()] * factor;
            base[t.ordinal()] = b;
            // Types with no base damage get no stat bonus; their bonus stays 0.
            if (b <= 0) continue;
            double comp = 0;
            // Any unmet requirement drops every stat bonus. The total is then cut again, leaving
            // base * 0.6.
            if (!anyMissing) {
                for (Attr a : t.scaledBy) comp += b * scaling[a.ordinal()] * Stats.scalingCurve(stats[a.ordinal()]);
            }
            bonus[t.ordinal()] = comp;
            sum += b + comp;
        }
        total = anyMissing ? sum * UNMET_PENALTY : sum;

        if (spec.cls.isCatalyst()) {
            double sp = 0;
            for (Attr a : Attr.ALL) sp += scaling[a.ordinal()] * Stats.scalingCurve(stats[a.ordinal()]);
            // For example, factor 1 and a summed term of 0.8 give 180.
            sp = 100.0 * factor * (1 + sp);
            spellPower = anyMissing ? sp * UNMET_PENALTY : sp;
        } else {
            spellPower = 0;
        }
    }

    public static AttackRating of(WeaponSpec spec, int upgrade, Affinity affinity, int[] stats) {
        return new AttackRating(spec, upgrade, affinity, stats);
    }

    /** Base-damage multiplier per upgrade: +5.8% per level on the standard path, +14.5% otherwise. */
    public static double upgradeFactor(WeaponSpec.Path path, int upgrade) {
        // For example, standard +10 gives 1.58, and the other path at +5 gives 1.725.
        return path == WeaponSpec.Path.STANDARD ? 1.0 + 0.058 * upgrade : 1.0 + 0.145 * upgrade;
    }

    public double total(DamageType type) {
        double t = base[type.ordinal()] + bonus[type.ordinal()];
        // Applies the same penalty as total, so per-type totals always sum to total.
        return anyUnmet ? t * UNMET_PENALTY : t;
    }

    /** Fraction of the total contributed by one damage type. */
    public double share(DamageType type) {
        double all = 0;
        for (DamageType t : DamageType.ALL) all += total(t);
        // The penalty cancels in the ratio. Returns 0 when nothing deals damage.
        return all <= 0 ? 0 : total(type) / all;
    }

    public Grade grade(Attr a) {
        return Grade.of(scaling[a.ordinal()]);
    }
}
