/*
 * Gives hostile mobs a level, and sometimes elite status, when they load; keeps track of elites
 * for aura particles; and pays rewards on death. All per-mob state lives in entity tags: SEEN,
 * LEVEL plus a number, ELITE and the affix tags. The ELITES map is only a runtime index by entity
 * id. onLoad rebuilds it from tags, and tickAuras and onDeath prune it. onDeath reads the level
 * and elite tags written at load time to work out runes and loot. For players, it stores their
 * runes as a recoverable LostRunes record.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.EliteAffix;
import io.meltevel.runeborn.core.mob.Loot;
import io.meltevel.runeborn.core.mob.MobLevels;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;

/** Mob leveling, elite spawning, and kill / death rewards. */
public final class Mobs {
    /** Tag applied to every mob we touched, to avoid processing twice. */
    public static final String SEEN = "runeborn.seen";
    /**
     * The level number follows this prefix, so level 12 is the tag runeborn.lvl.12.
     */
    public static final String LEVEL = "runeborn.lvl.";
    public static final String ELITE = "runeborn.elite";

    /**
     * A single shared Random drives level rolls, elite chances, affixes and loot.
     */
    private static final Random RANDOM = new Random();
    /**
     * Holds strong references to live elites, so entries are removed on death and swept for
     * removed or dead mobs on each aura tick.
     */
    private static final Map<Integer, Mob> ELITES = new HashMap<>();

    /** Level of a tagged mob (1 if untagged). */
    public static int level(Entity e) {
        // Only the first tag with the prefix counts; a malformed suffix returns 1 instead of
        // searching later tags.
        for (String tag : Compat.tags(e)) {
            if (tag.startsWith(LEVEL)) {
                try {
                    return Integer.parseInt(tag.substring(LEVEL.length()));
                } catch (NumberFormatException ignored) {
                    return 1;
                }
            }
        }
        return 1;
    }

    public static boolean isElite(Entity e) {
        return Compat.tags(e).contains(ELITE);
    }

    /**
     * Collects every tag that EliteAffix recognises, in tag order; makeElite applies at most two
     * affixes.
     */
    public static List<EliteAffix> affixes(Entity e) {
        List<EliteAffix> out = new ArrayList<>(2);
        for (String tag : Compat.tags(e)) {
            EliteAffix a = EliteAffix.fromTag(tag);
            if (a != null) out.add(a);
        }
        return out;
    }

    /** Leveling + elite roll for a freshly loaded mob. */
    public static void onLoad(Entity entity, ServerLevel level) {
        if (!(entity instanceof Mob mob)) return;
        // Mobs already processed, such as those reloaded from saved chunks, are not rolled again,
        // but elites are registered again so their auras resume.
        if (Compat.tags(mob).contains(SEEN)) {
            if (isElite(mob)) ELITES.put(mob.getId(), mob);
            return;
        }
        // Non-hostile mobs never get SEEN, so they are rechecked on each load and are never
        // levelled.
        if (!(mob instanceof Enemy)) return;
        // SEEN is set before the config and boss checks, so bosses, and mobs loaded while levels
        // are off, stay unlevelled even if levels are turned on later.
        mob.addTag(SEEN);
        ServerConfig cfg = ServerConfig.INSTANCE;
        if (!cfg.mobLevelsEnabled || BossManager.isBoss(mob)) return;
        BlockPos world = Compat.spawnPos(level);
        double dx = mob.getX() - world.getX(), dz = mob.getZ() - world.getZ();
        MobLevels.Realm realm = MobLevels.Realm.of(Compat.dimensionId(level));
        // The level depends on horizontal distance from the world spawn, with height and realm
        // passed separately; a mob at dx 300 and dz 400 is passed a distance of 500.
        int lvl = MobLevels.level(cfg, realm, Math.sqrt(dx * dx + dz * dz), mob.getY(), RANDOM);
        mob.addTag(LEVEL + lvl);
        // Multipliers become bonus fractions: 1.8 becomes 0.8. At a multiplier of 1.0 or below, no
        // modifier is added.
        double hp = MobLevels.healthMultiplier(cfg, lvl) - 1.0;
        double dmg = MobLevels.damageMultiplier(cfg, lvl) - 1.0;
        if (hp > 0) Compat.setModifier(mob, Fx.A.MAX_HEALTH, "zone_health", hp, true);
        if (dmg > 0) Compat.setModifier(mob, Fx.A.ATTACK_DAMAGE, "zone_damage", dmg, true);
        // Mob types with a boss entry never roll an elite.
        if (Bosses.vanilla(Compat.entityTypeId(mob)) == null
            && RANDOM.nextDouble() < cfg.eliteChance && !mob.isBaby()) {
            // A mob becomes elite only if its type has no boss entry, the roll falls below
            // eliteChance and it is an adult; types with a boss entry skip the random draw
            // entirely.
            makeElite(mob, lvl);
        }
        // Health is refilled after the max-health modifiers are added; otherwise the mob would
        // keep its old health, below the raised maximum.
        mob.setHealth(mob.getMaxHealth());
    }

