/*
 * Rolls item drops as id and count pairs. forMob handles ordinary and elite mobs, with luck
 * scaling each chance, while forBoss returns a mostly fixed set of rewards. Stone ids get a
 * numeric tier suffix from temperingTier or lustrousTier, based on level. Elite weapon drops come
 * from randomWeapon, which draws from Weapons.all() by rarity. Every roll takes values from the
 * caller's Random in a fixed order, so the same seed gives the same list.
 */
package io.meltevel.runeborn.core.mob;

import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.weapon.Rarity;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Loot {
    public record Drop(String id, int count) {}

    public static int temperingTier(int level) {
        // Tier rises by one every 8 levels and is clamped to 1..8: level 0 gives 1, level 23 gives
        // 1+2=3, and level 100 gives 13, which is capped to 8.
        return Math.max(1, Math.min(8, 1 + level / 8));
    }

    public static int lustrousTier(int level) {
        // Same scheme with a step of 11 and a cap of 9: level 30 gives 1+2=3, and level 88 gives
        // 9.
        return Math.max(1, Math.min(9, 1 + level / 11));
    }

    public static List<Drop> forMob(int level, boolean elite, double luck, Random random) {
        // Each point of positive luck adds 10% to every chance, and negative luck counts as zero.
        // Luck 3 turns a 0.06 chance into 0.078. Once a scaled chance reaches 1, that roll always
        // passes.
        double luckMult = 1.0 + Math.max(0, luck) * 0.1;
        List<Drop> drops = new ArrayList<>();
        // Ordinary mobs get at most three independent rolls and return early; every roll after
        // this block applies to elites only.
        if (!elite) {
            if (random.nextDouble() < 0.06 * luckMult) {
                drops.add(new Drop("tempering_stone_" + temperingTier(level), 1));
            }
            if (random.nextDouble() < 0.008 * luckMult) {
                drops.add(new Drop(level >= 30 ? "lustrous_rune" : "faded_rune", 1));
            }
            // The level test runs first, so below level 20 this roll takes nothing from random.
            if (level >= 20 && random.nextDouble() < 0.004 * luckMult) {
                drops.add(new Drop("lustrous_stone_" + lustrousTier(level), 1));
            }
            return drops;
        }
        // Elites always drop 2 to 4 tempering stones of the level's tier, since nextInt(3) yields
        // 0..2.
        drops.add(new Drop("tempering_stone_" + temperingTier(level), 2 + random.nextInt(3)));
        if (random.nextDouble() < 0.5 * luckMult) {
            drops.add(new Drop("sovereign_fragment", 1 + random.nextInt(2)));
        }
        if (random.nextDouble() < 0.25 * luckMult) {
            drops.add(new Drop("lustrous_stone_" + lustrousTier(level), 1));
        }
        if (random.nextDouble() < 0.35 * luckMult) {
            // Rune grade by level: 40 and up gives radiant, 15 to 39 gives lustrous, and below 15
            // gives faded.
            drops.add(new Drop(level >= 40 ? "radiant_rune" : level >= 15 ? "lustrous_rune" : "faded_rune", 1));
        }
        if (random.nextDouble() < 0.05 * luckMult) {
            drops.add(new Drop("sunseed", 1));
        }
        if (random.nextDouble() < 0.03 * luckMult) {
            drops.add(new Drop("hallowed_tear", 1));
        }
        if (random.nextDouble() < 0.02 * luckMult) {
            drops.add(new Drop("rebirth_tear", 1));
        }
        // A passing weapon roll still adds nothing when randomWeapon finds an empty pool.
        if (random.nextDouble() < 0.12 * luckMult) {
            WeaponSpec weapon = randomWeapon(level, random);
            if (weapon != null) {
                drops.add(new Drop(weapon.id, 1));
            }
        }
        return drops;
    }

    /**
     * Luck plays no part here; only the rune count and the rebirth tear are random. The shard is
     * included only when boss.shard() is non-null.
     */
    public static List<Drop> forBoss(BossSpec boss, Random random) {
        List<Drop> drops = new ArrayList<>();
        drops.add(new Drop(boss.relicId(), 1));
        if (boss.shard() != null) {
            drops.add(new Drop(boss.shardId(), 1));
        }
        int level = boss.level();
        drops.add(new Drop("lustrous_stone_" + lustrousTier(level), 2));
        drops.add(new Drop("tempering_stone_" + temperingTier(level), 6));
        drops.add(new Drop("sunseed", 1));
        drops.add(new Drop("hallowed_tear", 1));
        if (level >= 50) {
            drops.add(new Drop("sovereign_tempering_stone", 1));
        }
        if (level >= 70) {
            drops.add(new Drop("sovereign_lustrous_stone", 1));
        }
        // Level 50 and up gives 1 or 2 heros runes; below that it gives 1 or 2 radiant runes.
        drops.add(new Drop(level >= 50 ? "heros_rune" : "radiant_rune", 1 + random.nextInt(2)));
        if (random.nextDouble() < 0.5) {
            drops.add(new Drop("rebirth_tear", 1));
        }
        return drops;
    }

    /**
     * Commons are always eligible and rares from level 12. From level 30 each rare is added twice,
     * doubling its weight against a common. Returns null when no spec qualifies.
     */
    private static WeaponSpec randomWeapon(int level, Random random) {
        List<WeaponSpec> pool = new ArrayList<>();
        for (WeaponSpec spec : Weapons.all()) {
            if (spec.rarity == Rarity.COMMON || (spec.rarity == Rarity.RARE && level >= 12)) {
                pool.add(spec);
                if (spec.rarity == Rarity.RARE && level >= 30) {
                    pool.add(spec);
                }
            }
        }
        return pool.isEmpty() ? null : pool.get(random.nextInt(pool.size()));
    }

    private Loot() {}
}
