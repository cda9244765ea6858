/*
 * Turns a staff or sorcery use into a spell cast. cast checks the attribute requirement, the
 * shared "spell" cooldown and the focus cost, then sets the cooldown and hands a damage figure to
 * perform. perform dispatches on the spell's kind; several kinds schedule work through
 * RbServer.later or Arts.repeat, so their hits land ticks after cast returns, using the level, aim
 * point and damage captured at cast time. bolt is the shared single-target ray for the bolt-style
 * kinds and returns whatever it struck.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.art.Spell;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;
import io.meltevel.runeborn.core.weapon.AttackRating;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Casting spells from staves and sorceries — damage numbers emerge from the
 *  weapon's spell power; the spell's own {@link Spell} provides timing and effect. */
public final class Spells {

    /**
     * Returns true only when a spell was performed. The requirement and cooldown checks come
     * before any focus is spent, and a focus shortfall returns before the cooldown is set, so no
     * failed cast costs anything.
     */
    static boolean cast(ServerPlayer player, WeaponSpec spec, AttackRating ar, PlayerData d, Session s, long now) {
        Spell spell = spec.spell;
        if (d.effective(spell.school.attr) < spell.requirement) {
            Players.actionBar(player, Lang.MSG_SPELL_REQ); Fx.sound(player, Fx.S.DENY, 0.6f, 1f); return false;
        }
        if (s.onCooldown("spell", now)) return false;
        // The WYRM shard cuts the focus cost to 80%, e.g. a spell with fp 20 costs 16.
        double cost = spell.fp * (d.shard() == CrownShard.WYRM ? 0.8 : 1.0);
        if (!player.isCreative()) {   // creative casts without spending focus
            if (d.focus() < cost) { Players.actionBar(player, Lang.MSG_NO_FP); Fx.sound(player, Fx.S.DENY, 0.6f, 1f); return false; }
            d.setFocus(d.focus() - cost);
        }
        // A curve value of 1 shortens the cooldown by 33%: a 30-tick spell becomes round(30 ×
        // 0.67) = 20 ticks, and the result never drops below 6 ticks.
        double haste = 1 - 0.33 * Stats.scalingCurve(d.effective(Attr.DEXTERITY));
        int cooldown = Math.max(6, (int)Math.round(spell.cooldown * haste));
        s.cooldown("spell", now, cooldown);
        // The same tick count is also applied to the held item through Compat.
        Compat.itemCooldown(player, player.getMainHandItem(), cooldown);

        // Spell power is read as a percentage: 250 gives power 2.5, so a spell with base 40 deals
        // 100. Power is passed on separately because HEAL scales from it.
        double power = ar.spellPower / 100.0;
        double damage = spell.base * power;
        perform(player, spell, damage, power, d);
        // Runs after perform, so the focus spent and BLOOD_BURST's self damage are included; hits
        // scheduled for later ticks have not happened yet.
        Players.syncVitals(player, true);
        return true;
    }

