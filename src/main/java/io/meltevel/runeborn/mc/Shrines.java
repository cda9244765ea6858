/*
 * Runs the server side of shrine blocks. Using a block either adds a new named record to the
 * player's shrine list or finds the existing one. It then stores that shrine's coordinates in the
 * session, restores the player unless a mob is targeting them, and opens the shrine screen.
 * Actions chosen on that screen come back through action, which first requires near to confirm
 * that the session's shrine still stands within 8 blocks. It then hands off to travel, smithing,
 * shop, relic, flask or attribute handlers and syncs the player. The session shrine fields are
 * shared state: use and travel write them, while near and REST read them.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.shop.Merchant;
import io.meltevel.runeborn.core.shrine.ShrineNames;
import io.meltevel.runeborn.core.shrine.ShrineRecord;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.Upgrades;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shrines. A shrine is any shrine block; interacting with one lazily
 * registers it in the player's list — there is no admin step to "place" a
 * shrine. Resting restores the player, refills the flasks, clears harmful
 * effects and, if configured, sets the respawn point here.
 */
public final class Shrines {

    /* -------------------------------------------------------------- */
    /* Block interaction                                               */
    /* -------------------------------------------------------------- */

    /** A player used a shrine block. */
    public static void use(ServerPlayer player, BlockPos pos) {
        if (!RbServer.running()) return;
        PlayerData d = RbServer.data(player);
        if (!d.hasOrigin()) {
            // Nothing can be done at a shrine before choosing an origin.
            Players.send(player, Packets.open(Packets.Screen.ORIGIN, "", "", 0, 0, 0));
            return;
        }
        ServerLevel level = player.level();
        String dim = Compat.dimensionId(level);
        // Shrines are matched by dimension plus exact block coordinates, so the same position in
        // another dimension counts as a separate shrine; a negative index means the player has not
        // kindled this one.
        int index = d.shrineIndex(dim, pos.getX(), pos.getY(), pos.getZ());
        ShrineRecord record;
        if (index < 0) {
            // Kindle: remember it, name it, feel it.
            String name = ShrineNames.generate(Compat.biomeId(level, pos), dim,
                    pos.getX(), pos.getY(), pos.getZ());
            record = new ShrineRecord(name, dim, pos.getX(), pos.getY(), pos.getZ());
            // The record is appended, so list order is kindling order; the TRAVEL index sent back
            // by the screen refers to this order.
            d.shrines.add(record);
            Players.banner(player, Packets.Banner.SHRINE_KINDLED, Lang.en(Lang.B_KINDLED), name);
            Feats.grant(player, Feat.KINDLE);
            // Adding 0.5 on each axis places the sound at the centre of the shrine block rather
            // than its corner.
            Compat.sound(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    Fx.S.SHRINE_KINDLE, 1.0f, 1.0f);
            Fx.column(level, Fx.P.FLAME, Vec3.atBottomCenterOf(pos).add(0, 1, 0),
                    3, 30, 0.2);
            Fx.burst(level, Fx.P.END_ROD, Vec3.atCenterOf(pos).add(0, 1, 0), 40, 0.6, 0.08);
        } else {
            record = d.shrines.get(index);
        }
        Session s = RbServer.session(player);
        // These fields mark the shrine the player is at; near and the REST action read them, so
        // screen actions only work after a use like this one.
        s.shrineDimension = dim; s.shrineX = pos.getX(); s.shrineY = pos.getY(); s.shrineZ = pos.getZ();
        // Resting here passes effects=false, so only the explicit REST action plays the rest sound
        // and particles; under aggro the screen still opens but nothing is restored.
        if (!enemiesNear(player)) rest(player, record, /*effects*/ false);
        // Syncing before opening the screen lets the client show a newly kindled shrine and
        // restored values.
        Players.sync(player);
        Players.send(player, Packets.open(Packets.Screen.SHRINE,
                record.name, dim, pos.getX(), pos.getY(), pos.getZ()));
    }

    /** Aggro blocks resting; the shrine screen still opens. */
    private static boolean enemiesNear(ServerPlayer player) {
        // The box reaches 16 blocks in each direction; only living mobs whose current target is
        // this player count, so nearby mobs that have not targeted them do not block resting.
        AABB box = player.getBoundingBox().inflate(16.0);
        return !player.level().getEntitiesOfClass(Mob.class, box,
                m -> m.getTarget() == player && m.isAlive()).isEmpty();
    }

