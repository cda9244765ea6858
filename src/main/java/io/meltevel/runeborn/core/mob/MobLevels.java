/*
 * Derives a mob's level from where it spawns and turns that level into health and damage
 * multipliers, all taken from ServerConfig values. Realm.of classifies a dimension id. level then
 * uses the realm to choose a base, a distance scale and a cap, adds a jitter of 0 to 2, and clamps
 * the result.
 */
package io.meltevel.runeborn.core.mob;

import io.meltevel.runeborn.core.config.ServerConfig;

import java.util.Random;

public final class MobLevels {
    public enum Realm {
        OVERWORLD, NETHER, END, OTHER;

        public static Realm of(String dimensionId) {
            // Any id other than the three vanilla dimension keys becomes OTHER.
            return switch (dimensionId) {
                case "minecraft:overworld" -> OVERWORLD;
                case "minecraft:the_nether" -> NETHER;
                case "minecraft:the_end" -> END;
                default -> OTHER;
            };
        }
    }

    /**
     * Distance is divided by blocksPerLevel: the nether levels four times as fast as that and the
     * end half as fast. With per 100 and distance 250 in the overworld below y 0, lvl is 1+2+5=8,
     * plus 0 to 2.
     */
    public static int level(ServerConfig cfg, Realm realm, double distance, double y, Random random) {
        int lvl;
        int cap;
        double per = cfg.blocksPerLevel;
        switch (realm) {
            case NETHER -> {
                lvl = cfg.netherBaseLevel + (int) (distance * 4.0 / per);
                cap = cfg.netherMaxLevel;
            }
            case END -> {
                lvl = cfg.endBaseLevel + (int) (distance / (per * 2.0));
                cap = cfg.endMaxLevel;
            }
            case OVERWORLD -> {
                lvl = 1 + (int) (distance / per);
                if (y < 0) {
                    lvl += 5;
                }
                cap = cfg.overworldMaxLevel;
            }
            default -> {
                lvl = 1 + (int) (distance / per);
                cap = cfg.otherDimensionMaxLevel;
            }
        }
        lvl += random.nextInt(3);
        // The clamp runs after the jitter, so a mob never exceeds its cap. A cap below 1 still
        // yields 1 because max is applied last.
        return Math.max(1, Math.min(cap, lvl));
    }

    public static double healthMultiplier(ServerConfig cfg, int level) {
        // Linear in level, so level 1 always gives 1.0; with healthPerLevel 0.05, level 21 gives
        // 2.0.
        return 1.0 + cfg.healthPerLevel * (level - 1);
    }

    public static double damageMultiplier(ServerConfig cfg, int level) {
        return 1.0 + cfg.damagePerLevel * (level - 1);
    }

    private MobLevels() {}
}
