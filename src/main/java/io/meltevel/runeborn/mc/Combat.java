/*
 * Rescales damage as it enters a living entity and runs follow-up effects once it lands. incoming
 * runs before damage is applied: it returns -1 to cancel a hit on a player, reduces magic damage,
 * and for a player's direct melee hit replaces the vanilla amount with an attack-rating multiplier
 * and stores a pending Melee record. afterDamage then takes that record and applies statuses,
 * ignition, arcs and sweeps. Damage dealt through hit and pure raises the static bypass counter,
 * so the nested incoming call skips melee and mob scaling. Because bypass and pending are static
 * and shared, incoming and afterDamage for one hit must run in that order.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.EliteAffix;
import io.meltevel.runeborn.core.mob.MobLevels;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;
import io.meltevel.runeborn.core.weapon.AttackRating;
import io.meltevel.runeborn.core.weapon.DamageType;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The damage pipeline: rescales incoming damage by attack ratings, buffs, mob levels and PvP
 * settings, and applies on-hit effects afterwards.
 */
public final class Combat {
    /**
     * hit only tells PHYSICAL apart from the rest: PHYSICAL uses an attack source and every other
     * kind uses a magic source.
     */
    public enum Kind { PHYSICAL, MAGIC, FIRE, LIGHTNING, HOLY }

    /** Re-entrancy guard: damage dealt *by us* skips the melee and mob scaling in our incoming hook. */
    private static int bypass;
    /**
     * Written by melee and read and cleared by the next afterDamage call, so a record left by a
     * cancelled hit is discarded at the next afterDamage call.
     */
    private static Melee pending;

    /**
     * Shared roll for proc chances: 18% lightning arc, 20% stormtouched strike, 15% phasing
     * teleport.
     */
    private static final Random RANDOM = new Random();

    /**
     * A snapshot of one swing, carried from incoming to afterDamage; melee always stores
     * statusMult 1.0.
     */
    private record Melee(ServerPlayer player, LivingEntity target, WeaponSpec spec, AttackRating ar,
                         boolean full, double statusMult) {}

    private Combat() {}

    /** Rewrites incoming damage. Returns the amount actually taken; negative cancels the hit. */
    public static float incoming(LivingEntity target, DamageSource source, float amount) {
        // Outside a running server, or on a non-server level, the amount passes through unchanged.
        if (!RbServer.running() || !(target.level() instanceof ServerLevel)) return amount;
        ServerConfig cfg = ServerConfig.INSTANCE;
        long now = RbServer.now();

        if (target instanceof ServerPlayer tp) {
            Session ts = RbServer.session(tp);
            // These cancellations come before any scaling, so no multiplier can revive the hit.
            if (ts.invulnerableUntil > now && !Compat.bypassesInvulnerability(source)) return -1;
            PlayerData td = RbServer.data(tp);
            CrownShard shard = td.shard();
            if (shard == CrownShard.ASH && Compat.isFire(source)) return -1;
            if (Compat.isMagic(source)) {
                // Warding removes a fraction of magic damage: if it returned 0.2, a 10-point magic
                // hit would become 8.
                amount *= (float) (1 - Stats.warding(td.effective(Attr.INTELLIGENCE)));
            }
        }

        // Frostbite adds 20% to every hit, including damage the mod deals itself, because it comes
        // before the bypass check.
        if (Status.frostbitten(target, now)) amount *= 1.2f;
        // The steps above also apply to the mod's own hits. Melee scaling, mob scaling, elite
        // affixes and the PvP multiplier below do not.
        if (bypass > 0) return amount; // damage we dealt ourselves is already scaled

        Entity attacker = source.getEntity();
        Entity direct = source.getDirectEntity();
        // Requiring the direct entity to be the player limits this to melee; for a projectile the
        // direct entity is the projectile.
        if (attacker instanceof ServerPlayer player && direct == player) {
            amount = melee(player, target, amount, cfg, now);
        } else if (attacker instanceof Mob mob && attacker != target) {
            int level = Mobs.level(mob);
            // The level multiplier applies only when the direct entity is not the mob (for example
            // a projectile), and never at level 1 or below.
            if (direct != attacker && level > 1 && cfg.mobLevelsEnabled) {
                amount *= (float) MobLevels.damageMultiplier(cfg, level);
            }
            // Affixes trigger on every elite hit, direct or indirect, except damage the mob deals
            // to itself.
            if (Mobs.isElite(mob)) eliteOnHit(mob, target);
        }

        if (target instanceof ServerPlayer && attacker instanceof ServerPlayer && attacker != target) {
            amount *= (float) cfg.pvpDamageMultiplier;
        }
        return amount;
    }

