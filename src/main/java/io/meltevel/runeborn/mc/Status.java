/*
 * Keeps status build-up meters per entity id in static maps. add charges one type's bar and
 * compares it with threshold; reaching the threshold resets that bar to zero and calls proc, which
 * applies the effect's damage, potion effects and particles. tick must be called regularly with
 * the current time to drain idle meters and drop stale or expired entries; forget and clear remove
 * entries directly. frostbitten and meters only read state.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;
import io.meltevel.runeborn.core.weapon.StatusType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Status-effect meters: each hit charges a build-up bar on the target;
 * full bar procs the effect; meter drains when idle.
 */
public final class Status {

    private Status() {}

    private static final Map<Integer, Meter> METERS = new HashMap<>();
    /**
     * Maps an entity id to the tick at which its frostbite ends.
     */
    private static final Map<Integer, Long>  FROSTBITTEN = new HashMap<>();

    private static final class Meter {
        final float[] value = new float[StatusType.ALL.length];
        long lastHit;
        int levelHint;
    }

    public static void add(LivingEntity target, StatusType type, double amount, LivingEntity source) {
        // Zero or negative amounts and dead targets are ignored before any meter is created.
        if (amount <= 0 || !target.isAlive()) return;
        // A player holding the FROST shard gains no frost build-up at all.
        if (target instanceof ServerPlayer p &&
                type == StatusType.FROST && RbServer.data(p).shard() == CrownShard.FROST) return;

        Meter m = METERS.computeIfAbsent(target.getId(), id -> new Meter());
        // Any hit refreshes lastHit for the whole meter, which delays draining of every bar on
        // that entity.
        m.lastHit = RbServer.now();
        float threshold = (float) threshold(target, type);

        float v = m.value[type.ordinal()] + (float)amount;
        // Overflow is discarded: a bar at 90 with threshold 100 that gains 30 procs and resets to
        // 0, losing the extra 20.
        if (v >= threshold) {
            m.value[type.ordinal()] = 0;
            proc(target, type, source);
        } else {
            m.value[type.ordinal()] = v;
        }
    }

    /**
     * Bleed and frost resist through endurance, other types through vigor. For a mob at level 50
     * the threshold is 100 × 2 = 200, 600 for a boss and 300 for an elite.
     */
    static double threshold(LivingEntity target, StatusType type) {
        if (target instanceof ServerPlayer p) {
            PlayerData d = RbServer.data(p);
            int stat = (type == StatusType.BLEED || type == StatusType.FROST)
                    ? d.effective(Attr.ENDURANCE) : d.effective(Attr.VIGOR);
            return Stats.robustness(stat);
        }
        // Mobs: tougher the higher their level; bosses and elites more so.
        double t = 100 * (1 + Mobs.level(target) * 0.02);
        if (BossManager.isBoss(target)) t *= 3;
        else if (Mobs.isElite(target)) t *= 1.5;
        return t;
    }

    private static void proc(LivingEntity target, StatusType type, LivingEntity source) {
        ServerLevel level = (ServerLevel) target.level();
        boolean boss = BossManager.isBoss(target);
        float max = target.getMaxHealth();

        switch (type) {
            case BLEED -> {
                // Bleed deals a share of maximum health plus 3: a 40-health mob takes 7, a
                // 500-health boss 25.5. A source holding the BLOOM shard heals 2% of its own
                // maximum health.
                double dmg = max * (boss ? 0.045 : 0.10) + 3;
                Compat.dust(level, 0xB3262B, 1.6f, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                        target.getZ(), 40, target.getBbWidth() * 0.5);
                Fx.burst(level, Fx.P.DAMAGE, target, 8, 0.2);
                Fx.sound(target, Fx.S.BLEED, 1f, 0.9f);
                Combat.pure(target, dmg, source);
                if (source instanceof ServerPlayer p && RbServer.data(p).shard() == CrownShard.BLOOM)
                    p.heal(p.getMaxHealth() * 0.02f);
            }
            case FROST -> {
                // A 40-health mob takes 40 × 0.07 + 2 = 4.8.
                double dmg = max * (boss ? 0.035 : 0.07) + 2;
                Fx.burst(level, Fx.P.SNOWFLAKE, target, 40, 0.15);
                Fx.burst(level, Fx.P.WHITE_ASH, target, 20, 0.05);
                Fx.sound(target, Fx.S.FROST, 1f, 1.2f);
                Combat.pure(target, dmg, source);
                Compat.addEffect(target, Fx.E.SLOWNESS, 100, 1);
                FROSTBITTEN.put(target.getId(), RbServer.now() + 120); // frostbitten for 120 ticks
            }
            case POISON -> {
                // Non-boss targets get a stronger amplifier than bosses.
                Compat.addEffect(target, Fx.E.POISON, 160, boss ? 1 : 2);
                Fx.burst(level, Fx.P.WITCH, target, 20, 0.1);
                Fx.sound(target, Fx.S.WITHER, 0.4f, 1.6f);
            }
            case BLIGHT -> {
                Compat.addEffect(target, Fx.E.WITHER, 120, boss ? 1 : 2);
                Compat.dust(level, 0xC2603A, 1.2f, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                        target.getZ(), 30, target.getBbWidth() * 0.5);
                Fx.sound(target, Fx.S.WITHER, 0.6f, 0.8f);
            }
            default -> { }
        }
    }

    /** Is this entity frostbitten? */
    public static boolean frostbitten(LivingEntity target, long now) {
        Long until = FROSTBITTEN.get(target.getId());
        // Frostbite ends exactly at the stored tick, because the check is strictly greater.
        return until != null && until > now;
    }

    /** 0–1 fill fractions per type. */
    public static float[] meters(LivingEntity target) {
        float[] out = new float[StatusType.ALL.length];
        Meter m = METERS.get(target.getId());
        // An entity without a meter reports all zeros.
        if (m == null) return out;
        for (StatusType t : StatusType.ALL)
            out[t.ordinal()] = (float)Math.min(1, m.value[t.ordinal()] / threshold(target, t));
        return out;
    }

    /** Drain meters idle for 60 ticks by 6 per call & clear empty or stale entries. */
    public static void tick(long now) {
        Iterator<Map.Entry<Integer, Meter>> it = METERS.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            Meter m = e.getValue();
            // Only meters idle for at least 60 ticks drain; a bar at 30 needs 5 such calls to
            // empty.
            if (now - m.lastHit < 60) continue;
            boolean empty = true;
            for (int i = 0; i < m.value.length; i++) {
                m.value[i] = Math.max(0, m.value[i] - 6);
                empty &= m.value[i] <= 0;
            }
            // A meter is removed when all its bars are empty, or when it has been idle longer than
            // 60 seconds even if not empty.
            if (empty || now - m.lastHit > Rb.TICKS_PER_SECOND * 60) it.remove();
        }
        // An entry whose end equals now survives one more call, but frostbitten already reports
        // false for it.
        FROSTBITTEN.values().removeIf(until -> until < now);
    }

    /**
     * Removes both the meter and the frostbite record for one entity id.
     */
    public static void forget(int entityId) {
        METERS.remove(entityId);
        FROSTBITTEN.remove(entityId);
    }

    public static void clear() { METERS.clear(); FROSTBITTEN.clear(); }
}
