package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side helpers for everything that touches a player: packets, attributes, messages, items.
 * Loader-neutral by going through {@link Platform} and {@link Compat}.
 */
public final class Players {

    /**
     * Ids under which each modifier is applied; every call to applyAttributes reuses the same
     * three.
     */
    static final String HEALTH_ID = "player_vigor";
    static final String POISE_ID = "player_poise";
    static final String LUCK_ID = "player_discovery";

    public static void send(ServerPlayer player, byte[] payload) {
        Platform.send(player, payload);
    }

    /** Full sync: player state and config, then a vitals frame. */
    public static void sync(ServerPlayer player) {
        send(player, Packets.sync(RbServer.data(player), ServerConfig.INSTANCE, RasBridge.levelingEnabled(),
                RasBridge.rpgLevelsPerRuneLevel()));
        // Rune count is reset as unsent and the pending-sync flag cleared; the forced vitals frame
        // below then records fresh values.
        Session s = RbServer.session(player);
        s.sentRunes = -1;
        s.dirty = false;
        syncVitals(player, true);
    }

    /** Vitals are pushed lazily – only when something changed, so they cost nothing when idle. */
    public static void syncVitals(ServerPlayer player, boolean force) {
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        double fp = d.focus();
        double st = s.stamina(d.maxStamina());
        // Focus and stamina are resent only on a change of half a point or more (10.2 to 10.6
        // stays silent, 10.2 to 10.8 sends). Runes compare exactly.
        if (force || Math.abs(fp - s.sentFp) >= 0.5 || Math.abs(st - s.sentStamina) >= 0.5
                || d.runes != s.sentRunes) {
            send(player, Packets.vitals(fp, st, d.runes, d.emberLeft, d.azureLeft));
            s.sentFp = fp;
            s.sentStamina = st;
            s.sentRunes = d.runes;
        }
    }

    /** Push the origin's attributes into the vanilla attributes the engine actually reads. */
    public static void applyAttributes(ServerPlayer player) {
        PlayerData d = RbServer.data(player);
        // Scale the current health fraction so leveling endurance never heals or harms directly.
        float fraction = player.getMaxHealth() > 0f ? player.getHealth() / player.getMaxHealth() : 1f;
        // Bonus over the vanilla base of 20; a computed max of 26 gives a +6 modifier.
        double bonus = d.maxHealth() - 20.0;
        Compat.setModifier(player, Fx.A.MAX_HEALTH, HEALTH_ID, bonus, false);
        Compat.setModifier(player, Fx.A.KNOCKBACK_RESISTANCE, POISE_ID,
                Stats.poise(d.effective(Attr.ENDURANCE)), false);
        Compat.setModifier(player, Fx.A.LUCK, LUCK_ID,
                Stats.discovery(d.effective(Attr.ARCANE)), false);
        // Max is read after the modifiers change. Health is rescaled and kept in 1..max, so this
        // never kills: 15/20 with a new max of 30 becomes 22.5.
        float max = player.getMaxHealth();
        player.setHealth(Math.max(1f, Math.min(max, fraction * max)));
    }

    public static void message(ServerPlayer player, String key, Object... args) {
        player.sendSystemMessage(Component.translatable(key, args));
    }

    public static void actionBar(ServerPlayer player, String key, Object... args) {
        Compat.actionBar(player, Component.translatable(key, args));
    }

    public static void banner(ServerPlayer player, Packets.Banner kind, String title, String subtitle) {
        send(player, Packets.banner(kind, title, subtitle));
    }

    // ---- items -------------------------------------------------------------------

    public static void giveRunes(ServerPlayer player, long amount) {
        // Zero or negative amounts change nothing and send no packet.
        if (amount <= 0) return;
        RbServer.data(player).addRunes(amount);
        send(player, Packets.runeGain(amount));
        // Forced so the rune counter updates even when the other vitals are unchanged.
        syncVitals(player, true);
    }

    public static void give(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return;
        Compat.give(player, stack);
    }

    public static void give(ServerPlayer player, String path, int count) {
        ItemStack stack = RbItems.stack(path, count);
        // An unknown path gives an empty stack, and nothing is handed out.
        if (!stack.isEmpty()) give(player, stack);
    }

    /** Count of a content item the player carries (by its short path). */
    public static int count(ServerPlayer player, String path) {
        Inventory inv = player.getInventory();
        int n = 0;
        // Walks every container slot, which for the vanilla inventory includes armor and offhand.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (RbItems.is(s, path)) n += s.getCount();
        }
        return n;
    }

    /** Take {@code count} of an item; returns false (and takes nothing) when short. */
    public static boolean take(ServerPlayer player, String path, int count) {
        // Creative players always pass and lose nothing.
        if (player.isCreative()) return true;
        // The up-front count makes this all-or-nothing; the loop below never stops short.
        if (count(player, path) < count) return false;
        Inventory inv = player.getInventory();
        int left = count;
        for (int i = 0; i < inv.getContainerSize() && left > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (RbItems.is(s, path)) {
                int n = Math.min(left, s.getCount());
                // Shrinks the live stack in place, taking from the lowest slots first.
                s.shrink(n);
                left -= n;
            }
        }
        return true;
    }

    public static boolean isRuneborn(ServerPlayer player) {
        return RbServer.running() && RbServer.data(player).hasOrigin();
    }

    /** Damage shown to players, scaled by ten and rounded. */
    public static String displayDamage(double amount) {
        // 4.37 shows as "44"; Math.round rounds half up.
        return String.valueOf(Math.round(amount * Rb.DISPLAY_SCALE));
    }

    private Players() {
    }
}