    /**
     * Returns the amount unchanged when the held item has no weapon profile, or when it is not a
     * mod weapon and vanilla scaling is off. Otherwise it returns the vanilla amount times the
     * rating multiplier.
     */
    private static float melee(ServerPlayer player, LivingEntity target, float amount, ServerConfig cfg, long now) {
        ItemStack held = player.getMainHandItem();
        WeaponSpec spec = Stacks.profile(held);
        if (spec == null || (!cfg.vanillaWeaponsScale && RbItems.weapon(held) == null)) return amount;

        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        // A second, different entity hit in the same tick is cancelled. Hitting the same target
        // again in that tick still passes.
        if (s.lastMeleeAt == now && s.lastMeleeTarget != target.getId()) return -1; // one swing, one hit
        s.lastMeleeAt = now;
        s.lastMeleeTarget = target.getId();

        int[] attrs = d.effectiveAttrs();
        AttackRating ar = AttackRating.of(spec, Stacks.upgrade(held), Stacks.affinity(held), attrs);
        double base = spec.baseAttack();
        // With a base of 10, an incoming amount of 8.5 or more counts as full; a weaker, partly
        // charged swing never sweeps.
        boolean full = amount >= base * 0.85f; // near the weapon's base attack counts as a full swing
        // A rating of 150 on base 100 gives ×1.5; the 0.1 floor keeps a zero base from dividing by
        // zero.
        double mult = ar.total / Math.max(0.1, base);
        mult *= offensiveBonus(player, d, s, target, ar, now);

        // The unmet-requirement warning appears at most once per 60-tick cooldown.
        if (ar.anyUnmet && !s.onCooldown("warn_req", now)) {
            s.cooldown("warn_req", now, 60);
            Players.actionBar(player, Lang.MSG_REQUIREMENT);
        }

        if (cfg.staminaEnabled && cfg.attacksCostStamina && !player.isCreative()) {
            double st = s.stamina(d.maxStamina());
            int cost = spec.cls.stamina;
            // Too little stamina still lands the hit, at the exhaustion multiplier; the cost is
            // still deducted, and stamina never drops below 0.
            if (st < cost) mult *= cfg.exhaustedDamageMultiplier;
            s.stamina = Math.max(0, st - cost);
            s.staminaRegenAt = now + 16; // delay regeneration after spending stamina
        }

        // The pending record is taken by afterDamage, which acts on it only if that call is for
        // this same target.
        pending = new Melee(player, target, spec, ar, full, 1.0);
        return (float) (amount * mult);
    }

    /** Buffs, builds and shards, folded into one offensive multiplier. */
    static double offensiveBonus(ServerPlayer player, PlayerData d, Session s, LivingEntity target,
                                 AttackRating ar, long now) {
        // Multipliers compound: war cry and holy buff against undead give 1.2 × 1.25 × 1.15 =
        // 1.725 before the share-based terms.
        double mult = 1;
        if (s.warCryUntil > now) mult *= 1.2;
        if (s.holyBuffUntil > now) {
            mult *= 1.25;
            if (Compat.isUndead(target)) mult *= 1.15;
        }
        double holy = ar.share(DamageType.HOLY);
        // Holy share scales the undead bonus: a 0.5 holy share gives ×1.175.
        if (holy > 0 && Compat.isUndead(target)) mult *= 1 + 0.35 * holy;
        CrownShard shard = d.shard();
        // Only one shard bonus applies, chosen by the player's current shard.
        if (shard == CrownShard.ASH) mult *= 1 + 0.15 * ar.share(DamageType.PHYSICAL);
        else if (shard == CrownShard.STORM) mult *= 1 + 0.20 * ar.share(DamageType.LIGHTNING);
        else if (shard == CrownShard.END) mult *= 1.10;
        return mult;
    }