    /** Restore everything and, if configured, set the respawn point. */
    private static void rest(ServerPlayer player, ShrineRecord record, boolean effects) {
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        player.setHealth(player.getMaxHealth());
        d.setFocus(d.maxFocus());
        // Stamina lives on the session while focus and flasks are stored on PlayerData.
        s.stamina = d.maxStamina();
        d.refillFlasks();
        Compat.clearHarmful(player);
        Status.forget(player.getId());
        // The rested shrine is stored as record.copy() rather than as the list entry itself.
        d.rested = record.copy();
        if (ServerConfig.INSTANCE.shrineSetsRespawn) {
            ServerLevel level = player.level();
            // The respawn point is a clear standing spot next to the shrine, not the shrine block
            // itself.
            net.minecraft.core.BlockPos stand = standingSpot(level, new net.minecraft.core.BlockPos(
                    record.x, record.y, record.z));
            Compat.setRespawn(player, level, stand, player.getYRot());
        }
        if (effects) {
            Fx.sound(player, Fx.S.SHRINE_REST, 1, 1);
            Fx.burst(player.level(), Fx.P.HAPPY, player, 16, 0.05);
        }
    }

    /**
     * A spot on solid ground beside the shrine block, checking each
     * neighbour and up to two blocks below it; falls back to above the shrine.
     */
    static net.minecraft.core.BlockPos standingSpot(ServerLevel level,
            net.minecraft.core.BlockPos shrine) {
        // Candidates are tried in this order and the first match wins: the four sides, then the
        // south-east and north-west diagonals, then the block above.
        net.minecraft.core.BlockPos[] around = {
                shrine.south(), shrine.north(), shrine.east(), shrine.west(),
                shrine.south().east(), shrine.north().west(), shrine.above() };
        for (net.minecraft.core.BlockPos p : around) {
            // dy runs 0, -1, -2. A spot qualifies when feet and head are air and the block below
            // the feet is not. Example: a shrine at y=64 on flat ground gives feet at y=64 beside
            // it, with solid ground at y=63.
            for (int dy = 0; dy >= -2; dy--) {
                net.minecraft.core.BlockPos feet = p.above(dy);
                if (level.getBlockState(feet).isAir()
                        && level.getBlockState(feet.above()).isAir()
                        && !level.getBlockState(feet.below()).isAir()) {
                    return feet;
                }
            }
        }
        // The fallback is returned without checking whether it is clear.
        return shrine.above();
    }

    /* -------------------------------------------------------------- */
    /* Screen actions                                                  */
    /* -------------------------------------------------------------- */

    /** True when the player is within 8 blocks of the shrine they last used. */
    public static boolean near(ServerPlayer player) {
        Session s = RbServer.session(player);
        // A shrine in another dimension never counts as near, whatever its coordinates.
        if (!s.hasShrine() || !s.shrineDimension.equals(Compat.dimensionId(player.level()))) {
            return false;
        }
        net.minecraft.core.BlockPos pos =
                new net.minecraft.core.BlockPos(s.shrineX, s.shrineY, s.shrineZ);
        // Squared distances are compared with 64, measured to the block centre, so exactly 8
        // blocks away still passes.
        if (player.distanceToSqr(Vec3.atCenterOf(pos)) > 8.0 * 8.0) return false;
        // The shrine block must still be there.
        return player.level().getBlockState(pos).getBlock() == io.meltevel.runeborn.mc.RbItems.shrineBlock;
    }

    /** Apply an action chosen on the shrine screen. */
    public static void action(ServerPlayer player, Packets.ShrineAction action,
            int value, int extra, String id, int[] attrs) {
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        // Every action is refused unless near passes, so a screen left open after walking away
        // does nothing.
        if (!near(player)) {
            Players.actionBar(player, Lang.MSG_TOO_FAR);
            return;
        }
        // The smithing multiplier only affects upgrade and infusion costs.
        double smithMult = ServerConfig.INSTANCE.smithingCostMultiplier;
        switch (action) {
            case REST -> {
                // REST under aggro is ignored silently. The index is looked up again because
                // travel may have removed records.
                if (enemiesNear(player)) return;
                int idx = d.shrineIndex(s.shrineDimension, s.shrineX, s.shrineY, s.shrineZ);
                if (idx >= 0) rest(player, d.shrines.get(idx), true);
            }
            case TRAVEL -> travel(player, d, s, value);
            case UPGRADE -> upgrade(player, d, value, smithMult);
            case INFUSE -> infuse(player, d, value, extra, smithMult);
            // The quantity is clamped to 1..64, so 0 becomes 1 and 100 becomes 64.
            case BUY -> buy(player, d, value, Math.max(1, Math.min(64, extra)));
            case EXCHANGE -> exchange(player, id, value);
            case EQUIP_SHARD -> {
                // Only a shard the player owns can be equipped; unknown ids are ignored.
                if (d.shards.contains(id)) {
                    d.equippedShard = id;
                    Players.applyAttributes(player);
                    Fx.sound(player, Fx.S.SHARD, 1, 1);
                }
            }
            case FLASK_SPLIT -> {
                // The ember share is clamped to 0..flaskCharges; with 5 charges, a request of 7
                // becomes 5. Refilling then applies the new split.
                d.flaskEmberShare = Math.max(0, Math.min(d.flaskCharges, value));
                d.refillFlasks();
            }
            case REBIRTH -> rebirth(player, d, attrs);
        }
        Players.sync(player);
    }

