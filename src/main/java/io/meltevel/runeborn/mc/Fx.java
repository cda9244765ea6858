/*
 * Draws particles and plays sounds by forwarding to Compat. The shape helpers compute positions
 * along a line, ring, column, helix or arc and emit one particle per point. The enums are the
 * choices Compat resolves to actual particles, sounds, effects and attributes.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Every particle, sound and shape the mod can make. */
public final class Fx {
    private Fx() {}

    /** Particle choices, resolved through {@link Compat}. */
    public enum P {
        FLAME, SOUL_FIRE, SMOKE, LARGE_SMOKE, CLOUD, CRIT, MAGIC_CRIT, END_ROD, SPARK, SNOWFLAKE,
        CHERRY, HAPPY, PORTAL, REVERSE_PORTAL, SOUL, SWEEP, EXPLOSION, EXPLOSION_BIG, DRAGON_BREATH,
        GLOW, WITCH, DAMAGE, LAVA, ASH, WHITE_ASH, TOTEM, FIREWORK, SONIC_BOOM, ENCHANT,
        SCULK_SOUL, DRIP_LAVA, POOF, WAX_ON, ELECTRIC,
    }

    /** Sound choices, resolved through {@link Compat}. */
    public enum S {
        SWING, HEAVY_SWING, HIT_CRIT, BLADE_DRAW, SLAM, ROAR, THUNDER, FIRE_WHOOSH, FROST,
        MAGIC_CAST, HEAL, SHRINE_KINDLE, SHRINE_REST, LEVEL_UP, SMITH, BUY, BOSS_SPAWN, BOSS_DEATH,
        DODGE, BLEED, TELEPORT, RUNES_PICKUP, DRINK, EXPLODE, BEAM, DENY, CHIME, WITHER, GRAVITY,
        SHARD,
    }

    /**
     * Effect choices passed to Compat when adding potion effects, such as poison from venomous
     * elites.
     */
    public enum E {
        SLOWNESS, POISON, WITHER, REGENERATION, RESISTANCE, STRENGTH, SPEED, WEAKNESS, BLINDNESS,
        DARKNESS, FIRE_RESISTANCE, ABSORPTION, GLOWING, LEVITATION, SLOW_FALLING, NAUSEA, HASTE,
        MINING_FATIGUE,
    }

    public enum A {
        MAX_HEALTH, ATTACK_DAMAGE, ATTACK_SPEED, KNOCKBACK_RESISTANCE, LUCK, MOVEMENT_SPEED,
        ARMOR, SCALE, ENTITY_REACH, FOLLOW_RANGE,
    }

    /**
     * Uses the same spread on all three axes around a fixed point.
     */
    public static void burst(ServerLevel level, P p, Vec3 at, int count, double spread, double speed) {
        Compat.particles(level, p, at.x, at.y, at.z, count, spread, spread, spread, speed);
    }

    /**
     * Centers the burst at half the entity's height and scales the spread to its bounding box.
     */
    public static void burst(ServerLevel level, P p, Entity e, int count, double speed) {
        Compat.particles(level, p, e.getX(), e.getY() + e.getBbHeight() * 0.5, e.getZ(),
                count, e.getBbWidth() * 0.4, e.getBbHeight() * 0.3, e.getBbWidth() * 0.4, speed);
    }

    public static void line(ServerLevel level, P p, Vec3 from, Vec3 to, double step) {
        Vec3 d = to.subtract(from);
        double len = d.length();
        // A near-zero length would divide by zero when normalizing, so nothing is drawn.
        if (len < 1.0e-4) return;
        Vec3 n = d.scale(1.0 / len);
        // Length 1 with step 0.3 places particles at 0, 0.3, 0.6 and 0.9; the end point is hit
        // only when the length is a multiple of the step.
        for (double t = 0; t <= len; t += step) {
            Vec3 at = from.add(n.scale(t));
            Compat.particles(level, p, at.x, at.y, at.z, 1, 0.02, 0.02, 0.02, 0);
        }
    }

    /** A flat ring in the XZ plane. */
    public static void ring(ServerLevel level, P p, Vec3 center, double radius, int points) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the full circle; 0 points draws nothing.
            double a = 2 * Math.PI * i / points;
            Compat.particles(level, p, center.x + Math.cos(a) * radius, center.y,
                    center.z + Math.sin(a) * radius, 1, 0.05, 0.02, 0.05, 0.01);
        }
    }

    public static void column(ServerLevel level, P p, Vec3 base, double height, int points, double spread) {
        for (int i = 0; i < points; i++) {
            // Heights run from the base up to, but not including, base plus height.
            double y = base.y + height * i / points;
            Compat.particles(level, p, base.x, y, base.z, 1, spread, 0.05, spread, 0.01);
        }
    }

    public static void helix(ServerLevel level, P p, Vec3 base, double radius, double height, int points) {
        for (int i = 0; i < points; i++) {
            double t = (double) i / points;
            // The angle covers three full turns (6π) over the height; the second strand is offset
            // by π.
            double a = t * Math.PI * 6;
            for (int strand = 0; strand < 2; strand++) {
                double ang = a + strand * Math.PI;
                Compat.particles(level, p, base.x + Math.cos(ang) * radius, base.y + t * height,
                        base.z + Math.sin(ang) * radius, 1, 0.01, 0.01, 0.01, 0.005);
            }
        }
    }

    /** A horizontal arc in front of an entity's facing — what swings look like. */
    public static void slash(ServerLevel level, P p, Entity e, double radius, double degrees, double heightOffset) {
        // Adding 90 degrees turns Minecraft yaw into an angle whose cosine and sine give the
        // facing direction on X and Z.
        double yaw = Math.toRadians(e.getYRot() + 90);
        double half = Math.toRadians(degrees) / 2;
        // A sweep of radius 2.2 over 110 degrees gives 20 segments, so 21 particles; the minimum
        // is 6 segments.
        int points = (int) Math.max(6, radius * degrees / 12);
        for (int i = 0; i <= points; i++) {
            double a = yaw - half + 2 * half * i / points;
            double x = e.getX() + Math.cos(a) * radius;
            double z = e.getZ() + Math.sin(a) * radius;
            // Particles sit at 60% of the entity's height, plus the offset.
            Compat.particles(level, p, x, e.getY() + e.getBbHeight() * 0.6 + heightOffset, z,
                    1, 0.02, 0.02, 0.02, 0);
        }
    }

    public static void sound(Entity at, S s, float volume, float pitch) {
        Compat.sound(at.level(), at.getX(), at.getY(), at.getZ(), s, volume, pitch);
    }
}
