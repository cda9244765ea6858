/*
 * Entry points the mod loader calls for server, player, entity and packet events. Most return
 * early unless RbServer is running. The server tick runs per-player ticks every tick, status every
 * 20 ticks, auras every 10 ticks and bosses every tick.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.Session;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Loader-agnostic lifecycle entry points.
 */
public final class Hooks {
    private Hooks() {}

    public static void serverStarted(MinecraftServer server) {
        // RbServer must start first; the other startup calls come after it.
        RbServer.start(server);
        RasBridge.installed();
        SelfTest.maybeRun(server);
    }

    public static void serverStopping() {
        RbServer.stop();
    }

    public static void serverTick(MinecraftServer server) {
        if (!RbServer.running()) return;
        RbServer.tick();
        long now = RbServer.now();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerTicker.tick(player, now);
        }
        // Status effects tick once every 20 ticks and mob auras every 10; players and bosses tick
        // every tick.
        if (now % 20 == 0) Status.tick(now);
        if (now % 10 == 0) Mobs.tickAuras();
        BossManager.tick(server, now);
    }

    public static void playerJoin(ServerPlayer player) {
        if (!RbServer.running()) return;
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        // Stamina is session state, so it is refilled to the maximum on each join before
        // attributes are applied and synced.
        s.stamina = d.maxStamina();
        Players.applyAttributes(player);
        Players.sync(player);
        Feats.join(player);
        if (!d.hasOrigin() && ServerConfig.INSTANCE.requireClassSelection) {
            // The origin screen opens 30 ticks later, and only if the player is still present and
            // still has no origin.
            RbServer.later(30, () -> {
                if (!player.isRemoved() && !RbServer.data(player).hasOrigin()) {
                    Players.send(player, Packets.open(Packets.Screen.ORIGIN, "", "", 0, 0, 0));
                }
            });
        }
    }

    public static void playerLeave(ServerPlayer player) {
        if (RbServer.running()) RbServer.unload(player);
    }

    public static void playerRespawn(ServerPlayer player) {
        if (!RbServer.running()) return;
        PlayerData d = RbServer.data(player);
        Session s = RbServer.session(player);
        s.stamina = d.maxStamina();
        // Respawn clears invulnerability and refills stamina, focus and health.
        s.invulnerableUntil = 0;
        d.setFocus(d.maxFocus());
        Players.applyAttributes(player);
        player.setHealth(player.getMaxHealth());
        Players.sync(player);
    }

    public static void entityLoad(Entity entity, ServerLevel level) {
        if (!RbServer.running()) return;
        BossManager.onLoad(entity);
        Mobs.onLoad(entity, level);
    }

    public static void livingDeath(LivingEntity entity, DamageSource source) {
        // Forwarded without checking whether RbServer is running.
        Mobs.onDeath(entity, source);
    }

    public static void packet(ServerPlayer player, byte[] payload) {
        ServerNet.handle(player, payload);
    }
}
