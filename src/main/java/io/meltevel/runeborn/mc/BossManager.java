/*
 * Tracks boss mobs, keyed by UUID, from the moment they are spawned or loaded until they are
 * removed, and drives each one's fight each server tick. spawn() builds a tagged, attribute-scaled
 * mob, an optional mount and a Boss state entry. tick() then walks every entry: it moves the boss
 * to phase two, picks an ability that is off cooldown, and schedules the delayed effects of that
 * ability through RbServer.later. Every ten ticks boss bar packets go out to each player, and
 * every two hundred ticks a Dusk Rider spawn is rolled. onDamaged collects fighters, and onDeath
 * removes the entry and pays runes and loot to those fighters and to anyone close by.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.Ability;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.Loot;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.weapon.StatusType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Boss behaviour: identifying boss entities (by tag or by vanilla type),
 * scaling their health and damage to the configured values, running each
 * boss's own ability loop, showing boss bars to nearby players, and paying
 * out rune rewards plus unique loot to whoever deserves credit for the kill.
 */
public final class BossManager {

    /** Entity tag prefix naming a spawn's boss spec. */
    public static final String TAG = "runeborn.boss.";

    /** Live Sovereigns mapped to their runtime state. */
    private static final Map<UUID, Boss> ACTIVE = new HashMap<>();
    /** Players currently shown a Runeborn boss bar. */
    private static final Set<UUID> BAR_VIEWERS = new HashSet<>();
    /**
     * One generator shared by the Dusk Rider rolls, ability choice, spawn angles, impact scatter
     * and each player's loot roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Runtime state for one tracked boss; it lives in ACTIVE under the entity's UUID and is
     * dropped when the entity is removed or dies.
     */
    private static final class Boss {
        final LivingEntity entity;
        final BossSpec spec;
        /**
         * Starts at 1 and only moves to 2, once, when health first falls to half; it never goes
         * back.
         */
        int phase = 1;
        /**
         * Server tick before which no ability may start; 0 for bosses picked up by onLoad, so they
         * may act on their first tick.
         */
        long nextAt;
        /**
         * Ability to the tick at which it is off cooldown again; an ability that has never been
         * used has no entry and counts as ready.
         */
        final Map<Ability, Long> ready = new HashMap<>();
        /** Players credited with the fight; they earn the rewards. */
        final Set<UUID> fighters = new HashSet<>();

        Boss(LivingEntity entity, BossSpec spec) {
            this.entity = entity;
            this.spec = spec;
        }
    }

    /** The boss spec for an entity, by tag, or the vanilla fallback. */
    public static BossSpec specOf(Entity e) {
        // The first tag that carries the prefix decides the spec, and the rest of the text after
        // the prefix is the spec id; later matching tags are ignored.
        for (String tag : Compat.tags(e)) {
            if (tag.startsWith(TAG)) {
                return Bosses.get(tag.substring(TAG.length()));
            }
        }
        // Without such a tag, the entity type id is looked up, so untagged vanilla bosses can
        // still get a spec.
        return Bosses.vanilla(Compat.entityTypeId(e));
    }

    public static boolean isBoss(Entity e) {
        // The ACTIVE check comes first, so a tracked entity counts as a boss without any tag scan.
        return ACTIVE.containsKey(e.getUUID()) || specOf(e) != null;
    }

    /**
     * An entity loaded into a level. Start tracking it if it is a boss that
     * isn't tracked yet.
     */
    public static void onLoad(Entity e) {
        // Boss state keeps a LivingEntity, so other entities are never tracked.
        if (!(e instanceof LivingEntity living)) {
            return;
        }
        // Keeps an existing entry, with its phase, cooldowns and fighters, from being replaced by
        // a fresh one on reload.
        if (ACTIVE.containsKey(e.getUUID())) {
            return;
        }
        BossSpec spec = specOf(e);
        if (spec != null) {
            ACTIVE.put(e.getUUID(), new Boss(living, spec));
        }
    }

    // summoning --------------------------------------------------------

    /**
     * Summon a Sovereign near a player.
     * Refuses (with a message) if that Sovereign is already alive nearby.
     */
    public static boolean summon(ServerPlayer player, BossSpec spec) {
        ServerLevel level = player.level();
        // Only a living boss of the same spec object, in the same level and closer than 96 blocks
        // (squared distance below 9216), blocks a new summon; a dead or far-away one does not.
        for (Boss b : ACTIVE.values()) {
            if (b.spec == spec && b.entity.isAlive()
                    && b.entity.level() == level
                    && b.entity.distanceToSqr(player) < 96 * 96) {
                Players.actionBar(player, Lang.MSG_BOSS_ACTIVE);
                return false;
            }
        }
        // Spawn out ahead of the summoner, not on top of them.
        Vec3 at = Targets.ground(player, player.position()
                .add(Targets.flatLook(player).scale(7)).add(0, 3, 0));
        // spawn() returns null only when the first entity type does not create a Mob, and nothing
        // has been added to the level at that point.
        if (spawn(level, spec, at, player) == null) {
            Players.actionBar(player, Lang.MSG_NOT_SUMMONABLE);
            return false;
        }
        return true;
    }