    /* -------------------------------------------------------------- */
    /* Actions                                                         */
    /* -------------------------------------------------------------- */

    private static void travel(ServerPlayer player, PlayerData d, Session s, int index) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        // The index is bounds-checked against the list because it comes from the client.
        if (!cfg.shrineFastTravel || index < 0 || index >= d.shrines.size()) return;
        long now = RbServer.now();
        // The cooldown is multiplied by 20 before being compared with RbServer.now(), so 30
        // seconds needs a gap of 600 between travels.
        if (cfg.shrineTravelCooldownSeconds > 0
                && now - s.lastTravelAt < cfg.shrineTravelCooldownSeconds * 20L) {
            Players.actionBar(player, Lang.MSG_COOLDOWN);
            return;
        }
        ShrineRecord target = d.shrines.get(index);
        ServerLevel level = Compat.level(RbServer.server(), target.dimension);
        net.minecraft.core.BlockPos pos =
                new net.minecraft.core.BlockPos(target.x, target.y, target.z);
        // A missing level or a replaced block removes the record, which shifts the indices of all
        // later shrines down by one.
        if (level == null || level.getBlockState(pos).getBlock()
                != io.meltevel.runeborn.mc.RbItems.shrineBlock) {
            // The shrine is gone: forget it.
            d.shrines.remove(index);
            Players.actionBar(player, Lang.MSG_TRAVEL_FAIL);
            return;
        }
        Fx.burst(player.level(), Fx.P.SOUL_FIRE, player, 40, 0.1);
        Fx.sound(player, Fx.S.TELEPORT, 1, 0.8f);
        // The arrival spot is chosen in the destination level; adding 0.5 centres the player on
        // the block.
        net.minecraft.core.BlockPos spot = standingSpot(level, pos);
        Compat.teleport(player, level, spot.getX() + 0.5, spot.getY(),
                spot.getZ() + 0.5, player.getYRot(), player.getXRot());
        // The cooldown starts only after a successful teleport, so failed attempts do not use it
        // up.
        s.lastTravelAt = now;
        Feats.grant(player, Feat.TRAVEL);
        // The destination becomes the current shrine.
        s.shrineDimension = target.dimension;
        s.shrineX = target.x; s.shrineY = target.y; s.shrineZ = target.z;
        // Arrival effects a moment later.
        RbServer.later(2, () -> {
            Fx.burst(level, Fx.P.SOUL_FIRE, player, 40, 0.1);
            Fx.sound(player, Fx.S.TELEPORT, 1, 1.2f);
        });
    }

    /**
     * Upgrades the weapon in a hotbar slot by one level, with the cost taken from Upgrades.next.
     * Runes are checked first, then materials are taken, then runes are spent, so a failed
     * material take costs no runes. Creative mode skips runes but still needs materials. The pitch
     * rises 0.01 per level, so reaching level 5 plays at 0.95.
     */
    private static void upgrade(ServerPlayer player, PlayerData d, int slot, double mult) {
        ItemStack stack = slotStack(player, slot);
        WeaponSpec spec = RbItems.weapon(stack);
        if (spec == null) return;
        int cur = Stacks.upgrade(stack);
        Upgrades.Cost cost = Upgrades.next(spec, cur, mult);
        if (cost == null) return;
        if (!player.isCreative() && d.runes < cost.runes()) {
            Players.actionBar(player, Lang.NOT_ENOUGH_RUNES);
            return;
        }
        if (!Players.take(player, cost.materialId(), cost.count())) return;
        if (!player.isCreative()) d.spendRunes(cost.runes());
        Stacks.setUpgrade(stack, cur + 1);
        Feats.reinforced(player, spec, cur + 1);
        Fx.sound(player, Fx.S.SMITH, 1, 0.9f + (cur + 1) * 0.01f);
        Fx.burst(player.level(), Fx.P.LAVA, player, 6, 0.1);
    }

    /**
     * Sets a weapon's affinity, where affinityIndex indexes Affinity.ALL. Any affinity other than
     * STANDARD needs at least one matching whetstone in the inventory; it is only counted, not
     * consumed. spendRunes returning false means the player cannot pay.
     */
    private static void infuse(ServerPlayer player, PlayerData d, int slot,
            int affinityIndex, double mult) {
        ItemStack stack = slotStack(player, slot);
        WeaponSpec spec = RbItems.weapon(stack);
        if (spec == null || !spec.infusable()) return;
        if (affinityIndex < 0 || affinityIndex >= Affinity.ALL.length) return;
        Affinity affinity = Affinity.ALL[affinityIndex];
        if (affinity != Affinity.STANDARD && !player.isCreative()
                && Players.count(player, affinity.id() + "_whetstone") <= 0) {
            return;
        }
        long cost = Upgrades.infusionCost(mult);
        if (!player.isCreative() && !d.spendRunes(cost)) {
            Players.actionBar(player, Lang.NOT_ENOUGH_RUNES);
            return;
        }
        Stacks.setAffinity(stack, affinity);
        if (affinity != Affinity.STANDARD) Feats.grant(player, Feat.INFUSED);
        Fx.sound(player, Fx.S.SMITH, 1, 1.3f);
        Compat.dust(player.level(), affinity.color, 1.2f, player.getX(), player.getY() + 1,
                player.getZ(), 30, 0.6);
    }

    /**
     * Sells count units of a merchant offer once enough sovereigns are felled, unless the player
     * is in creative mode.
     */
    private static void buy(ServerPlayer player, PlayerData d, int offerIndex, int count) {
        Merchant.Offer offer = Merchant.get(offerIndex);
        if (offer == null) return;
        if (offer.sovereignsRequired() > d.sovereignsFelled() && !player.isCreative()) return;
        // Weapons and unstackable materials are bought one at a time.
        WeaponSpec weapon = Weapons.get(offer.itemId());
        // Because && binds tighter than ||, this reads as: weapon, or a known material whose stack
        // size is 1.
        if (weapon != null || Materials.get(offer.itemId()) != null
                && Materials.get(offer.itemId()).stack() == 1) {
            count = 1;
        }
        // The price scales with count; an offer priced at 200 bought 3 times costs 600 runes and
        // gives three times offer.count() items.
        long price = offer.price(ServerConfig.INSTANCE.merchantPriceMultiplier) * count;
        if (!player.isCreative() && !d.spendRunes(price)) {
            Players.actionBar(player, Lang.NOT_ENOUGH_RUNES);
            Fx.sound(player, Fx.S.DENY, 0.6f, 1);
            return;
        }
        Players.give(player, offer.itemId(), offer.count() * count);
        Fx.sound(player, Fx.S.BUY, 1, 1);
    }

    /**
     * Swaps one of the boss's relic tokens for the relic at index choice in its list.
     */
    private static void exchange(ServerPlayer player, String bossId, int choice) {
        BossSpec boss = Bosses.get(bossId);
        if (boss == null || choice < 0 || choice >= boss.relics().size()) return;
        if (!Players.take(player, boss.relicId(), 1)) return;
        Players.give(player, boss.relics().get(choice), 1);
        Fx.sound(player, Fx.S.SHARD, 1, 0.8f);
        Fx.burst(player.level(), Fx.P.END_ROD, player, 30, 0.1);
    }

    /**
     * Redistributes attribute points without changing their total. Each value must lie between the
     * origin's floor (or the defaults without an origin) and Attr.MAX. For example, current values
     * 10 and 12 may become 14 and 8 if neither floor exceeds those, but not 14 and 10, since 24 is
     * not 22.
     */
    private static void rebirth(ServerPlayer player, PlayerData d, int[] attrs) {
        if (attrs == null || attrs.length != Attr.COUNT) return;
        Origin origin = d.originEnum();
        int[] floor = origin == null ? PlayerData.defaultAttrs() : origin.attrs();
        int sum = 0;
        int current = 0;
        for (int i = 0; i < Attr.COUNT; i++) {
            if (attrs[i] < floor[i] || attrs[i] > Attr.MAX) return;
            sum += attrs[i];
            current += d.attrs[i];
        }
        if (sum != current) return;                     // same level total, redistributed only
        // The tear is consumed only after every check passes.
        if (!Players.take(player, "rebirth_tear", 1)) return;
        // Storing a clone means the caller's array is not shared with PlayerData.
        d.attrs = attrs.clone();
        Players.applyAttributes(player);
        Feats.grant(player, Feat.REBIRTH);
        Fx.sound(player, Fx.S.LEVEL_UP, 1, 0.7f);
        Fx.helix(player.level(), Fx.P.SOUL_FIRE, player.position(), 1.1, 2.4, 24);
    }

    static ItemStack slotStack(ServerPlayer player, int slot) {
        // Only hotbar slots 0 to 8 are accepted; any other slot yields an empty stack.
        if (slot < 0 || slot > 8) return ItemStack.EMPTY;
        return player.getInventory().getItem(slot);
    }

    private Shrines() {}
}