    /**
     * Adds one random affix, and a second from level 30 up. If the second roll repeats the first,
     * it is dropped, so an elite at level 30 or above can still have just one affix.
     */
    public static void makeElite(Mob mob, int level) {
        mob.addTag(ELITE);
        EliteAffix a = EliteAffix.random(RANDOM);
        mob.addTag(a.tag());
        EliteAffix b = null;
        if (level >= 30) {
            b = EliteAffix.random(RANDOM);
            if (b != a) mob.addTag(b.tag());
            else b = null;
        }
        // Every elite gets these health and damage bonuses under their own modifier names,
        // separate from the zone ones.
        Compat.setModifier(mob, Fx.A.MAX_HEALTH, "elite_health", 1.5, true);
        Compat.setModifier(mob, Fx.A.ATTACK_DAMAGE, "elite_damage", 0.4, true);
        for (EliteAffix affix : b == null ? List.of(a) : List.of(a, b)) {
            switch (affix) {
                case IRONCLAD -> {
                    Compat.addEffect(mob, Fx.E.RESISTANCE, -1, 1);
                    Compat.setModifier(mob, Fx.A.ARMOR, "elite_armor", 6.0, false);
                }
                case FRENZIED -> {
                    Compat.addEffect(mob, Fx.E.SPEED, -1, 0);
                    Compat.addEffect(mob, Fx.E.STRENGTH, -1, 0);
                }
                case WARDED -> {
                    Compat.addEffect(mob, Fx.E.REGENERATION, -1, 0);
                    Compat.addEffect(mob, Fx.E.ABSORPTION, -1, 2);
                }
                case COLOSSAL -> {
                    Compat.setModifier(mob, Fx.A.SCALE, "elite_scale", 0.35, true);
                    // COLOSSAL adds this health bonus on top of elite_health.
                    Compat.setModifier(mob, Fx.A.MAX_HEALTH, "elite_colossal", 0.5, true);
                }
                case BLAZING -> {
                    Compat.addEffect(mob, Fx.E.FIRE_RESISTANCE, -1, 0);
                }
            }
        }
        // The name lists the affix titles, then the mob type: gold titles followed by a yellow
        // type name.
        StringBuilder title = new StringBuilder(a.title);
        if (b != null) title.append(' ').append(b.title);
        Component name = Component.literal(title + " ").withStyle(ChatFormatting.GOLD)
            .append(mob.getType().getDescription().copy().withStyle(ChatFormatting.YELLOW));
        mob.setCustomName(name);
        // Health is refilled again because the elite and affix modifiers raised max health.
        mob.setHealth(mob.getMaxHealth());
        ELITES.put(mob.getId(), mob);
    }

    /** Elite auras: periodic particles on all tracked elites. */
    public static void tickAuras() {
        // Pruning comes before the loop, so dead or unloaded elites stop emitting particles and
        // their references are released.
        ELITES.values().removeIf(m -> m.isRemoved() || !m.isAlive());
        for (Mob mob : ELITES.values()) {
            if (!(mob.level() instanceof ServerLevel level)) continue;
            List<EliteAffix> a = affixes(mob);
            // The aura colour comes from the first affix; an elite without affix tags uses a fixed
            // fallback colour.
            int color = a.isEmpty() ? 0xE8C266 : a.get(0).color;
            Compat.dust(level, color, 1.0F, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5,
                mob.getZ(), 3, mob.getBbWidth() * 0.6);
        }
    }