    public static void afterDamage(LivingEntity target, DamageSource source, float dealt) {
        if (!RbServer.running() || !(target.level() instanceof ServerLevel level)) return;
        Entity attacker = source.getEntity();

        // pending is cleared on every call, whether or not it matches this hit.
        Melee m = pending;
        pending = null;
        // The bypass check keeps nested hits from sweeps and arcs (dealt through hit) from firing
        // on-hit effects again.
        if (m != null && m.target == target && bypass == 0) onMeleeHit(m, level);

        // Any damage credited to a player updates that player's target window, including hit and
        // pure damage.
        if (attacker instanceof ServerPlayer player && attacker != target) {
            BossManager.onDamaged(target, player);
            sendTarget(player, target, dealt);
        }
        // A hit from a living attacker pushes stamina regeneration at least 10 ticks away without
        // shortening a longer delay already set.
        if (target instanceof ServerPlayer tp && attacker instanceof LivingEntity) {
            RbServer.session(tp).staminaRegenAt = Math.max(RbServer.session(tp).staminaRegenAt,
                    RbServer.now() + 10);
        }
    }

    private static void onMeleeHit(Melee m, ServerLevel level) {
        applyStatus(m.player, m.target, m.ar, m.statusMult);
        double fire = m.ar.share(DamageType.FIRE);
        if (fire > 0.2) Compat.ignite(m.target, 3);
        double lightning = m.ar.share(DamageType.LIGHTNING);
        // When the lightning share exceeds 0.2, 18% of hits arc for 35% of the total rating.
        if (lightning > 0.2 && RANDOM.nextDouble() < 0.18) {
            arc(m.player, m.target, m.ar.total * 0.35);
        }
        // Sweeps need both a full swing and a weapon class that sweeps.
        if (m.full && m.spec.cls.sweeps()) {
            sweep(m.player, m.target, m.ar.total * 0.35);
        }
    }

    /** Applies a rating's status meters, amplified by the player's Arcane. */
    public static void applyStatus(ServerPlayer player, LivingEntity target, AttackRating ar, double mult) {
        // Each status meter value v adds v × potency × mult, with potency derived from the
        // player's effective Arcane.
        double potency = Stats.potency(RbServer.data(player).effective(Attr.ARCANE));
        for (StatusType t : StatusType.ALL) {
            int v = ar.status[t.ordinal()];
            if (v > 0) Status.add(target, t, v * potency * mult, player);
        }
    }

    private static void sweep(ServerPlayer player, LivingEntity main, double damage) {
        ServerLevel level = player.level();
        Fx.slash(level, Fx.P.SWEEP, player, 2.2, 110, 0);
        for (LivingEntity e : Targets.around(player, main.position(), 1.6)) {
            // Candidates lie within 1.6 of the main target, and must also be closer than 4 blocks
            // to the player (squared distance 16).
            if (e == main || e.distanceToSqr(player) >= 16) continue;
            hit(player, e, damage, Kind.PHYSICAL);
        }
    }

    private static void arc(ServerPlayer player, LivingEntity from, double damage) {
        ServerLevel level = player.level();
        // Only the first candidate other than the source is struck; the loop returns after one
        // hit.
        for (LivingEntity e : Targets.around(player, from.position(), 5)) {
            if (e == from) continue;
            Fx.line(level, Fx.P.ELECTRIC, from.getEyePosition(), e.getEyePosition(), 0.3);
            Fx.sound(e, Fx.S.THUNDER, 0.4f, 1.8f);
            hit(player, e, damage, Kind.LIGHTNING);
            return;
        }
    }

    // ---- the ways we deal pain ----

    /** Deals damage credited to the attacker, as an attack source for physical hits and magic otherwise. */
    public static boolean hit(LivingEntity attacker, LivingEntity target, double amount, Kind kind) {
        // Nothing is dealt for a non-positive amount or a dead target. The counter, not a flag,
        // keeps bypass raised through nested hits, and finally restores it even if hurt throws.
        if (amount <= 0 || !target.isAlive()) return false;
        bypass++;
        try {
            DamageSource src = kind == Kind.PHYSICAL ? Compat.attackSource(attacker) : Compat.magicSource(attacker);
            return Compat.hurt(target, src, (float) amount);
        } finally {
            bypass--;
        }
    }

