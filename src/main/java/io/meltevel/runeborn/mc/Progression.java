/*
 * Applies a player's origin choice and shrine level-ups on the server, checking each proposal
 * against the stored PlayerData before changing anything. chooseOrigin writes the origin's
 * attributes, refills focus and flasks, hands out the starting kit at most once, then pushes
 * vanilla attributes, plays feedback, sends a full sync and saves. levelUp validates the proposed
 * attribute array, charges runes for the level gap, applies the new attributes, forwards the
 * gained levels to RasBridge and syncs. Invalid input is dropped without a message; only the
 * leveling lock and a failed rune spend tell the player anything.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Leveling;
import io.meltevel.runeborn.core.weapon.Affinity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Origins and shrine leveling. Always authoritative – the screens only propose. */
public final class Progression {

    public static void chooseOrigin(ServerPlayer player, String id) {
        PlayerData d = RbServer.data(player);
        Origin origin = Origin.byId(id);
        // An unknown id or a player who already has an origin ends the call with nothing changed.
        if (origin == null || d.hasOrigin()) return;

        d.origin = origin.id();
        d.attrs = origin.attrs();
        d.setFocus(d.maxFocus());
        d.refillFlasks();

        // The kit is granted once – a respec never duplicates it.
        if (!d.kitGiven) {
            d.kitGiven = true;
            ItemStack weapon = RbItems.stack(origin.weapon, 1);
            // If the weapon path is unknown the stack is empty and Players.give simply returns.
            if (!weapon.isEmpty() && origin.weaponAffinity != Affinity.STANDARD)
                Stacks.setAffinity(weapon, origin.weaponAffinity);
            Players.give(player, weapon);
            Players.give(player, "ember_flask", 1);
            Players.give(player, "azure_flask", 1);
            for (Origin.KitItem item : origin.kit()) Players.give(player, item.id(), item.count());
            if (RbItems.shrineItem != null) Players.give(player, new ItemStack(RbItems.shrineItem, 1));
        }

        Players.applyAttributes(player);
        // applyAttributes keeps the old health fraction, so health is then raised to the new
        // maximum so the fresh character starts full.
        player.setHealth(player.getMaxHealth());
        Players.banner(player, Packets.Banner.RISE, Lang.en(Lang.B_RISE), origin.displayName);
        Feats.grant(player, Feat.ROOT);
        Fx.sound(player, Fx.S.SHRINE_KINDLE, 1f, 0.8f);
        Fx.helix(player.level(), Fx.P.SOUL_FIRE, player.position(), 1.1, 2.4, 30);
        Players.sync(player);
        RbServer.save(player);
    }

    public static void levelUp(ServerPlayer player, int[] target) {
        PlayerData d = RbServer.data(player);
        // The proposal needs exactly one value per attribute.
        if (target == null || target.length != Attr.COUNT || !d.hasOrigin()) return;
        if (!RasBridge.levelingEnabled()) {
            Players.actionBar(player, Lang.MSG_LEVEL_LOCKED);
            return;
        }
        for (int i = 0; i < Attr.COUNT; i++) {
            // Every value must lie between the current value and Attr.MAX; lowering any single
            // attribute rejects the whole proposal.
            if (target[i] < d.attrs[i] || target[i] > Attr.MAX) return;     // no de-leveling here
        }
        int from = d.level();
        int to = Leveling.level(target);
        // The cost covers only the gap; for example, going from level 10 to 12 charges
        // costRange(10, 2, multiplier).
        if (to <= from) return;
        long cost = Leveling.costRange(from, to - from, ServerConfig.INSTANCE.levelCostMultiplier);
        // Creative players level for free; on a failed spend the attributes are never touched.
        if (!player.isCreative() && !d.spendRunes(cost)) {
            Players.actionBar(player, Lang.NOT_ENOUGH_RUNES);
            return;
        }
        // Cloned so the stored array is not shared with the caller's array.
        d.attrs = target.clone();
        Players.applyAttributes(player);

        // Rune levels may also grant RPG Attribute System levels by the configured ratio.
        RasBridge.onRuneLevels(player, to - from);
        Feats.levels(player, d);
        Fx.sound(player, Fx.S.LEVEL_UP, 1f, 1f);
        Fx.helix(player.level(), Fx.P.END_ROD, player.position(), 1.0, 2.2, 20);
        Players.sync(player);
    }

    private Progression() {
    }
}