    private static void perform(ServerPlayer player, Spell spell, double damage, double power, PlayerData d) {
        ServerLevel level = player.level();
        Vec3 eye = player.getEyePosition();
        switch (spell.kind) {
            // No status build-up: status is null and buildup is 0.
            case BOLT -> bolt(player, damage, spell.range, Fx.P.END_ROD, Fx.P.MAGIC_CRIT, Combat.Kind.MAGIC, null, 0);

            case BARRAGE -> {
                // Five full-damage bolts fire at ticks 1, 4, 7, 10 and 13. Each one re-reads the
                // player's eye and target when it runs, so it follows the current aim, and it is
                // skipped if the player has died.
                for (int i = 0; i < 5; i++) {
                    RbServer.later(1 + i * 3, () -> { if (player.isAlive()) bolt(player, damage, spell.range, Fx.P.END_ROD, Fx.P.MAGIC_CRIT, Combat.Kind.MAGIC, null, 0); });
                }
            }

            case FROST_BURST -> {
                // The impact point is fixed at cast time. Three ticks later everything within 3 of
                // it takes damage and 60 frost build-up.
                Vec3 at = Targets.aim(player, spell.range);
                Fx.line(level, Fx.P.SNOWFLAKE, eye, at, 0.4);
                Fx.sound(player, Fx.S.FROST, 1f, 0.8f);
                RbServer.later(3, () -> {
                    Fx.burst(level, Fx.P.SNOWFLAKE, at.add(0, 0.5, 0), 80, 1.6, 0.1);
                    Fx.burst(level, Fx.P.WHITE_ASH, at.add(0, 0.5, 0), 40, 1.2, 0.02);
                    for (LivingEntity foe : Targets.around(player, at, 3)) { Combat.hit(player, foe, damage, Combat.Kind.MAGIC); Status.add(foe, StatusType.FROST, 60, player); }
                });
            }

            case RAY -> {
                Vec3 end = Targets.point(player, spell.range);
                Fx.line(level, Fx.P.SONIC_BOOM, eye, end, 1.6);
                Fx.line(level, Fx.P.END_ROD, eye, end, 0.25);
                Fx.sound(player, Fx.S.BEAM, 1.4f, 0.6f);
                // Hits every entity within 0.9 of the segment, whereas bolt stops at the first
                // one.
                for (LivingEntity e : Targets.segment(player, eye, end, 0.9)) Combat.hit(player, e, damage, Combat.Kind.MAGIC);
            }

            case CHAIN_LIGHTNING -> {
                LivingEntity first = Targets.ray(player, spell.range);
                Fx.sound(player, Fx.S.THUNDER, 0.8f, 1.5f);
                // A miss draws the arc to the range point and returns from perform without dealing
                // damage.
                if (first == null) { Fx.line(level, Fx.P.ELECTRIC, eye, Targets.point(player, spell.range), 0.25); return; }
                Fx.line(level, Fx.P.ELECTRIC, eye, first.getEyePosition(), 0.2);
                Combat.hit(player, first, damage, Combat.Kind.LIGHTNING);
                // Up to two jumps, each dealing 80% of the previous hit: 100, then 80, then 64.
                LivingEntity prev = first; double dmg = damage;
                // Entity ids already struck are skipped, so no target is hit twice in one chain.
                Set<Integer> hitIds = new HashSet<>(); hitIds.add(first.getId());
                for (int i = 0; i < 2; i++) {
                    dmg *= 0.8;
                    LivingEntity next = null;
                    // Takes the first unstruck entity in the order Targets.around returns them,
                    // within 6 of the previous target.
                    for (LivingEntity e : Targets.around(player, prev.position(), 6))
                        if (!hitIds.contains(e.getId())) { next = e; break; }
                    if (next == null) break;
                    hitIds.add(next.getId());
                    Fx.line(level, Fx.P.ELECTRIC, prev.getEyePosition(), next.getEyePosition(), 0.2);
                    Combat.hit(player, next, dmg, Combat.Kind.LIGHTNING);
                    prev = next;
                }
            }

            case GRAVITY_BURST -> {
                // The burst centre is raised one block above the aim point.
                Vec3 at = Targets.aim(player, spell.range).add(0, 1, 0);
                Fx.line(level, Fx.P.REVERSE_PORTAL, eye, at, 0.4);
                Fx.sound(player, Fx.S.GRAVITY, 1f, 0.7f);
                RbServer.later(4, () -> {
                    Fx.burst(level, Fx.P.REVERSE_PORTAL, at, 120, 2, 0.6);
                    for (LivingEntity foe : Targets.around(player, at, 4)) {
                        // Each foe is pushed toward the burst centre at speed 0.8 before it is
                        // damaged.
                        Compat.push(foe, at.subtract(foe.position()).normalize().scale(0.8));
                        Combat.hit(player, foe, damage, Combat.Kind.MAGIC);
                    }
                });
            }

            case FIRE_BOLT -> {
                // Fire is applied only when the bolt struck something.
                LivingEntity t = bolt(player, damage, spell.range, Fx.P.FLAME, Fx.P.LAVA, Combat.Kind.FIRE, null, 0);
                if (t != null) Compat.ignite(t, 4);
            }

            case HEAL -> {
                double bless = 1 + Stats.blessing(d.effective(Attr.FAITH));
                // The 0.8 cap applies before the faith multiplier, so blessing can push the total
                // past it. Power 2.5 gives min(0.8, 0.5) = 0.5, and a blessing of 0.2 makes that
                // 0.6 of each ally's maximum health.
                double fraction = Math.min(0.8, 0.2 * power) * bless;
                for (ServerPlayer ally : level.players()) {
                    // Compares squared distances. The caster is always at distance 0 and is never
                    // skipped by the hostility check.
                    if (ally.distanceToSqr(player) > spell.range * spell.range) continue;
                    if (ally != player && Targets.hostile(player, ally)) continue;
                    ally.heal((float)(ally.getMaxHealth() * fraction));
                    Compat.addEffect(ally, Fx.E.REGENERATION, 80, 0);
                    Fx.helix(level, Fx.P.GLOW, ally.position(), 0.9, 2.2, 14);
                    Fx.burst(level, Fx.P.HAPPY, ally, 12, 0.05);
                }
                Fx.ring(level, Fx.P.END_ROD, player.position().add(0, 0.2, 0), spell.range * 0.6, 40);
                Fx.sound(player, Fx.S.HEAL, 1f, 1f);
            }

            case LIGHTNING_SPEAR -> {
                Vec3 at = Targets.aim(player, spell.range);
                Fx.line(level, Fx.P.ELECTRIC, eye, at, 0.2);
                // The bolt strike only marks the spot; damage comes from the 2.2-radius sweep
                // below.
                Compat.lightning(level, at, true);
                for (LivingEntity e : Targets.around(player, at, 2.2)) Combat.hit(player, e, damage, Combat.Kind.LIGHTNING);
            }

            case FLAME_PILLAR -> {
                Vec3 at = Targets.aim(player, spell.range);
                Fx.burst(level, Fx.P.SMOKE, at, 20, 0.6, 0.02);
                Fx.sound(player, Fx.S.MAGIC_CAST, 1f, 0.6f);
                // The smoke marks the spot for 10 ticks before the pillar hits around a point one
                // block above the aim point.
                RbServer.later(10, () -> {
                    Fx.column(level, Fx.P.FLAME, at, 6, 60, 0.6);
                    Fx.column(level, Fx.P.LAVA, at, 3, 10, 0.5);
                    Compat.sound(level, at.x, at.y, at.z, Fx.S.FIRE_WHOOSH, 1.4f, 0.7f);
                    for (LivingEntity foe : Targets.around(player, at.add(0, 1, 0), 2.5)) {
                        Combat.hit(player, foe, damage, Combat.Kind.FIRE);
                        Compat.ignite(foe, 6);
                        Compat.push(foe, new Vec3(0, 0.7, 0));
                    }
                });
            }

            case BLOOD_BURST -> {
                // The self cost is 5% of current health, at least 1. It is paid only while health
                // exceeds cost + 1, so with health 1.5 the cost of 1 is skipped and the cast
                // cannot kill the caster.
                float self = Math.max(1f, player.getHealth() * 0.05f);
                if (player.getHealth() > self + 1) Combat.pure(player, self, null);
                Compat.dust(level, 0xB3262B, 1.8f, player.getX(), player.getY() + 1, player.getZ(), 40, 0.8);
                Fx.sound(player, Fx.S.BLEED, 1f, 0.7f);
                for (LivingEntity e : Targets.cone(player, spell.range, 120)) {
                    Combat.hit(player, e, damage, Combat.Kind.PHYSICAL);
                    // Bleed build-up is 60 times the arcane potency.
                    Status.add(e, StatusType.BLEED, 60 * Stats.potency(d.effective(Attr.ARCANE)), player);
                    Compat.dust(level, 0xB3262B, 1.4f, e.getX(), e.getY() + e.getBbHeight() * 0.6, e.getZ(), 20, 0.4);
                }
            }

            // Each wave re-reads the look angle, so the breath follows the player's aim. Every
            // wave deals full damage to all foes in the cone, whose angle argument is half of
            // BLOOD_BURST's.
            case BREATH -> Arts.repeat(6, 5, wave -> {
                Fx.sound(player, Fx.S.FIRE_WHOOSH, 0.8f, 0.7f + wave * 0.05f);
                Vec3 look = player.getLookAngle();
                // Particles fall every block along the look line, spreading 0.12 wider per block
                // of distance.
                for (double r = 1; r <= spell.range; r += 1) {
                    Vec3 p = player.getEyePosition().add(look.scale(r));
                    Fx.burst(level, (wave % 2 == 0) ? Fx.P.FLAME : Fx.P.DRAGON_BREATH, p, 3, r * 0.12, 0.02);
                }
                for (LivingEntity foe : Targets.cone(player, spell.range, 60)) {
                    Combat.hit(player, foe, damage, Combat.Kind.FIRE);
                    Compat.ignite(foe, 4);
                }
            }, player);

            // Other kinds do nothing, although cast has already spent focus and set the cooldown.
            default -> { }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A single projectile-ish bolt: hits the first thing along the sight line. */
    private static LivingEntity bolt(ServerPlayer player, double damage, double range,
                                     Fx.P trail, Fx.P impact, Combat.Kind kind, StatusType status, double buildup) {
        ServerLevel level = player.level();
        Vec3 eye = player.getEyePosition();
        LivingEntity target = Targets.ray(player, range);
        // The trail ends at the target's eyes, or at the range point when nothing was hit.
        Vec3 end = target != null ? target.getEyePosition() : Targets.point(player, range);
        // The trail starts 0.6 blocks ahead of the eye along the look direction.
        Fx.line(level, trail, eye.add(player.getLookAngle().scale(0.6)), end, 0.3);
        Fx.sound(player, Fx.S.MAGIC_CAST, 0.8f, 1.3f);
        Fx.burst(level, impact, end, 10, 0.2, 0.1);
        if (target != null) {
            Combat.hit(player, target, damage, kind);
            // Every call in this class passes a null status, so build-up is applied only by
            // callers that supply one.
            if (status != null) Status.add(target, status, buildup, player);
        }
        return target;
    }

    private Spells() {}
}
