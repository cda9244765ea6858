/*
 * Runs once per tick for one player. It regenerates Focus into PlayerData and stamina into the
 * session, and pushes vitals every 4 ticks. Every 10 ticks it checks whether lost runes were
 * reclaimed and resends info about the last target hit. time must use the same base as the session
 * timestamps (staminaRegenAt, lastTargetAt), because the gates compare against it directly.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Per-player tick body: regen, Lost Runes check-in, target refresh. */
public final class PlayerTicker {
    public static void tick(ServerPlayer player, long time) {
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        ServerConfig cfg = ServerConfig.INSTANCE;

        // Focus regeneration
        double maxFocus = d.maxFocus();
        double focus = d.focus();
        if (focus < maxFocus && player.isAlive()) {
            // Per-second rates become per-tick steps: if TICKS_PER_SECOND is 20, 5 per second adds
            // 0.25 per tick. WYRM doubles that to 0.5.
            double per = cfg.focusRegenPerSecond / Rb.TICKS_PER_SECOND;
            if (d.shard() == CrownShard.WYRM) per *= 2.0;
            d.setFocus(Math.min(maxFocus, focus + per));
        }
        // Stamina regeneration
        double maxStam = d.maxStamina();
        double stam = s.stamina(maxStam);
        // Regeneration stays paused while time is before staminaRegenAt; unlike Focus, it does not
        // check whether the player is alive.
        if (stam < maxStam && time >= s.staminaRegenAt) {
            double per = cfg.staminaRegenPerSecond / Rb.TICKS_PER_SECOND;
            if (d.shard() == CrownShard.STORM) per *= 1.3;
            // Multipliers stack: STORM while sprinting gives 1.3 * 0.5 = 0.65 of the base rate.
            if (player.isSprinting()) per *= 0.5;
            s.stamina = Math.min(maxStam, stam + per);
        }
        // Quiet vitals push every 4 ticks
        if (time % 4 == 0) Players.syncVitals(player, false);

        // These heavier checks run on multiples of 10; at time 20, both this block and the 4-tick
        // vitals push run.
        if (time % 10 == 0) {
            lostRunes(player, d);
            refreshTarget(player, s, time);
        }
    }

    private static void lostRunes(ServerPlayer player, PlayerData d) {
        PlayerData.LostRunes l = d.lost;
        if (l == null) return;
        // Lost runes count only in the stored dimension and while the player is alive.
        if (!l.dimension.equals(Compat.dimensionId(player.level())) || !player.isAlive()) return;
        double dist = player.position().distanceToSqr(l.x, l.y, l.z);
        // 6.25 is 2.5 squared: standing within 2.5 blocks of the stored point reclaims the runes,
        // and squared distance avoids a square root.
        if (dist < 6.25) {
            long amount = l.amount;
            // The record is cleared before the runes are granted, so later checks cannot pay the
            // same amount again.
            d.lost = null;
            Players.giveRunes(player, amount);
            Feats.grant(player, Feat.RECLAIMED);
            Players.banner(player, Packets.Banner.RUNES_RECOVERED,
                Lang.en(Lang.B_RECOVERED), "+" + Runes.format(amount));
            Fx.sound(player, Fx.S.RUNES_PICKUP, 1.0F, 1.0F);
            Compat.particlesFor(player, Fx.P.TOTEM, l.x, l.y + 0.5, l.z, 40, 0.3, 0.5, 0.3, 0.3);
            Players.sync(player);
        } else if (dist < 96 * 96) {
            // Faint marker at the lost runes
            Compat.dustFor(player, 0x6FE8A0, 1.4F, l.x, l.y + 0.2, l.z, 6, 0.25, 0.6);
            Compat.particlesFor(player, Fx.P.GLOW, l.x, l.y + 0.8, l.z, 2, 0.2, 0.4, 0.2, 0.01);
        }
    }

    private static void refreshTarget(ServerPlayer player, Session s, long time) {
        // Refreshes only a target hit in the last 80 ticks; an id below zero means there is no
        // target.
        if (s.lastTargetId < 0 || time - s.lastTargetAt > 80) return;
        Entity e = player.level().getEntity(s.lastTargetId);
        if (e instanceof LivingEntity living && e.distanceToSqr(player) < 48 * 48) {
            // A dead target is sent once with 0 damage and then forgotten, so later ticks stop
            // sending it.
            Players.send(player, Packets.target(Combat.targetInfo(
                living, living.isAlive() ? 0.0F : (float) s.lastHitDamage)));
            if (!living.isAlive()) s.lastTargetId = -1;
        }
    }

    private PlayerTicker() {
    }
}
