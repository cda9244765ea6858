/*
 * Decodes packets sent by clients: handle reads a varint id from the payload and dispatches to
 * origin choice, level-up, shrine actions, dodging, opening the character screen or using a weapon
 * art, reading each packet's fields in the order the client wrote them. A RuntimeException from a
 * malformed payload is logged and the packet dropped. dodge applies a cooldown, stamina cost and
 * invulnerability window using per-session state and the tick clock from RbServer.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.Runeborn;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.net.Buf;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.stat.Attr;

import net.minecraft.server.level.ServerPlayer;

/** Inbound packet handling. */
public final class ServerNet {

    public static void handle(ServerPlayer player, byte[] payload) {
        // Packets arriving while the server is not running are ignored.
        if (!RbServer.running()) return;
        try {
            Buf b = Buf.reader(payload);
            int id = b.readVarInt();
            switch (id) {
                case Packets.CHOOSE_ORIGIN -> Progression.chooseOrigin(player, b.readStr());
                case Packets.LEVEL_UP -> {
                    if (!Shrines.near(player)) return;       // only at a shrine
                    Progression.levelUp(player, b.readInts(Attr.COUNT));
                }
                case Packets.SHRINE -> {
                    // An out-of-range ordinal still has its remaining fields read; for example
                    // ordinal -1 yields a null action and no call is made.
                    int a = b.readVarInt();
                    // Out-of-range ordinals map to no action
                    Packets.ShrineAction action = a >= 0 && a < Packets.ShrineAction.values().length
                            ? Packets.ShrineAction.values()[a] : null;
                    int x = b.readVarInt();
                    int y = b.readVarInt();
                    String param = b.readStr();
                    // Only REBIRTH carries an allocation array; other actions end after the string
                    // parameter.
                    int[] allocs = action == Packets.ShrineAction.REBIRTH
                            ? b.readInts(Attr.COUNT) : null;
                    if (action != null) Shrines.action(player, action, x, y, param, allocs);
                }
                case Packets.DODGE -> dodge(player);
                case Packets.OPEN_CHARACTER -> {
                    // Data is synced first so the client has current values when the screen opens;
                    // players without an origin get the ORIGIN screen instead.
                    var d = RbServer.data(player);
                    Players.sync(player);
                    Players.send(player, Packets.open(
                            d.hasOrigin() ? Packets.Screen.CHARACTER : Packets.Screen.ORIGIN,
                            "", "", 0, 0, 0));
                }
                case Packets.USE_ART -> Arts.use(player, player.getMainHandItem());
                // Unknown ids are silently ignored.
                default -> { }
            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; an Error from a handler propagates.
            Runeborn.LOG.warn("Bad Runeborn packet from {}: {}", player.getName().getString(), e.toString());
        }
    }

    private static void dodge(ServerPlayer player) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        var d = RbServer.data(player);
        var s = RbServer.session(player);
        long now = RbServer.now();
        // Enforces a 12-tick cooldown: after a dodge at tick 100 the next is accepted from tick
        // 112.
        if (now - s.lastDodgeAt < 12 || !player.isAlive()) return;
        // Creative players and servers with stamina disabled dodge without cost.
        if (cfg.staminaEnabled && !player.isCreative()) {
            double st = s.stamina(d.maxStamina());
            // Dodging is refused when stamina is below the cost; otherwise the cost is subtracted
            // and regeneration is held off for 18 ticks.
            if (st < cfg.dodgeStaminaCost) return;
            s.stamina = st - cfg.dodgeStaminaCost;
            s.staminaRegenAt = now + 18;
        }
        s.lastDodgeAt = now;
        // Invulnerability lasts for the configured number of ticks from now.
        s.invulnerableUntil = now + cfg.dodgeInvulnerabilityTicks;
        player.resetFallDistance();
        // Pitch varies randomly between 1.0 and 1.2.
        Fx.sound(player, Fx.S.DODGE, 0.7f, 1.0f + (float) Math.random() * 0.2f);
        Players.syncVitals(player, true);
    }

    private ServerNet() {}
}
