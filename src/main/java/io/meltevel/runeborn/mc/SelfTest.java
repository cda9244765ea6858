/*
 * Runs a one-shot check of the mod's subsystems inside a live server when a system property or
 * environment variable asks for it, then stops the server. maybeRun schedules run 40 ticks later,
 * and run calls runChecks, which reports every named outcome through check into the shared static
 * pass count and failure list before a summary is logged and the server halted. The checks depend
 * on earlier ones: the overworld level feeds mob and boss spawning, the spawned zombie and boss
 * are reused for the combat and status checks, and the PlayerData written to disk is reused to
 * build the sync packet.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.Runeborn;
import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * {@code -Druneborn.selftest=true} (or setting the {@code RUNEBORN_SELFTEST}
 * environment variable) exercises every subsystem after server start, and
 * halts the server with a pass/fail summary.
 */
public final class SelfTest {

    /**
     * Names of failed checks, plus one "crash: " entry if runChecks throws; the summary's total is
     * this list's size plus passed.
     */
    private static final List<String> FAILURES = new ArrayList<>();
    private static int passed;

    /** Called after server start; defers the run by 40 ticks. */
    public static void maybeRun(MinecraftServer server) {
        // Boolean.getBoolean is true only when the property equals "true" ignoring case, while the
        // environment variable counts whenever it is set, whatever its value.
        if (!Boolean.getBoolean("runeborn.selftest")
                && System.getenv("RUNEBORN_SELFTEST") == null) return;
        // Forty ticks is about two seconds at the normal 20 ticks per second.
        RbServer.later(40, () -> run(server));
    }

    /**
     * Never throws, so a failed check does not stop later checks from running.
     */
    private static void check(String name, boolean ok) {
        if (ok) { passed++; Runeborn.LOG.info("[selftest] PASS {}", name); }
        else    { FAILURES.add(name); Runeborn.LOG.error("[selftest] FAIL {}", name); }
    }

    private static void run(MinecraftServer server) {
        // Catching Throwable means even an Error still leads to the summary and the halt below.
        try {
            runChecks(server);
        } catch (Throwable t) {
            Runeborn.LOG.error("[selftest] crashed", t);
            FAILURES.add("crash: " + t);
        }
        if (FAILURES.isEmpty()) {
            Runeborn.LOG.info("RUNEBORN SELFTEST PASSED ({} checks)", passed);
        } else {
            // For example 20 passes and 2 failures log "2 of 22 failed".
            Runeborn.LOG.error("RUNEBORN SELFTEST FAILED: {} of {} failed: {}",
                    FAILURES.size(), passed + FAILURES.size(), FAILURES);
        }
        // Halts whether the run passed or failed; false asks halt not to wait for shutdown to
        // finish.
        server.halt(false);
    }

