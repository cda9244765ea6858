/*
 * Applies the effect of using one of the mod's consumables. It looks up the stack's material spec,
 * branches on its kind, changes the player's saved data and session, plays effects, and then syncs
 * the player. It returns true only when the item was used and state changed. Any refusal returns
 * false before the final sync: an unknown item, the server not running, a cap or cooldown, a
 * failed summon, or an unhandled kind. Both flasks share one session timestamp, so drinking either
 * one blocks both for 24 ticks.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Consumables: flasks, Sunseed, Hallowed Tear, Runes, Sigils, Crown Shards. */
public final class ItemUse {
    /**
     * Every success path falls through to the shared Players.sync at the end, and every refusal
     * returns early, so a refusal never syncs.
     */
    public static boolean use(ServerPlayer player, ItemStack stack) {
        MaterialSpec spec = RbItems.material(stack);
        if (spec == null || !RbServer.running()) return false;
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        long time = RbServer.now();
        ServerLevel level = player.level();
        switch (spec.kind()) {
            case EMBER_FLASK -> {
                // The gap is measured from the last drink of either flask: with lastFlaskAt at
                // 100, time 123 is refused and time 124 succeeds.
                if (time - s.lastFlaskAt < 24) return false;    // ~1.2s
                // Creative players skip both the empty check and the decrement, so their charges
                // never run down.
                if (d.emberLeft <= 0 && !player.isCreative()) {
                    Players.actionBar(player, Lang.MSG_FLASK_EMPTY);
                    Fx.sound(player, Fx.S.DENY, 0.6F, 1.0F);
                    return false;
                }
                if (!player.isCreative()) d.emberLeft--;
                s.lastFlaskAt = time;
                int faith = d.effective(Attr.FAITH);
                double bless = 1.0 + Stats.blessing(faith);
                // The heal is max health times the ember fraction, scaled by the Faith blessing;
                // with 20 max health, a fraction of 0.3 and a blessing of 0.1, the player heals 20
                // * 0.3 * 1.1 = 6.6.
                player.heal((float) (player.getMaxHealth() * d.emberHealFraction() * bless));
                Compat.dust(level, 0xE8743C, 1.1F, player.getX(), player.getY() + 1.0, player.getZ(), 24, 0.5);
                Fx.burst(level, Fx.P.FLAME, player, 6, 0.01);
                Fx.sound(player, Fx.S.DRINK, 1.0F, 1.0F);
                // The item cooldown uses the same 24 as the server-side gate above.
                Compat.itemCooldown(player, stack, 24);
            }
            case AZURE_FLASK -> {
                if (time - s.lastFlaskAt < 24) return false;
                if (d.azureLeft <= 0 && !player.isCreative()) {
                    Players.actionBar(player, Lang.MSG_FLASK_EMPTY);
                    Fx.sound(player, Fx.S.DENY, 0.6F, 1.0F);
                    return false;
                }
                if (!player.isCreative()) d.azureLeft--;
                s.lastFlaskAt = time;
                // The sum is passed to setFocus unclamped, so any upper bound depends on setFocus.
                d.setFocus(d.focus() + d.azureRestore());
                Compat.dust(level, 0x4F7FE0, 1.1F, player.getX(), player.getY() + 1.0, player.getZ(), 24, 0.5);
                Fx.sound(player, Fx.S.DRINK, 1.0F, 1.2F);
                Compat.itemCooldown(player, stack, 24);
            }
            case RUNE -> {
                // Shift consumes the whole stack.
                int consume = player.isShiftKeyDown() ? stack.getCount() : 1;
                // The count is read into consume before shrinking, because afterwards the stack
                // reports the reduced count, which may be zero.
                stack.shrink(consume);
                // The value is widened to long before multiplying, so large stacks cannot overflow
                // int; 64 runes worth 500 each grant 32000.
                Players.giveRunes(player, spec.value() * (long) consume);
                Fx.burst(level, Fx.P.TOTEM, player, 12, 0.2);
                Fx.sound(player, Fx.S.RUNES_PICKUP, 1.0F, 1.1F);
            }
            case SUNSEED -> {
                // A Sunseed adds one flask charge up to the cap and assigns it to Ember, both as a
                // share and as a charge usable immediately.
                if (d.flaskCharges >= PlayerData.MAX_FLASK_CHARGES) {
                    Players.actionBar(player, Lang.MSG_SEED_MAX);
                    return false;
                }
                stack.shrink(1);
                d.flaskCharges++;
                d.flaskEmberShare++;
                d.emberLeft++;
                Players.actionBar(player, Lang.MSG_SEED);
                Fx.sound(player, Fx.S.CHIME, 1.0F, 1.2F);
                Fx.burst(level, Fx.P.HAPPY, player, 16, 0.1);
            }
            case HALLOWED_TEAR -> {
                // Potency rises by one per tear until MAX_FLASK_POTENCY; at the cap the tear is
                // kept.
                if (d.flaskPotency >= PlayerData.MAX_FLASK_POTENCY) {
                    Players.actionBar(player, Lang.MSG_TEAR_MAX);
                    return false;
                }
                stack.shrink(1);
                d.flaskPotency++;
                Players.actionBar(player, Lang.MSG_TEAR);
                Fx.sound(player, Fx.S.CHIME, 1.0F, 0.9F);
                Fx.burst(level, Fx.P.GLOW, player, 16, 0.1);
            }
            case SIGIL -> {
                BossSpec boss = Bosses.get(spec.ref());
                // A missing boss or a refused summon returns before the feat and the consumption,
                // so a failed summon costs nothing.
                if (boss == null || !BossManager.summon(player, boss)) return false;
                Feats.grant(player, Feat.SUMMON);
                if (!player.isCreative()) stack.shrink(1);
            }
            case CROWN_SHARD -> {
                String shardId = spec.id();
                // Each shard can be learned only once; a known shard is refused and the item is
                // kept.
                if (d.shards.contains(shardId)) {
                    Players.actionBar(player, Lang.MSG_SHARD_KNOWN);
                    return false;
                }
                stack.shrink(1);
                d.shards.add(shardId);
                Feats.shards(player, d);
                // The first shard learned is equipped automatically when none is equipped, and
                // attributes are reapplied so it takes effect at once.
                if (d.equippedShard.isEmpty()) {
                    d.equippedShard = shardId;
                    Players.applyAttributes(player);
                }
                Players.banner(player, Packets.Banner.CROWN_SHARD, Lang.en(Lang.B_SHARD),
                    spec.name());
                Fx.sound(player, Fx.S.SHARD, 1.0F, 1.0F);
                Fx.helix(level, Fx.P.END_ROD, player.position(), 1.1, 2.6, 30);
            }
            // Other material kinds are not usable here and report failure without syncing.
            default -> {
                return false;
            }
        }
        Players.sync(player);
        return true;
    }

    private ItemUse() {
    }
}