    /** A weapon art hit: scaled by the offensive bonus, and applies statuses and fire when it lands. */
    public static boolean artHit(ServerPlayer player, LivingEntity target, AttackRating ar,
                                 double mult, Kind kind, double statusMult) {
        PlayerData d = RbServer.data(player);
        double bonus = offensiveBonus(player, d, RbServer.session(player), target, ar, RbServer.now());
        // Damage is the rating total × the art's multiplier × the offensive bonus; statuses and
        // fire follow only if the hit lands.
        boolean landed = hit(player, target, ar.total * mult * bonus, kind);
        if (landed) {
            applyStatus(player, target, ar, statusMult);
            if (ar.share(DamageType.FIRE) > 0.2) Compat.ignite(target, 3);
        }
        return landed;
    }

    /** Magic damage credited to the given entity, or generic magic damage without one. */
    public static void pure(LivingEntity target, double amount, LivingEntity credit) {
        // The bypass raise keeps this damage out of melee, mob and PvP scaling in incoming.
        if (amount <= 0 || !target.isAlive()) return;
        bypass++;
        try {
            Compat.hurt(target, credit != null ? Compat.magicSource(credit) : Compat.genericMagic(target),
                    (float) amount);
        } finally {
            bypass--;
        }
    }

    // ---- elite affixes ----

    private static void eliteOnHit(Mob elite, LivingEntity target) {
        ServerLevel level = (ServerLevel) elite.level();
        // Every affix the elite carries is applied in turn on the same hit.
        for (EliteAffix affix : Mobs.affixes(elite)) {
            switch (affix) {
                case FROSTBORNE -> Status.add(target, StatusType.FROST, 30, elite);
                case BLAZING -> Compat.ignite(target, 4);
                case STORMTOUCHED -> {
                    if (RANDOM.nextDouble() < 0.2) {
                        Compat.lightning(level, target.position(), true);
                        // The extra magic damage arrives one tick after the strike: 2 + level ×
                        // 0.08, so a level-50 elite adds 6.
                        RbServer.later(1, () -> pure(target, 2 + Mobs.level(elite) * 0.08, elite));
                    }
                }
                case VENOMOUS -> Compat.addEffect(target, Fx.E.POISON, 80, 0);
                case BLOODTHIRSTY -> {
                    Status.add(target, StatusType.BLEED, 25, elite);
                    elite.heal(1.5f);
                }
                case PHASING -> {
                    if (RANDOM.nextDouble() < 0.15) {
                        // The elite lands 1.5 blocks behind the target, along its flattened look
                        // direction.
                        Vec3 behind = target.position().subtract(Targets.flatLook(target).scale(1.5));
                        Fx.burst(level, Fx.P.PORTAL, elite, 20, 0.2);
                        elite.teleportTo(behind.x, behind.y, behind.z);
                    }
                }
                default -> {}
            }
        }
    }

    // ---- target window + numbers ----

    static void sendTarget(ServerPlayer player, LivingEntity target, float dealt) {
        Session s = RbServer.session(player);
        // Records the last target, time and damage in the session alongside the packet sent to the
        // client.
        s.lastTargetId = target.getId();
        s.lastTargetAt = RbServer.now();
        s.lastHitDamage = dealt;
        Players.send(player, Packets.target(targetInfo(target, dealt)));
    }

    static Packets.Target targetInfo(LivingEntity target, float dealt) {
        // Players report their character level and other entities their mob level; either is
        // raised to at least 1 for display.
        int level = target instanceof ServerPlayer p ? RbServer.data(p).level() : Mobs.level(target);
        boolean elite = Mobs.isElite(target) || BossManager.isBoss(target);
        String name = target.getName().getString();
        return new Packets.Target(target.getId(), name, Math.max(1, level),
                target.getHealth(), target.getMaxHealth(), dealt, elite, 0, Status.meters(target));
    }

    /**
     * True while the mod is dealing its own damage through hit or pure.
     */
    public static boolean bypassing() { return bypass > 0; }
}