    private static void runChecks(MinecraftServer server) {
        // If the level is null the failure is recorded, but later steps use level, and the
        // resulting exception ends up as a crash entry in run.
        ServerLevel level = Compat.level(server, "minecraft:overworld");
        check("overworld available", level != null);

        // 1. Every item exists in the registry.
        int missing = 0;
        // Counts weapon and material ids with no registered item; the label reports the total
        // registry size, not this count.
        for (WeaponSpec w : Weapons.all()) if (RbItems.get(w.id) == null) missing++;
        for (MaterialSpec m : Materials.all()) if (RbItems.get(m.id()) == null) missing++;
        check("all items registered (" + RbItems.all().size() + ")", missing == 0);
        check("shrine block registered", RbItems.shrineBlock != null && RbItems.shrineItem != null);

        // 2. ItemStack components, including affinity.
        ItemStack sword = RbItems.stack("highland_claymore", 1);
        // Writes upgrade 7 and HEAVY affinity, then reads both back to prove they persist on the
        // stack.
        Stacks.setUpgrade(sword, 7);
        Stacks.setAffinity(sword, Affinity.HEAVY);
        check("weapon upgrade stored", Stacks.upgrade(sword) == 7);
        check("weapon affinity stored", Stacks.affinity(sword) == Affinity.HEAVY);
        // Compared with ==, so profile must return the very WeaponSpec instance held by Weapons.
        check("weapon profile resolves", Stacks.profile(sword) == Weapons.get("highland_claymore"));
        check("vanilla sword gets implicit profile", Stacks.profile(Compat.vanillaSword()) != null);

        // 3. A mob gains a zone level on load, and an elite rolls affixes.
        BlockPos spawn = Compat.spawnPos(level);
        int y = Compat.surface(level, spawn.getX(), spawn.getZ());
        Vec3 at = new Vec3(spawn.getX() + 0.5, y, spawn.getZ() + 0.5);
        net.minecraft.world.entity.Entity zombieEntity = Compat.create(level, "minecraft:zombie");
        check("zombie created", zombieEntity instanceof net.minecraft.world.entity.Mob);
        // The cast happens even if the check above failed; a non-Mob entity then throws and is
        // recorded as a crash.
        net.minecraft.world.entity.Mob zombie = (net.minecraft.world.entity.Mob) zombieEntity;
        // Placed three blocks east of the surface point centred on the spawn block.
        zombie.setPos(at.x + 3, at.y, at.z);
        level.addFreshEntity(zombie);
        // onLoad is called directly, so the check relies on it assigning a level of at least 1 and
        // adding the Mobs.SEEN tag.
        Mobs.onLoad(zombie, level);
        check("zombie got a zone level", Mobs.level(zombie) >= 1
                && Compat.tags(zombie).contains(Mobs.SEEN));

        Mobs.makeElite(zombie, 40);
        check("champion has affixes", Mobs.isElite(zombie) && !Mobs.affixes(zombie).isEmpty());
        Runeborn.LOG.info("[selftest] champion affixes: {}", Mobs.affixes(zombie));
        // A vanilla zombie's base max health is 20, so a larger value shows makeElite raised it.
        check("champion is tougher", zombie.getMaxHealth() > 20);

        // 4. Varghast spawns with his configured health and is recognised as a boss.
        BossSpec spec = Bosses.get("varghast");
        // Spawned four blocks west of the surface point.
        LivingEntity boss = BossManager.spawn(level, spec, at.add(-4, 0, 0), null);
        check("boss spawned", boss != null && boss.isAlive());
        // The 1.0 tolerance absorbs float rounding between the entity's max health and the spec
        // value.
        check("boss health set", boss != null
                && Math.abs(boss.getMaxHealth() - spec.health()) < 1.0);
        check("boss recognised", boss != null && BossManager.isBoss(boss));

        // 5. Combat resolves damage and procs statuses.
        float before = zombie.getHealth() + zombie.getAbsorptionAmount();
        // The hit is only attempted when the boss exists; it must both return true and lower the
        // zombie's total.
        boolean landed = boss != null && Combat.hit(boss, zombie, 5, Combat.Kind.PHYSICAL);
        check("scripted hit lands", landed && (zombie.getHealth() + zombie.getAbsorptionAmount()) < before);

        float beforeBleed = zombie.getHealth() + zombie.getAbsorptionAmount();
        Status.add(zombie, StatusType.BLEED, 10000, boss);
        // Also passes if the zombie died, since a killing proc may leave no lower total to
        // compare.
        check("bleed procs", (zombie.getHealth() + zombie.getAbsorptionAmount()) < beforeBleed
                || !zombie.isAlive());

        // 6. Every particle and sound key resolves against the registry.
        for (Fx.P p : Fx.P.values()) {
            Compat.particles(level, p, at.x, at.y + 1, at.z, 1, 0, 0, 0, 0);
        }
        for (Fx.S s : Fx.S.values()) {
            Compat.sound(level, at.x, at.y, at.z, s, 0.1f, 1f);
        }
        Compat.dust(level, 0xFF0000, 1f, at.x, at.y, at.z, 1, 0);
        // Passes unconditionally; an unresolved key only surfaces as an exception from Compat,
        // which run records as a crash.
        check("all particles and sounds resolve", true);

        // 6b. Player data persists across a store reload.
        io.meltevel.runeborn.core.player.PlayerStore store =
                new io.meltevel.runeborn.core.player.PlayerStore(
                        server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT));
        // A random UUID keeps the test record apart from real players' data.
        java.util.UUID uuid = java.util.UUID.randomUUID();
        PlayerData d = new PlayerData();
        d.origin = "ronin";
        d.runes = 12345;
        store.write(uuid, d);
        // Unloading and then reading through a fresh store forces the data to come back from disk
        // rather than memory.
        store.unload(uuid);
        PlayerData loaded = new io.meltevel.runeborn.core.player.PlayerStore(
                server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT)).get(uuid);
        check("player data persists", "ronin".equals(loaded.origin) && loaded.runes == 12345);

        // 6c. Sync packet round-trips.
        io.meltevel.runeborn.core.net.Buf b =
                io.meltevel.runeborn.core.net.Buf.reader(
                        io.meltevel.runeborn.core.net.Packets.sync(
                                d, io.meltevel.runeborn.core.config.ServerConfig.INSTANCE, true, 1));
        // Skips the packet id varint so readSync starts at the payload body.
        b.readVarInt();
        io.meltevel.runeborn.core.net.Packets.SyncView view =
                io.meltevel.runeborn.core.net.Packets.readSync(b);
        // levelingEnabled and rpgLevels are expected to echo the true and 1 passed to
        // Packets.sync.
        check("sync packet round trip", view.data.runes == 12345
                && "ronin".equals(view.data.origin) && view.levelingEnabled && view.rpgLevels == 1);

        // 6d. The RPG Attribute System bridge: when present, its command must
        // be registered.
        check("rpg attribute system link", !RasBridge.installed()
                || server.getCommands().getDispatcher().getRoot()
                        .getChild("ras") != null);
        Runeborn.LOG.info("[selftest] RPG Attribute System installed: {}",
                RasBridge.installed());

        // 7. Cleanup.
        zombie.discard();
        // The boss is discarded only if it spawned; both test entities are removed so they do not
        // stay in the world.
        if (boss != null) boss.discard();
    }

    private SelfTest() {}
}
