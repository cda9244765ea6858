/*
 * Grants advancements for mod progress. Each grant resolves a feat id through Feat.get and skips
 * ids it does not know. The milestone checks grant every threshold reached, not only the newest.
 * On login, join unlocks all recipes and rebuilds earned advancements from persisted player data.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.item.Recipes;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Advancement rewards for what the mod does. Every grant goes through {@link Compat#grantAdvancement}.
 */
public final class Feats {
    private Feats() {}

    /**
     * Unknown feat ids are ignored silently.
     */
    public static void grant(ServerPlayer player, String feat) {
        Feat f = Feat.get(feat);
        if (f != null) Compat.grantAdvancement(player, f.path());
    }

    /** Player level milestones. */
    public static void levels(ServerPlayer player, PlayerData d) {
        for (int i = 0; i < Feat.LEVEL_THRESHOLDS.length; i++) {
            // Every reached threshold is granted on each call, so lower milestones are granted
            // again too.
            if (d.level() >= Feat.LEVEL_THRESHOLDS[i]) grant(player, Feat.LEVEL_FEATS[i]);
        }
    }

    /** After any upgrade: tempered at +10 on the standard path, +4 otherwise; masterwork at the path's max. */
    public static void reinforced(ServerPlayer player, WeaponSpec spec, int level) {
        // On the standard path, level 10 earns TEMPERED; on any other path, level 4 does.
        int tempered = spec.path == WeaponSpec.Path.STANDARD ? 10 : 4;
        if (level >= tempered) grant(player, Feat.TEMPERED);
        if (level >= spec.path.max) grant(player, Feat.MASTERWORK);
    }

    public static void felled(ServerPlayer player, BossSpec boss) {
        // Only summonable bosses have a fell feat granted.
        if (boss.summonable()) grant(player, Feat.fell(boss));
    }

    public static void shards(ServerPlayer player, PlayerData d) {
        // Granted once the number of held shards reaches the number of shard types.
        if (d.shards.size() >= CrownShard.values().length) grant(player, Feat.CROWN);
    }

    /**
     * Login sweep: unlocks every recipe, then re-grants the advancement for every persisted fact.
     */
    public static void join(ServerPlayer player) {
        // Recipes are unlocked for every joining player, even one without an origin.
        List<String> recipes = new ArrayList<>();
        for (Recipes.Recipe r : Recipes.all()) recipes.add(r.id());
        Compat.unlockRecipes(player, recipes);

        PlayerData d = RbServer.data(player);
        // A player without an origin gets the recipes but no advancements.
        if (!d.hasOrigin()) return;
        grant(player, Feat.ROOT);
        levels(player, d);
        if (!d.shrines.isEmpty()) grant(player, Feat.KINDLE);
        if (d.champions > 0) grant(player, Feat.CHAMPION);
        if (d.deaths > 0) grant(player, Feat.DIED);
        for (BossSpec boss : Bosses.all()) if (d.hasFelled(boss.id())) felled(player, boss);
        shards(player, d);
    }
}
