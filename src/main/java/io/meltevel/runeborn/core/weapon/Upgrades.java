package io.meltevel.runeborn.core.weapon;

/**
 * Upgrade costs. On the standard path every three levels share a numbered tempering-stone
 * tier, and level 25 takes a sovereign tempering stone. On the other path each level takes
 * its own numbered lustrous stone, and level 10 takes a sovereign lustrous stone.
 */
public final class Upgrades {
    /** One upgrade step: the stone it takes, how many, and the rune cost. */
    public record Cost(String materialId, int count, long runes) {}

    /**
     * The next step for a weapon, or null past the path's maximum. Tempering stones take two,
     * four or six by the level's place within its tier; lustrous and sovereign stones take one.
     */
    public static Cost next(WeaponSpec spec, int current, double runeMultiplier) {
        int target = current + 1;
        if (target > spec.path.max) return null;
        if (spec.path == WeaponSpec.Path.STANDARD) {
            // For example, target 10 at multiplier 1 costs 1020 runes.
            long runes = Math.round((120L + 90L * target) * runeMultiplier);
            // Checked before the tier math, so level 25 never becomes tempering_stone_9.
            if (target == 25) return new Cost("sovereign_tempering_stone", 1, runes);
            // Levels 1-3 give tier 1 and 4-6 give tier 2; level 24 gives tier 8.
            int tier = (target + 2) / 3;
            // Gives 2, 4 or 6 by position within the tier. For example, level 5 takes 4.
            int count = ((target - 1) % 3 + 1) * 2;
            return new Cost("tempering_stone_" + tier, count, runes);
        }
        long runes = Math.round((600L + 500L * target) * runeMultiplier);
        if (target == 10) return new Cost("sovereign_lustrous_stone", 1, runes);
        return new Cost("lustrous_stone_" + target, 1, runes);
    }

    /** The rune cost of an affinity infusion. */
    public static long infusionCost(double runeMultiplier) {
        return Math.round(1000.0 * runeMultiplier);
    }

    private Upgrades() {}
}
