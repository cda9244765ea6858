/*
 * Runs a weapon's special art for a server player. use gates the attempt on weapon, requirements,
 * cooldown, focus and stamina, spends the costs, starts the cooldown, then hands off to perform,
 * which switches on the art's kind. Many kinds schedule later phases through RbServer.later,
 * either directly or through repeat, and those phases run after use has already returned. The
 * slam, spin and wave helpers return or reuse target lists, so a caller can apply follow-ups such
 * as ignition or life drain to exactly the entities that were hit.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;
import io.meltevel.runeborn.core.weapon.AttackRating;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Art execution — per-{@link Art} kinds, each with its own particles, sounds, movement and
 * damage.
 *
 * <p>
 * Multi-phase kinds (flurry, spin, meteor, leap, slam) queue their strikes by tick with
 * {@link RbServer#later}.
 */
public final class Arts {

    /** Use the equipped art; returns whether anything happened. */
    public static boolean use(ServerPlayer p, ItemStack stack) {
        // A stack without a weapon spec, or a server that is not running, ends the attempt before
        // any session state is touched.
        WeaponSpec w = RbItems.weapon(stack);
        if (w == null || !RbServer.running())
            return false;
        PlayerData d = RbServer.data(p);
        Session s = RbServer.session(p);
        long now = RbServer.now();

        // The rating combines upgrade level, affinity and effective attributes; any unmet
        // requirement rejects the art before cooldown or costs are considered, so nothing is
        // spent.
        AttackRating r = AttackRating.of(w, Stacks.upgrade(stack), Stacks.affinity(stack),
                d.effectiveAttrs());
        if (r.anyUnmet) {
            Players.actionBar(p, Lang.MSG_REQUIREMENT);
            Fx.sound(p, Fx.S.DENY, 0.6f, 1f);
            return false;
        }

        // Spells are cast through their own path.
        if (w.art == Art.SPELLCAST)
            return Spells.cast(p, w, r, d, s, now);

        Art a = w.art;
        // Checked before costs so that a press during cooldown spends no focus or stamina.
        if (s.onCooldown("art", now)) {
            Players.actionBar(p, Lang.MSG_COOLDOWN);
            return false;
        }
        // Creative players skip both the cost checks and the deductions, but still get the
        // cooldown below.
        if (!p.isCreative()) {
            if (d.focus() < a.fp) {
                Players.actionBar(p, Lang.MSG_NO_FP);
                Fx.sound(p, Fx.S.DENY, 0.6f, 1f);
                return false;
            }
            // The stamina needed is capped at half of max stamina, so a costly art stays usable:
            // with cost 60 and max 100 the player needs 50, and at stamina 50 it is spent down to
            // max(0, 50 - 60) = 0.
            if (ServerConfig.INSTANCE.staminaEnabled
                    && s.stamina(d.maxStamina()) < Math.min(a.stamina, d.maxStamina() * 0.5)) {
                Players.actionBar(p, Lang.MSG_NO_STAMINA);
                return false;
            }
            // Focus and stamina are charged only after both checks pass, so a failed stamina check
            // leaves focus untouched.
            d.setFocus(d.focus() - a.fp);
            s.stamina = Math.max(0, s.stamina(d.maxStamina()) - a.stamina);
            // Pushes staminaRegenAt 20 ticks past now, so regeneration does not start at once
            // after paying.
            s.staminaRegenAt = now + 20;
        }
        // The art has its own cooldown key, shown on the item as well.
        s.cooldown("art", now, a.cooldown);
        // The same duration is applied to the item through Compat so the stack shows the cooldown
        // too.
        Compat.itemCooldown(p, stack, a.cooldown);

        // Costs are already charged at this point; phases scheduled inside perform run on later
        // ticks, after the vitals sync below.
        perform(p, a, r, s, now);
        // Focus and stamina just changed — push them now.
        Players.syncVitals(p, true);
        return true;
    }

