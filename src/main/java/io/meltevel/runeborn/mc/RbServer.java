/*
 * Holds server-wide runtime state in static fields: the MinecraftServer, the persistent
 * PlayerStore, per-player Sessions, and a tick counter that drives delayed tasks. start must run
 * before data or save are used, and stop saves every loaded player and clears all state. tick
 * advances the clock, moves newly scheduled tasks into the run list, runs those that are due, and
 * autosaves every 6000 ticks.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.Runeborn;
import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.core.config.ConfigIO;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.PlayerStore;
import io.meltevel.runeborn.core.player.Session;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/** Server runtime state: the player store, live sessions, and the tick clock. */
public final class RbServer {

    /**
     * Null whenever the server is not running; running() reports exactly this.
     */
    private static MinecraftServer server;
    private static PlayerStore store;
    /**
     * Sessions hold transient per-login values and are never saved; one is created on first
     * access.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * later() adds here, never to TASKS directly, so a task scheduled while tick() iterates TASKS
     * cannot break the iterator; such a task waits at least until the next tick.
     */
    private static final List<Task> PENDING = new ArrayList<>();
    private static long ticks;

    private record Task(long at, Runnable action) {
    }

    public static void start(MinecraftServer s) {
        server = s;
        ServerConfig.INSTANCE = ConfigIO.load(Platform.configDir().resolve("runeborn-server.json"),
                ServerConfig.class, ServerConfig::new).sanitize();
        // Player data is stored under the world's root folder.
        store = new PlayerStore(s.getWorldPath(LevelResource.ROOT));
        ticks = 0;
        TASKS.clear();
        PENDING.clear();
        SESSIONS.clear();
        Runeborn.LOG.info("Runeborn ready: {} weapons, {} items", Weapons.all().size(), RbItems.all().size());
    }

    public static void stop() {
        // Store is null if stop runs without a prior start.
        if (store != null) {
            store.saveAll();
            store.clear();
        }
        BossManager.clear();
        Status.clear();
        SESSIONS.clear();
        TASKS.clear();
        PENDING.clear();
        server = null;
        store = null;
    }

    public static boolean running() {
        return server != null;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static long now() {
        return ticks;
    }

    public static PlayerData data(ServerPlayer player) {
        // Requires start to have run; the store is null otherwise.
        return store.get(player.getUUID());
    }

    public static Session session(ServerPlayer player) {
        return SESSIONS.computeIfAbsent(player.getUUID(), id -> new Session());
    }

    public static void save(ServerPlayer player) {
        if (store != null) store.write(player.getUUID(), data(player));
    }

    public static void unload(ServerPlayer player) {
        if (store != null) store.unload(player.getUUID());
        // Dropping the session discards the last-sent vitals, so the next login starts from a
        // fresh Session.
        SESSIONS.remove(player.getUUID());
    }

    public static void later(int delay, Runnable action) {
        // Delays under one tick are raised to one; for example, later(0) at tick 100 is due at 101
        // and runs in the next tick() call.
        PENDING.add(new Task(ticks + Math.max(1, delay), action));
    }

    public static void tick() {
        ticks++;
        if (!PENDING.isEmpty()) {
            TASKS.addAll(PENDING);
            PENDING.clear();
        }
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task t = it.next();
            // Tasks that are not yet due stay in the list and are checked again each tick.
            if (t.at <= ticks) {
                it.remove();
                try {
                    t.action.run();
                } catch (RuntimeException e) {
                    Runeborn.LOG.error("Runeborn scheduled task failed", e);
                }
            }
        }
        // At the usual 20 ticks per second this saves every player about every five minutes.
        if (ticks % 6000 == 0 && store != null) store.saveAll();
    }

    private RbServer() {
    }
}