    /**
     * Spawn a Sovereign at a position. The optional target becomes the first
     * fighter and the automatic aggro. Returns null if the entity could not
     * be created as a mob.
     */
    public static LivingEntity spawn(ServerLevel level, BossSpec spec, Vec3 at,
            ServerPlayer target) {
        // The '+' is escaped because split takes a regex; "a+b" gives the boss type "a" and the
        // mount type "b", and any third part is ignored.
        String[] types = spec.entity().split("\\+");
        Entity created = Compat.create(level, types[0]);
        // Bails out before tagging or adding anything, so a failed create leaves no entity and no
        // ACTIVE entry behind.
        if (!(created instanceof Mob mob)) {
            return null;
        }
        mob.setPos(at.x, at.y, at.z);
        mob.addTag(Mobs.SEEN);
        // The spec tag is how specOf finds this boss again after a reload, and the level tag is
        // read through Mobs.
        mob.addTag(TAG + spec.id());
        mob.addTag(Mobs.LEVEL + spec.level());
        // Base attributes come from the spec; follow range and knockback resistance are the same
        // for every boss.
        Compat.setBase(mob, Fx.A.MAX_HEALTH, spec.health());
        Compat.setBase(mob, Fx.A.ATTACK_DAMAGE, spec.damage());
        Compat.setBase(mob, Fx.A.ARMOR, spec.armor());
        Compat.setBase(mob, Fx.A.MOVEMENT_SPEED, spec.speed());
        Compat.setBase(mob, Fx.A.FOLLOW_RANGE, 48.0);
        Compat.setBase(mob, Fx.A.KNOCKBACK_RESISTANCE, 0.85);
        Compat.setModifier(mob, Fx.A.SCALE, "boss_scale", 0.4, true);
        // Health is set after max health is raised, so the boss starts at full health and not at
        // the value the type had before.
        mob.setHealth(mob.getMaxHealth());
        mob.setCustomName(Component.literal(spec.name()).withStyle(ChatFormatting.GOLD));
        // Keeps the boss from despawning when players move away.
        mob.setPersistenceRequired();
        if (!spec.weapon().isEmpty()) {
            ItemStack weapon = RbItems.stack(spec.weapon(), 1);
            Compat.equip(mob, weapon);
        }
        // Only the spec with this id gets the extra effect, passed with a duration of -1, as
        // enrage does for its lasting effects.
        if ("morgrath".equals(spec.id())) {
            Compat.addEffect(mob, Fx.E.FIRE_RESISTANCE, -1, 0);
        }
        Compat.prepareBoss(mob);
        // The boss is added before the mount, and ride() runs only once both are in the level.
        level.addFreshEntity(mob);

        // Optional mount, given as a second entity type after '+'.
        if (types.length > 1) {
            Entity mount = Compat.create(level, types[1]);
            // If the mount type does not create a Mob, the boss spawns unmounted and no error is
            // raised.
            if (mount instanceof Mob horse) {
                horse.setPos(at.x, at.y, at.z);
                horse.addTag(Mobs.SEEN);
                Compat.setBase(horse, Fx.A.MAX_HEALTH, 80);
                Compat.setBase(horse, Fx.A.MOVEMENT_SPEED, 0.30);
                horse.setHealth(horse.getMaxHealth());
                horse.setPersistenceRequired();
                level.addFreshEntity(horse);
                Compat.ride(mob, horse);
            }
        }

        Boss boss = new Boss(mob, spec);
        // A 60-tick grace period before the first ability can start.
        boss.nextAt = RbServer.now() + 60;
        // With no target, the boss starts with no fighters and finds prey through retarget once
        // its grace period is over.
        if (target != null) {
            mob.setTarget(target);
            // The target counts as a fighter for the rewards.
            boss.fighters.add(target.getUUID());
        }
        // put() replaces any entry that onLoad may already have made for this UUID, so the state
        // built here, with the summoner as fighter, is the one kept.
        ACTIVE.put(mob.getUUID(), boss);

        Compat.lightning(level, at, true);
        Fx.burst(level, Fx.P.LARGE_SMOKE, at.add(0, 1, 0), 60, 1.2, 0.05);
        Fx.burst(level, Fx.P.SOUL_FIRE, at.add(0, 1, 0), 40, 0.8, 0.1);
        Compat.sound(level, at.x, at.y, at.z, Fx.S.BOSS_SPAWN, 2.0F, 0.8F);
        // Only players in this level within 64 blocks (squared distance below 4096) get the banner
        // and screen shake.
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(at) < 64 * 64) {
                Players.banner(p, Packets.Banner.BOSS_APPEARS, spec.name(), spec.title());
                Players.send(p, Packets.fx(Packets.Fx.SHAKE, 1.0F));
            }
        }
        return mob;
    }

    /**
     * Roll for a Dusk Rider appearing near a player out after dark, far
     * from the world spawn.
     */
    private static void maybeSpawnDuskRider(MinecraftServer server) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        // Runs from tick() every 200 ticks; the config flag turns the whole roll off.
        if (!cfg.duskRiderSpawns) {
            return;
        }
        BossSpec spec = Bosses.get("dusk_rider");
        ServerLevel level = Compat.level(server, "minecraft:overworld");
        if (level == null || !Compat.isNight(level)) {
            return;
        }
        // At most one tracked Dusk Rider at a time, alive or not yet removed, across all levels.
        for (Boss b : ACTIVE.values()) {
            if (b.spec == spec) {
                return;
            }
        }
        BlockPos spawn = Compat.spawnPos(level);
        for (ServerPlayer p : level.players()) {
            if (p.isCreative() || p.isSpectator()) {
                continue;
            }
            // Players closer than 300 blocks to the world spawn point are skipped; distSqr
            // compares against 90000.
            if (p.blockPosition().distSqr(spawn) < 300 * 300) {
                continue;
            }
            // The chance per roll is the configured value divided by 60; for example 0.3 gives
            // 0.005 for each eligible player on each roll.
            if (RANDOM.nextDouble() >= cfg.duskRiderNightlyChance / 60.0) {
                continue;
            }
            // The rider appears 32 blocks from the player in a random direction; the int cast
            // truncates x and z, and +0.5 puts the spawn at the block centre at surface height.
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            int x = (int) (p.getX() + Math.cos(angle) * 32);
            int z = (int) (p.getZ() + Math.sin(angle) * 32);
            // The lucky player becomes the first fighter and target, and the return stops any
            // further player from rolling this time.
            spawn(level, spec, new Vec3(x + 0.5, Compat.surface(level, x, z), z + 0.5), p);
            return;
        }
    }

    // ticking ----------------------------------------------------------

    public static void tick(MinecraftServer server, long now) {
        // Uses the iterator so removed entities can be dropped while the map is being walked.
        Iterator<Boss> it = ACTIVE.values().iterator();
        while (it.hasNext()) {
            Boss b = it.next();
            // Only removal drops an entry; a dead but not yet removed boss stays so onDeath can
            // still find its fighters.
            if (b.entity.isRemoved()) {
                it.remove();
                continue;
            }
            // Bosses whose spec has no abilities are kept for bars and rewards but never act.
            if (!b.entity.isAlive() || b.spec.abilities().isEmpty()) {
                continue;
            }
            // Abilities need a Mob for targeting, and bosses with AI turned off are left alone.
            if (!(b.entity instanceof Mob mob) || mob.isNoAi()) {
                continue;
            }

            // Phase two at half health.
            if (b.phase == 1 && b.entity.getHealth() <= b.entity.getMaxHealth() * 0.5f) {
                // The phase check comes before the cooldown check, so the change happens even
                // while the boss waits between abilities.
                b.phase = 2;
                if (b.spec.abilities().contains(Ability.ENRAGE)) {
                    enrage(b);
                }
            }

            // No ability yet; the global gap set after the last ability has not passed.
            if (now < b.nextAt) {
                continue;
            }
            // A target that is dead or 32 blocks or more away just skips this tick; only a missing
            // target makes the boss look for a new player.
            LivingEntity target = mob.getTarget();
            if (target == null || !target.isAlive()
                    || target.distanceToSqr(mob) >= 32 * 32) {
                // No quarry at all — go hunt for a new one nearby.
                if (target == null) {
                    retarget(b, mob);
                }
                continue;
            }
            // When pick() finds nothing, nextAt is left as it is, so the boss tries again on the
            // next tick.
            Ability ability = pick(b, now, target);
            if (ability != null) {
                perform(b, mob, target, ability);
                // Phase two cuts each cooldown to 70 percent, rounded: a 100-tick cooldown becomes
                // 70.
                b.ready.put(ability,
                        now + Math.round(ability.cooldown * (b.phase == 2 ? 0.7 : 1.0)));
                // The gap between any two abilities drops from 45 to 30 ticks in phase two.
                b.nextAt = now + (b.phase == 2 ? 30 : 45);
            }
        }
        // Bars go out every 10 ticks and the Dusk Rider roll every 200, both keyed on the absolute
        // tick, not on a counter of their own.
        if (now % 10 == 0) {
            bars(server);
        }
        if (now % 200 == 0) {
            maybeSpawnDuskRider(server);
        }
    }

    /**
     * A boss without a target takes the nearest non-creative, non-spectator
     * player within 40 blocks; if there is none, it simply rests.
     */
    private static void retarget(Boss b, Mob mob) {
        // Only players in the boss's own level are searched.
        ServerLevel level = (ServerLevel) mob.level();
        ServerPlayer best = null;
        // Starting at 40 squared means only players strictly closer than 40 blocks can win; each
        // closer one replaces the best so far.
        double bestD = 40 * 40;
        for (ServerPlayer p : level.players()) {
            double dist = p.distanceToSqr(mob);
            if (!p.isCreative() && !p.isSpectator() && dist < bestD) {
                best = p;
                bestD = dist;
            }
        }
        // With no such player the target stays null, and tick() calls this again on its next turn.
        if (best != null) {
            mob.setTarget(best);
        }
    }

    private static Ability pick(Boss b, long now, LivingEntity target) {
        List<Ability> options = new ArrayList<>();
        // Real distance, taken once, is used only for the six-block melee limit.
        double dist = Math.sqrt(target.distanceToSqr(b.entity));
        for (Ability a : b.spec.abilities()) {
            // ENRAGE is never picked here; tick() triggers it on the phase change. Abilities with
            // a higher minPhase wait for phase two.
            if (a == Ability.ENRAGE || a.minPhase > b.phase) {
                continue;
            }
            // A missing entry reads as 0, so unused abilities are always ready.
            if (b.ready.getOrDefault(a, 0L) > now) {
                continue;
            }
            // The two melee abilities need the target within 6 blocks; every other ability may be
            // chosen at range.
            boolean melee = a == Ability.GROUND_SLAM || a == Ability.BLOOD_FLURRY;
            if (melee && dist > 6) {
                continue;
            }
            options.add(a);
        }
        // Each ready ability has the same chance; an empty list means nothing is used this tick.
        return options.isEmpty() ? null : options.get(RANDOM.nextInt(options.size()));
    }

    /** Berserk: the boss gains lasting strength, speed and resistance. */
    private static void enrage(Boss b) {
        LivingEntity e = b.entity;
        ServerLevel level = (ServerLevel) e.level();
        // Strength at amplifier 1 and speed and resistance at 0, each with duration -1.
        Compat.addEffect(e, Fx.E.STRENGTH, -1, 1);
        Compat.addEffect(e, Fx.E.SPEED, -1, 0);
        Compat.addEffect(e, Fx.E.RESISTANCE, -1, 0);
        Fx.burst(level, Fx.P.FLAME, e, 80, 0.2);
        Fx.burst(level, Fx.P.SOUL_FIRE, e, 40, 0.1);
        Fx.sound(e, Fx.S.ROAR, 2.0F, 0.6F);
        // The red flash and shake reach players in this level within 48 blocks.
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(e) < 48 * 48) {
                Players.send(p, Packets.fx(Packets.Fx.FLASH_RED, 1.0F));
                Players.send(p, Packets.fx(Packets.Fx.SHAKE, 1.0F));
            }
        }
    }

    // abilities --------------------------------------------------------

    private static void perform(Boss b, Mob boss, LivingEntity target, Ability a) {
        ServerLevel level = (ServerLevel) boss.level();
        // Damage is read from the attribute at cast time and used as the base for every ability;
        // for example 20 gives a ground slam hit of 28.
        double dmg = Compat.attrValue(boss, Fx.A.ATTACK_DAMAGE);
        switch (a) {
            // The ring is drawn where the boss stands now, but the landing step reads
            // boss.position() again 14 ticks later, so the blast follows the boss if it moved.
            case GROUND_SLAM -> telegraphRing(level, boss.position(), 5.0, 14,
                    Fx.P.CRIT, () -> {
                        Compat.blockBurst(level, boss.position(), 5.0, 60);
                        Fx.ring(level, Fx.P.EXPLOSION, boss.position().add(0, 0.2, 0), 4.0, 12);
                        Fx.sound(boss, Fx.S.SLAM, 2.0F, 0.6F);
                        for (LivingEntity near : Targets.around(boss, boss.position(), 5.0)) {
                            Combat.hit(boss, near, dmg * 1.4, Combat.Kind.PHYSICAL);
                            Compat.push(near, near.position().subtract(boss.position())
                                    .normalize().scale(0.8).add(0, 0.7, 0));
                        }
                    });

            // Three zombie creations are tried; any that do not come out as a Mob are skipped, so
            // fewer may appear.
            case SUMMON_HOLLOWS -> {
                Fx.sound(boss, Fx.S.ROAR, 1.5F, 1.2F);
                for (int i = 0; i < 3; i++) {
                    Entity add = Compat.create(level, "minecraft:zombie");
                    if (add instanceof Mob z) {
                        double ang = RANDOM.nextDouble() * Math.PI * 2;
                        z.setPos(boss.getX() + Math.cos(ang) * 3, boss.getY(),
                                boss.getZ() + Math.sin(ang) * 3);
                        z.addTag(Mobs.SEEN);
                        // The adds' level is half the boss level, at least 1: level 7 gives 3,
                        // level 1 gives 0 and then 1.
                        z.addTag(Mobs.LEVEL + Math.max(1, b.spec.level() / 2));
                        z.setCustomName(Component.literal("Hollow")
                                .withStyle(ChatFormatting.GRAY));
                        level.addFreshEntity(z);
                        z.setTarget(target);
                        Fx.burst(level, Fx.P.SOUL, z, 20, 0.05);
                    }
                }
            }

            // Wider and slower than the slam: a 7-block ring that lands after 16 ticks and adds
            // frost to each entity it hits.
            case FROST_NOVA -> telegraphRing(level, boss.position(), 7.0, 16,
                    Fx.P.SNOWFLAKE, () -> {
                        Fx.burst(level, Fx.P.SNOWFLAKE, boss.position().add(0, 1, 0),
                                200, 3.5, 0.2);
                        Fx.sound(boss, Fx.S.FROST, 2.0F, 0.6F);
                        for (LivingEntity near : Targets.around(boss, boss.position(), 7.0)) {
                            Combat.hit(boss, near, dmg * 0.8, Combat.Kind.MAGIC);
                            Status.add(near, StatusType.FROST, 60.0, boss);
                        }
                    });

            // Five bolts, 5 ticks apart at ticks 1, 6, 11, 16 and 21; each one can hit with a 70
            // percent chance.
            case ICE_VOLLEY -> {
                for (int i = 0; i < 5; i++) {
                    // Each bolt checks that both boss and target are still alive, since they may
                    // die between casting and firing.
                    RbServer.later(i * 5 + 1, () -> {
                        if (!boss.isAlive() || !target.isAlive()) {
                            return;
                        }
                        Fx.line(level, Fx.P.SNOWFLAKE, boss.getEyePosition(),
                                target.getEyePosition(), 0.4);
                        Fx.sound(boss, Fx.S.FROST, 0.8F, 1.6F);
                        if (RANDOM.nextDouble() < 0.7) {
                            Combat.hit(boss, target, dmg * 0.5, Combat.Kind.MAGIC);
                            Status.add(target, StatusType.FROST, 25.0, boss);
                        }
                    });
                }
            }

            // The destination is three blocks against the target's flat look direction, at the
            // target's own height.
            case BLINK -> {
                Vec3 behind = target.position().subtract(
                        Targets.flatLook(target).scale(3));
                Fx.burst(level, Fx.P.PORTAL, boss, 40, 0.5);
                boss.teleportTo(behind.x, target.getY(), behind.z);
                Fx.burst(level, Fx.P.REVERSE_PORTAL, boss, 40, 0.3);
                Fx.sound(boss, Fx.S.TELEPORT, 1.0F, 0.8F);
            }

            // Six strike points are fixed at cast time, scattered around the target with a
            // Gaussian spread of 3, so moving away avoids them.
            case LIGHTNING_BARRAGE -> {
                for (int i = 0; i < 6; i++) {
                    Vec3 p = target.position().add(RANDOM.nextGaussian() * 3,
                            0, RANDOM.nextGaussian() * 3);
                    // Rings start at ticks 0, 6 and so on up to 30, and each one strikes 14 ticks
                    // after it starts, so hits land from tick 14 to 44.
                    RbServer.later(i * 6, () -> telegraphRing(level, p, 2.5, 14,
                            Fx.P.ELECTRIC, () -> {
                                Compat.lightning(level, p, true);
                                for (LivingEntity near : Targets.around(boss, p, 2.5)) {
                                    Combat.hit(boss, near, dmg * 0.9, Combat.Kind.LIGHTNING);
                                }
                            }));
                }
            }

            // The start point is taken before the push, so the hit line covers the path the boss
            // actually travelled.
            case STORM_DASH -> {
                Vec3 start = boss.position();
                Vec3 dir = target.position().subtract(start).normalize();
                Compat.push(boss, dir.scale(2.2).add(0, 0.2, 0));
                Fx.sound(boss, Fx.S.THUNDER, 1.0F, 1.4F);
                // After 5 ticks every entity within 1.3 of the segment from start to where the
                // boss is now, both raised by 1, takes lightning damage.
                RbServer.later(5, () -> {
                    Fx.line(level, Fx.P.ELECTRIC, start.add(0, 1, 0),
                            boss.position().add(0, 1, 0), 0.2);
                    for (LivingEntity near : Targets.segment(boss, start.add(0, 1, 0),
                            boss.position().add(0, 1, 0), 1.3)) {
                        Combat.hit(boss, near, dmg * 1.1, Combat.Kind.LIGHTNING);
                    }
                });
            }

            // Three cone slashes five ticks apart; each step returns early if the boss has died.
            case BLOOD_FLURRY -> Arts.repeat(3, 5, step -> {
                if (!boss.isAlive()) {
                    return;
                }
                // The last argument grows with step, so each slash is drawn with a different
                // offset.
                Fx.slash(level, Fx.P.DAMAGE, boss, 3.0, 110.0, (step - 1) * 0.3);
                Fx.sound(boss, Fx.S.SWING, 1.0F, 1.2F);
                for (LivingEntity near : Targets.cone(boss, 4.0, 110.0)) {
                    Combat.hit(boss, near, dmg * 0.7, Combat.Kind.PHYSICAL);
                    Status.add(near, StatusType.BLEED, 30.0, boss);
                }
            }, boss);

            // The largest and slowest telegraph: an 8-block ring that lands after 22 ticks,
            // trading low damage for a long bleed.
            case BLOOD_BLOOM -> telegraphRing(level, boss.position(), 8.0, 22,
                    Fx.P.DAMAGE, () -> {
                        Compat.dust(level, 0xB3262B, 2.2F, boss.getX(), boss.getY() + 1,
                                boss.getZ(), 200, 3.5);
                        Fx.sound(boss, Fx.S.BLEED, 2.0F, 0.6F);
                        for (LivingEntity near : Targets.around(boss, boss.position(), 8.0)) {
                            Combat.hit(boss, near, dmg * 0.6, Combat.Kind.PHYSICAL);
                            Status.add(near, StatusType.BLEED, 70.0, boss);
                        }
                    });

            // Six impact points with a wider spread of 4, each starting 7 ticks after the one
            // before it.
            case METEOR_RAIN -> {
                for (int i = 0; i < 6; i++) {
                    Vec3 p = target.position().add(RANDOM.nextGaussian() * 4,
                            0, RANDOM.nextGaussian() * 4);
                    RbServer.later(i * 7, () -> {
                        // Flame bursts step down from 12 blocks above the point to 2, one every 2
                        // ticks, while the 14-tick ring counts down below them.
                        for (int t = 0; t < 12; t += 2) {
                            double h = 12 - t;
                            RbServer.later(t, () -> Fx.burst(level, Fx.P.FLAME,
                                    p.add(0, h, 0), 6, 0.2, 0.02));
                        }
                        telegraphRing(level, p, 3.0, 14, Fx.P.FLAME, () -> {
                            Fx.burst(level, Fx.P.EXPLOSION_BIG, p, 1, 0.0, 0.0);
                            Compat.sound(level, p.x, p.y, p.z, Fx.S.EXPLODE, 1.2F, 0.9F);
                            for (LivingEntity near : Targets.around(boss, p, 3.0)) {
                                Combat.hit(boss, near, dmg * 1.1, Combat.Kind.FIRE);
                                Compat.ignite(near, 4);
                            }
                        });
                    });
                }
            }

            // Up to the first three entities found within 20 blocks each get a pillar, in the
            // order Targets.around returns them.
            case FIRE_PILLARS -> {
                List<LivingEntity> victims = Targets.around(boss, boss.position(), 20.0);
                // subList with min() keeps this from failing when fewer than three entities are
                // found.
                for (LivingEntity v : victims.subList(0, Math.min(3, victims.size()))) {
                    // The pillar point is fixed at cast time, so a victim who moves out of the
                    // 2.5-block ring in 16 ticks is missed.
                    Vec3 p = v.position();
                    telegraphRing(level, p, 2.5, 16, Fx.P.SMOKE, () -> {
                        Fx.column(level, Fx.P.FLAME, p, 6.0, 50, 0.6);
                        Compat.sound(level, p.x, p.y, p.z, Fx.S.FIRE_WHOOSH, 1.2F, 0.7F);
                        for (LivingEntity near : Targets.around(boss, p.add(0, 1, 0), 2.5)) {
                            Combat.hit(boss, near, dmg * 1.2, Combat.Kind.FIRE);
                            Compat.ignite(near, 5);
                            Compat.push(near, new Vec3(0, 0.6, 0));
                        }
                    });
                }
            }

            // Acts at once with no telegraph: blindness for 60 ticks to every entity within 10
            // blocks.
            case ASH_CLOUD -> {
                Fx.burst(level, Fx.P.LARGE_SMOKE, boss.position().add(0, 1.5, 0), 120, 4.0, 0.05);
                Fx.burst(level, Fx.P.ASH, boss.position().add(0, 1.5, 0), 200, 6.0, 0.02);
                for (LivingEntity e : Targets.around(boss, boss.position(), 10.0)) {
                    Compat.addEffect(e, Fx.E.BLINDNESS, 60, 0);
                }
            }

            case CHARGE -> {
                Vec3 dir = target.position().subtract(boss.position()).normalize();
                Fx.sound(boss, Fx.S.ROAR, 1.5F, 1.0F);
                // Entity ids hit during this charge; add() returns false for an id already there,
                // so each entity takes damage once per charge.
                Set<Integer> hit = new HashSet<>();
                // A mounted boss pushes its vehicle instead, since pushing a rider would not move
                // the pair.
                Entity mover = boss.getVehicle() != null ? boss.getVehicle() : boss;
                for (int i = 0; i < 10; i++) {
                    // Ten pushes, one per tick from tick 8 to 17, after the roar has warned
                    // players.
                    RbServer.later(8 + i, () -> {
                        if (!boss.isAlive()) {
                            return;
                        }
                        Compat.push(mover, dir.scale(0.9));
                        Fx.burst(level, Fx.P.CLOUD, boss.position(), 4, 0.3, 0.01);
                        // The hit test is centred one block ahead of the boss along the charge
                        // direction.
                        for (LivingEntity near : Targets.around(boss, boss.position().add(dir), 1.8)) {
                            if (hit.add(near.getId())) {
                                Combat.hit(boss, near, dmg * 1.3, Combat.Kind.PHYSICAL);
                                Compat.push(near, dir.scale(1.4).add(0, 0.5, 0));
                            }
                        }
                    });
                }
            }

            // No telegraph: slowness at amplifier 2 for 50 ticks and weakness for 100 to every
            // entity within 12 blocks.
            case ROAR -> {
                Fx.sound(boss, Fx.S.ROAR, 2.5F, 0.5F);
                Fx.ring(level, Fx.P.SONIC_BOOM, boss.position().add(0, 1, 0), 3.0, 8);
                for (LivingEntity e : Targets.around(boss, boss.position(), 12.0)) {
                    Compat.addEffect(e, Fx.E.SLOWNESS, 50, 2);
                    Compat.addEffect(e, Fx.E.WEAKNESS, 100, 0);
                }
            }

            // The widest effect: darkness for 160 ticks to every entity within 24 blocks.
            case NIGHTFALL -> {
                Fx.sound(boss, Fx.S.WITHER, 1.5F, 0.5F);
                for (LivingEntity e : Targets.around(boss, boss.position(), 24.0)) {
                    Compat.addEffect(e, Fx.E.DARKNESS, 160, 0);
                }
            }
            // Abilities not listed here, ENRAGE among them, do nothing when performed.
            default -> { }
        }
    }

    /** A shrinking ring warning of a slow attack, which lands after {@code delay} ticks. */
    private static void telegraphRing(ServerLevel l, Vec3 at, double radius, int delay,
            Fx.P particle, Runnable then) {
        // Three shrinking rings, then the attack; for radius 5 and delay 14 the rings have radii
        // 5, 3.75 and 2.5 and show at ticks 1, 5 and 10.
        int steps = 3;
        for (int i = 0; i < steps; i++) {
            // Dividing by steps + 1 rather than steps keeps the last ring at half the radius
            // instead of shrinking it to nothing.
            double r = radius * (1.0 - (double) i / (steps + 1));
            // i * delay is worked out before the integer division, so 14 gives 1 + 0, 1 + 4 and 1
            // + 9.
            RbServer.later(1 + i * delay / steps,
                    () -> Fx.ring(l, particle, at.add(0, 0.15, 0), r, (int) (r * 8)));
        }
        // The attack lands on tick delay after the last ring, and nothing checks whether the boss
        // is still alive.
        RbServer.later(delay, then);
    }

    // bars & death -----------------------------------------------------

    private static void bars(MinecraftServer server) {
        // A separate list for each player, covering all levels; only summonable specs get a bar.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            List<Packets.BossBar> list = new ArrayList<>();
            for (Boss b : ACTIVE.values()) {
                // A bar shows for a living boss in the player's level within 64 blocks (squared
                // distance up to 4096).
                boolean visible = b.spec.summonable() && b.entity.isAlive() && b.entity.level() == p.level()
                        && b.entity.distanceToSqr(p) <= 64 * 64;
                if (!visible) {
                    continue;
                }
                list.add(new Packets.BossBar(b.entity.getId(), b.spec.name(),
                        b.entity.getHealth(), b.entity.getMaxHealth(),
                        b.spec.color(), b.phase));
                // At most three bars per player, taken in the map's iteration order.
                if (list.size() >= 3) {
                    break;
                }
            }
            // A non-empty list marks the player as a viewer. An empty list is sent only once, when
            // the player was a viewer, so their bars are cleared without sending empty packets
            // every 10 ticks.
            if (!list.isEmpty()) {
                BAR_VIEWERS.add(p.getUUID());
                Players.send(p, Packets.bosses(list));
            } else if (BAR_VIEWERS.remove(p.getUUID())) {
                Players.send(p, Packets.bosses(list));
            }
        }
    }

    /** A player damaged a boss — record them as a fighter. */
    static void onDamaged(LivingEntity target, ServerPlayer attacker) {
        // Hits on untracked entities are ignored; the same player added twice still counts once in
        // the set.
        Boss b = ACTIVE.get(target.getUUID());
        if (b != null) {
            b.fighters.add(attacker.getUUID());
        }
    }

    /**
     * The boss fell. Anyone who fought it — and anyone nearby — is rewarded
     * with runes and its unique drops. Returns true when the entity was a boss.
     */
    static boolean onDeath(LivingEntity entity) {
        // The entry is removed first, so tick() and bars() stop seeing this boss at once.
        Boss b = ACTIVE.remove(entity.getUUID());
        // An untracked boss is still rewarded through its spec, but with no fighters.
        BossSpec spec = b != null ? b.spec : specOf(entity);
        if (spec == null) {
            return false;
        }
        ServerLevel level = (ServerLevel) entity.level();
        // The fighter count goes into the rune formula, so an untracked boss passes 0.
        Set<UUID> fighters = b != null ? b.fighters : new HashSet<>();

        Fx.burst(level, Fx.P.SOUL, entity, 80, 0.1);
        Fx.burst(level, Fx.P.END_ROD, entity, 60, 0.2);
        Compat.sound(level, entity.getX(), entity.getY(), entity.getZ(),
                Fx.S.BOSS_DEATH, 2.0F, 1.0F);

        // Rewards go to players in this level who fought, or who are within 80 blocks; fighters in
        // another level get nothing.
        for (ServerPlayer p : level.players()) {
            if (!fighters.contains(p.getUUID())
                    && p.distanceToSqr(entity) > 80 * 80) {
                continue;
            }
            PlayerData d = RbServer.data(p);
            // felled records a spec only once per player, on the first kill; the kill handling
            // below runs on every kill.
            boolean first = !d.hasFelled(spec.id());
            if (first) {
                d.felled.add(spec.id());
            }
            Feats.felled(p, spec);
            // Every recipient gets the same rune amount, worked out from the spec's base and the
            // number of fighters.
            long runes = Runes.forBoss(ServerConfig.INSTANCE, spec.runes(), fighters.size());
            Players.giveRunes(p, runes);
            // Loot is rolled again for each player, so players may get different drops.
            for (Loot.Drop drop : Loot.forBoss(spec, RANDOM)) {
                Players.give(p, drop.id(), drop.count());
            }
            Players.banner(p, Packets.Banner.SOVEREIGN_FELLED,
                    Lang.en(Lang.B_FELLED), spec.name());
            Players.send(p, Packets.fx(Packets.Fx.FLASH_GOLD, 1.0F));
            Players.sync(p);
            // Each player's data is synced and saved right after their reward, one player at a
            // time.
            RbServer.save(p);
        }
        // True for any entity with a spec, tracked or not, so callers can treat it as a boss
        // death.
        return true;
    }

    public static void clear() {
        // Drops all boss state and bar viewers at once without sending any packets.
        ACTIVE.clear();
        BAR_VIEWERS.clear();
    }

    /**
     * Static utility; never instantiated.
     */
    private BossManager() { }
}