    /** Death handling: player deaths, boss deaths and rewards for player kills. */
    public static void onDeath(LivingEntity entity, DamageSource source) {
        // Status and elite entries are cleared on every death, before the running and level
        // checks, so nothing is left behind even when rewards are skipped.
        Status.forget(entity.getId());
        ELITES.remove(entity.getId());
        if (!RbServer.running() || !(entity.level() instanceof ServerLevel level)) return;
        if (entity instanceof ServerPlayer player) {
            onPlayerDeath(player);
            return;
        }
        // When BossManager reports a boss death, it handles that death alone and the regular
        // rewards below are skipped.
        if (BossManager.onDeath(entity)) return;
        ServerPlayer slayer = killer(entity, source);
        if (slayer == null || !(entity instanceof Mob mob)) return;
        PlayerData d = RbServer.data(slayer);
        ServerConfig cfg = ServerConfig.INSTANCE;
        int lvl = level(mob);
        boolean elite = isElite(mob);
        double maxHp = Compat.attrBase(mob, Fx.A.MAX_HEALTH);
        MobLevels.Realm realm = MobLevels.Realm.of(Compat.dimensionId(level));
        // The reward depends on base max health, level, realm and the elite flag.
        long runes = Runes.forKill(cfg, maxHp, lvl, realm, elite);
        // Non-hostile kills pay a quarter, at least 1: 10 becomes 2 and 3 becomes 1.
        if (!(mob instanceof Enemy)) runes = Math.max(1, runes / 4);
        Players.giveRunes(slayer, runes);
        d.kills++;
        if (elite) {
            d.champions++;
            Feats.grant(slayer, Feat.CHAMPION);
            Players.banner(slayer, Packets.Banner.CHAMPION_SLAIN, Lang.en(Lang.B_CHAMPION),
                mob.getName().getString() + " · +" + Runes.format(runes));
            Fx.sound(mob, Fx.S.CHIME, 1.0F, 1.2F);
        }
        // The BLOOM shard heals the killer by 3% of max health per rewarded kill.
        if (d.shard() == CrownShard.BLOOM) slayer.heal(slayer.getMaxHealth() * 0.03F);
        // Loot only from hostile mobs.
        if (mob instanceof Enemy) {
            // Loot rolls use the mob's level, its elite flag and the killer's luck.
            for (Loot.Drop drop : Loot.forMob(lvl, elite, Compat.luck(slayer), RANDOM)) {
                ItemStack stack = RbItems.stack(drop.id(), drop.count());
                // A drop id that yields no item comes back as an empty stack and is skipped.
                if (!stack.isEmpty()) {
                    level.addFreshEntity(new ItemEntity(level, mob.getX(),
                        mob.getY() + 0.5, mob.getZ(), stack));
                }
            }
        }
    }

    /**
     * Credits the player who dealt the killing blow; failing that, the entity the game credits
     * with the kill. Returns null when neither is a server player.
     */
    static ServerPlayer killer(LivingEntity entity, DamageSource source) {
        if (source.getEntity() instanceof ServerPlayer player) return player;
        if (entity.getKillCredit() instanceof ServerPlayer player) return player;
        return null;
    }

    private static void onPlayerDeath(ServerPlayer player) {
        PlayerData d = RbServer.data(player);
        d.deaths++;
        // Only when dropRunesOnDeath is on, the current runes move into a LostRunes record half a
        // block above the death spot, and the purse is emptied. Dying with no runes clears any
        // older record. Each death overwrites the record, so runes from an earlier death that were
        // not reclaimed are lost.
        if (ServerConfig.INSTANCE.dropRunesOnDeath) {
            if (d.runes > 0) {
                d.lost = new PlayerData.LostRunes(d.runes, Compat.dimensionId(player.level()),
                    player.getX(), player.getY() + 0.5, player.getZ());
                d.runes = 0L;
                Players.message(player, Lang.MSG_RUNES_LOST);
            } else {
                d.lost = null;
            }
        }
        Players.banner(player, Packets.Banner.YOU_DIED, Lang.en(Lang.B_DIED), "");
        Feats.grant(player, Feat.DIED);
        Players.sync(player);
        // The player is saved right away, so the death count and the lost-runes record are written
        // immediately.
        RbServer.save(player);
    }

    private Mobs() {
    }
}