    /** Dispatch to the kind-specific performance. */
    private static void perform(ServerPlayer p, Art a, AttackRating r, Session s, long now) {
        // Level and multiplier are captured once and shared by the delayed lambdas below.
        ServerLevel level = p.level();
        double mult = a.mult;
        switch (a.kind) {
            // The short invulnerability window of 7 ticks covers the dash itself.
            case DASH -> {
                Vec3 look = Targets.flatLook(p);
                Compat.push(p, look.scale(1.25).add(0, 0.12, 0));
                s.invulnerableUntil = now + 7;
                Fx.burst(level, Fx.P.CLOUD, p, 12, 0.02);
                Fx.sound(p, Fx.S.DODGE, 0.8f, 1.2f);
            }
            case SLAM -> slam(p, r, mult, a.range);
            // Launches the player forward and upward, then landing polls every tick and performs
            // the slam where the player comes down.
            case LEAP_SLAM -> {
                Vec3 look = Targets.flatLook(p);
                Compat.push(p, look.scale(0.9).add(0, 0.75, 0));
                Fx.sound(p, Fx.S.HEAVY_SWING, 1f, 0.7f);
                landing(p, r, mult, a.range, 0);
            }
            // Slows the player for an 8-tick windup; the strike fires at tick 7 only if the player
            // is still alive, hitting a 100-degree cone.
            case CONE_STRIKE -> {
                Compat.addEffect(p, Fx.E.SLOWNESS, 8, 3);
                Fx.sound(p, Fx.S.BLADE_DRAW, 1f, 0.8f);
                RbServer.later(7, () -> {
                    if (!p.isAlive())
                        return;
                    Fx.slash(level, Fx.P.SWEEP, p, a.range * .7, 100, 0);
                    Fx.slash(level, Fx.P.END_ROD, p, a.range * .9, 100, 0);
                    Fx.sound(p, Fx.S.HEAVY_SWING, 1f, 1.4f);
                    for (LivingEntity t : Targets.cone(p, a.range, 100))
                        Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 1.5);
                });
            }
            // Every entity returned by Targets.nearest gets its own lightning visual and a
            // lightning-kind hit.
            case STORM -> {
                var targets = Targets.nearest(p, a.range, 4, 360);
                for (LivingEntity t : targets) {
                    Compat.lightning(level, t.position(), true);
                    Combat.artHit(p, t, r, mult, Combat.Kind.LIGHTNING, 0.8);
                }
                Fx.sound(p, Fx.S.THUNDER, 1f, 1f);
                Fx.burst(level, Fx.P.ELECTRIC, p, 30, 0.3);
            }
            // A 70-degree wave that also adds 70 frost buildup to each entity hit.
            case FROST_WAVE -> wave(p, r, mult, a.range, 70, Fx.P.SNOWFLAKE,
                    Combat.Kind.MAGIC, StatusType.FROST, 70);
            // Reuses the list wave returns so that only the entities actually hit are ignited.
            case FLAME_WAVE -> {
                var hit = wave(p, r, mult, a.range, 90, Fx.P.FLAME, Combat.Kind.FIRE, null, 0);
                for (LivingEntity t : hit)
                    Compat.ignite(t, 5);
            }
            // A crescent of moonlight: a narrower magic wave that reaches far.
            case WAVE -> wave(p, r, mult, a.range, 60, Fx.P.END_ROD, Combat.Kind.MAGIC, null, 0);
            // Only stores an expiry 600 ticks ahead in the session, plus effects and sound.
            case BUFF_HOLY -> {
                s.holyBuffUntil = now + 600;
                Fx.helix(level, Fx.P.GLOW, p.position(), 0.9, 2.2, 18);
                Fx.burst(level, Fx.P.END_ROD, p, 20, 0.05);
                Fx.sound(p, Fx.S.HEAL, 1f, 1.5f);
            }
            // Each target is pushed along the normalized vector from itself toward the player,
            // scaled to 1.1 with a 0.2 lift, then takes a magic hit.
            case PULL -> {
                Fx.burst(level, Fx.P.REVERSE_PORTAL, p.position().add(0, 1, 0), 80, a.range * .4,
                        0.4);
                Fx.sound(p, Fx.S.GRAVITY, 1f, 0.6f);
                for (LivingEntity t : Targets.around(p, p.position(), a.range)) {
                    Vec3 pull = p.position().subtract(t.position()).normalize().scale(1.1)
                            .add(0, 0.2, 0);
                    Compat.push(t, pull);
                    Combat.artHit(p, t, r, mult, Combat.Kind.MAGIC, 0.5);
                }
            }
            // The war-cry timer and the resistance effect both last 400 ticks.
            case BUFF_ATTACK -> {
                s.warCryUntil = now + 400;
                Compat.addEffect(p, Fx.E.RESISTANCE, 400, 0);
                Fx.ring(level, Fx.P.CRIT, p.position().add(0, 0.2, 0), 1.5, 24);
                Fx.burst(level, Fx.P.CRIT, p, 14, 0.25);
                Fx.sound(p, Fx.S.ROAR, 1f, 1.2f);
            }
            // A short lunge, then a line of hits along the look direction up to the art's range.
            case LINE -> {
                Compat.push(p, Targets.flatLook(p).scale(0.6));
                Fx.line(level, Fx.P.CRIT, p.getEyePosition(),
                        p.getEyePosition().add(p.getLookAngle().scale(a.range)), .4);
                Fx.sound(p, Fx.S.SWING, 1f, 0.9f);
                for (LivingEntity t : Targets.line(p, a.range, 0.6))
                    Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 1.2);
            }
            // Three spins at ticks 0, 6 and 12, each with a 0.7 status multiplier, stopping early
            // if the player dies.
            case MULTI_SPIN -> repeat(3, 6,
                    i -> spin(p, r, mult, a.range, 0.7, Fx.P.SWEEP), p);
            case SPIN -> spin(p, r, mult, a.range, 2.0, Fx.P.SWEEP);
            // Bolts are staggered by 2 + 3i ticks, so the first three targets are struck at ticks
            // 2, 5 and 8; a bolt is skipped if its target has died meanwhile.
            case VOLLEY -> {
                var targets = Targets.nearest(p, a.range, 3, 140);
                Fx.sound(p, Fx.S.MAGIC_CAST, 1f, 1.4f);
                int i = 0;
                for (LivingEntity t : targets) {
                    final int delay = 2 + i++ * 3;
                    RbServer.later(delay, () -> {
                        if (!t.isAlive())
                            return;
                        Fx.line(level, Fx.P.END_ROD, p.getEyePosition(), t.getEyePosition(), .35);
                        Fx.burst(level, Fx.P.MAGIC_CRIT, t, 12, 0.2);
                        Combat.artHit(p, t, r, mult, Combat.Kind.MAGIC, 0.5);
                    });
                }
                if (targets.isEmpty())
                    Fx.line(level, Fx.P.END_ROD, p.getEyePosition(),
                            Targets.point(p, a.range), .35);
            }
            // The impact spot is fixed at cast time. The loop uses i = 0, 2, ..., 12, giving seven
            // flame bursts at ticks 1, 3, ..., 13 at heights 14, 12, ..., 2 above the spot, so the
            // meteor appears to fall before the impact at tick 16.
            case METEOR -> {
                Vec3 spot = Targets.aim(p, 24);
                Fx.sound(p, Fx.S.MAGIC_CAST, 1f, .5f);
                for (int i = 0; i < 14; i += 2) {
                    double up = 14 - i;
                    RbServer.later(i + 1, () -> Fx.burst(level, Fx.P.FLAME,
                            spot.add(0, up, 0), 12, 0.3, 0.02));
                }
                RbServer.later(16, () -> {
                    Fx.burst(level, Fx.P.EXPLOSION_BIG, spot, 1, 0, 0);
                    Fx.burst(level, Fx.P.LAVA, spot, 30, 1.5, .2);
                    Compat.sound(level, spot.x, spot.y, spot.z, Fx.S.EXPLODE, 1.4f, 0.8f);
                    for (LivingEntity t : Targets.around(p, spot, a.range)) {
                        Combat.artHit(p, t, r, mult, Combat.Kind.FIRE, 1.0);
                        Compat.ignite(t, 5);
                        // Knockback points away from the impact spot rather than from the player.
                        Compat.push(t, t.position().subtract(spot).normalize().scale(0.8)
                                .add(0, 0.5, 0));
                    }
                });
            }
            // The heal factor is 1 plus the faith blessing; with a blessing of 0.2 and 20 max
            // health an ally recovers 20 × 0.3 × 1.2 = 7.2 health.
            case HEAL_AURA -> {
                var data = RbServer.data(p);
                double heal = 1 + Stats.blessing(data.effective(Attr.FAITH));
                for (ServerPlayer ally : level.players()) {
                    // Squared distances avoid a square root; the caster is admitted explicitly,
                    // other players only if not hostile.
                    if (ally.distanceToSqr(p) <= a.range * a.range
                            && (ally == p || !Targets.hostile(p, ally))) {
                        ally.heal(
                                (float) (ally.getMaxHealth() * 0.3 * heal));
                        Compat.addEffect(ally, Fx.E.REGENERATION, 100, 1);
                        Fx.burst(level, Fx.P.CHERRY, ally, 30, 0.05);
                    }
                }
                Fx.ring(level, Fx.P.CHERRY, p.position().add(0, 0.3, 0), a.range * .6, 40);
                Fx.sound(p, Fx.S.HEAL, 1f, 1.1f);
            }
            // Life drain scales with the number of entities hit: rating 200, multiplier 1.5 and
            // two hits heal 200 × 1.5 × 2 × 0.25 = 150.
            case DRAIN_SPIN -> {
                var hit = spin(p, r, mult, a.range, 1.0, Fx.P.SOUL);
                if (!hit.isEmpty()) {
                    p.heal((float) (r.total * mult * hit.size() * 0.25));
                    Fx.burst(level, Fx.P.SCULK_SOUL, p, 12, 0.05);
                }
            }
            // Three beats 4 ticks apart; the slash offset (i - 1) × 0.3 gives -0.3, 0 and 0.3,
            // fanning the cuts.
            case FLURRY -> repeat(3, 4, i -> {
                Fx.slash(level, Fx.P.DAMAGE, p, a.range * .7, 90, (i - 1) * 0.3);
                Vec3 look = Targets.flatLook(p);
                Compat.dust(level, 0xB3262B, 1.2f,
                        p.getX() + look.x * 1.6, p.getY() + 1.1, p.getZ() + look.z * 1.6, 12, 0.6);
                Fx.sound(p, Fx.S.SWING, 1f, 1.3f + i * 0.1f);
                for (LivingEntity t : Targets.cone(p, a.range, 90)) {
                    Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 0.6);
                    // Bleed buildup on every hit.
                    Status.add(t, StatusType.BLEED, 25, p);
                }
            }, p);
            // The start point is captured before the push; 4 ticks later the hit segment runs from
            // there to the current position plus 1.5 blocks ahead, at height 1.
            case THUNDER_DASH -> {
                Vec3 from = p.position();
                Vec3 look = Targets.flatLook(p);
                Compat.push(p, look.scale(2.2).add(0, 0.1, 0));
                s.invulnerableUntil = now + 10;
                Fx.sound(p, Fx.S.THUNDER, 0.8f, 1.6f);
                RbServer.later(4, () -> {
                    Vec3 to = p.position();
                    Fx.line(level, Fx.P.ELECTRIC, from.add(0, 1, 0), to.add(0, 1f, 0), 0.2);
                    for (LivingEntity t : Targets.segment(p, from.add(0, 1, 0),
                            to.add(look.scale(1.5)).add(0, 1, 0), 1.2)) {
                        Combat.artHit(p, t, r, mult, Combat.Kind.LIGHTNING, 0.8);
                        Fx.burst(level, Fx.P.ELECTRIC, t, 10, 0.3);
                    }
                });
            }
            // Five beats 3 ticks apart (ticks 0 to 12); the slash offset alternates between 0 and
            // 0.3.
            case FLURRY5 -> repeat(5, 3, i -> {
                Fx.slash(level, Fx.P.SWEEP, p, a.range * .7, 80, (i % 2) * 0.3);
                Fx.sound(p, Fx.S.SWING, 0.9f, 0.9f + i * 0.08f);
                for (LivingEntity t : Targets.cone(p, a.range, 90))
                    Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 0.4);
            }, p);
            // The id set is shared by all eight beats, so each entity is struck and knocked back
            // at most once during the charge.
            case CHARGE -> {
                Set<Integer> hit = new HashSet<>();
                Vec3 dir = Targets.flatLook(p);
                Fx.sound(p, Fx.S.ROAR, 0.7f, 0.8f);
                // Each of the eight beats, one tick apart, pushes the player on and probes a
                // 1.6-radius area 1.2 blocks ahead.
                repeat(8, 1, i -> {
                    Compat.push(p, dir.scale(0.9));
                    Fx.burst(level, Fx.P.CLOUD, p.position(), 3, 0.2, 0.01);
                    for (LivingEntity t : Targets.around(p, p.position().add(dir.scale(1.2)),
                            1.6)) {
                        if (hit.add(t.getId())) {
                            Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 1.0);
                            Compat.push(t, dir.scale(1.2).add(0, 0.4, 0));
                            Fx.sound(t, Fx.S.SLAM, 0.8f, 1.2f);
                        }
                    }
                }, p);
            }
            // The player is placed 1.4 blocks behind the target along the target's own flat look,
            // at the target's height, then turned to face it.
            case BLINK_STRIKE -> {
                LivingEntity t = Targets.ray(p, a.range);
                if (t == null) {
                    Fx.burst(level, Fx.P.SMOKE, p, 10, 0.05);
                    // No target: fizzle without the shake.
                    return;
                } else {
                    Vec3 behind = t.position().subtract(Targets.flatLook(t).scale(1.4));
                    Fx.burst(level, Fx.P.LARGE_SMOKE, p, 20, 0.05);
                    p.teleportTo(behind.x, t.getY(), behind.z);
                    Compat.face(p, t);
                    s.invulnerableUntil = now + 5;
                    Fx.sound(p, Fx.S.TELEPORT, 0.8f, 1.4f);
                    Fx.burst(level, Fx.P.LARGE_SMOKE, p, 20, 0.05);
                    Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 1.5);
                }
            }
            // Kinds without a case do nothing here but still trigger the screen shake below.
            default -> {
            }
        }
        // Underscore the big swings.
        Players.send(p, Packets.fx(Packets.Fx.SHAKE, 0.4f));
    }

    /** Ground-pound ring — also the landing of a leap-slam. */
    private static void slam(ServerPlayer p, AttackRating r, double mult, double range) {
        ServerLevel level = p.level();
        Vec3 at = p.position();
        // A wide explosion ring, an outer cloud ring and block debris, all centered where the
        // player stands when the slam fires.
        Fx.ring(level, Fx.P.EXPLOSION, at.add(0, 0.2, 0), range * .8, 10);
        Fx.ring(level, Fx.P.CLOUD, at.add(0, 0.1, 0), range, 30);
        Compat.blockBurst(level, at, range, 40);
        Fx.sound(p, Fx.S.SLAM, 1.2f, 0.7f);
        for (LivingEntity t : Targets.around(p, at, range)) {
            Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, 1.0);
            // Knockback is radial from the slam point, 0.5 outward plus 0.65 upward.
            Compat.push(t, t.position().subtract(at).normalize().scale(0.5).add(0, 0.65, 0));
        }
        // This stronger shake is sent to the caster by each slam; for a leap slam it comes on
        // landing, after perform's lighter shake at takeoff.
        Players.send(p, Packets.fx(Packets.Fx.SHAKE, 0.8f));
    }

    /** Detect the leap's actual landing, then slam. Slams anyway after 40 ticks in the air. */
    private static void landing(ServerPlayer p, AttackRating r, double mult, double range,
            int ticks) {
        // Polls once per tick; a dead player ends the chain without a slam.
        RbServer.later(1, () -> {
            if (!p.isAlive())
                return;
            // Clearing the fall distance on every poll discards what builds up during the leap.
            p.resetFallDistance();
            // ticks counts the polls so far; requiring at least 3 keeps the player's grounded
            // state at takeoff from counting as a landing.
            if ((p.onGround() && ticks >= 3) || ticks > 40) {
                slam(p, r, mult, range);
            } else {
                landing(p, r, mult, range, ticks + 1);
            }
        });
    }

    /**
     * Damages every entity around chest height within range, shows a ring at 0.8 × range, and
     * returns the hit list for follow-ups such as drain.
     */
    private static List<LivingEntity> spin(ServerPlayer p, AttackRating r, double mult,
            double range, double statusMult, Fx.P particle) {
        ServerLevel level = p.level();
        Fx.ring(level, particle, p.position().add(0, 1, 0), range * .8, 20);
        Fx.sound(p, Fx.S.HEAVY_SWING, 1f, 1.1f);
        List<LivingEntity> hit = Targets.around(p, p.position().add(0, 1, 0), range);
        for (LivingEntity t : hit)
            Combat.artHit(p, t, r, mult, Combat.Kind.PHYSICAL, statusMult);
        return hit;
    }

    /** Frontal wave sweeping outward one block per tick. */
    private static List<LivingEntity> wave(ServerPlayer p, AttackRating r, double mult,
            double range, double degrees, Fx.P particle, Combat.Kind kind, StatusType status,
            double build) {
        ServerLevel level = p.level();
        // Only the particles travel: one slash per whole block, at tick d for distance d, up to
        // floor(range).
        for (double d = 1; d <= range; d += 1) {
            final double dist = d;
            RbServer.later((int) d, () -> Fx.slash(level, particle, p, dist, degrees, -0.8));
        }
        // Any kind other than FIRE gets the frost sound.
        Fx.sound(p, kind == Combat.Kind.FIRE ? Fx.S.FIRE_WHOOSH : Fx.S.FROST, 1f, 1f);
        // Damage is applied at once to the whole cone, not in step with the travelling particles.
        List<LivingEntity> hit = Targets.cone(p, range, degrees);
        for (LivingEntity t : hit) {
            Combat.artHit(p, t, r, mult, kind, 1.0);
            // A null status means the wave deals damage only.
            if (status != null)
                Status.add(t, status, build, p);
        }
        return hit;
    }

    /** Run {@code step} across {@code times} beats, {@code gap} ticks apart. */
    static void repeat(int times, int gap, Step step, LivingEntity guard) {
        // Beat 0 runs synchronously; beat i runs i × gap ticks later and only if the guard is
        // still alive at that moment.
        for (int i = 0; i < times; i++) {
            // A final copy of the index for the lambda, so each delayed beat receives its own
            // number.
            final int n = i;
            if (i == 0)
                step.run(0);
            else
                RbServer.later(i * gap, () -> {
                    if (guard.isAlive())
                        step.run(n);
                });
        }
    }

    /**
     * Receives the zero-based beat index, which callers use to vary offsets and sound pitch.
     */
    interface Step {
        void run(int index);
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private Arts() {
    }
}
