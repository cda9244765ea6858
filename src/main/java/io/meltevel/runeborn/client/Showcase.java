/*
 * Runs a scripted screenshot tour from the client tick: a numbered step counter picks each action,
 * and a wait counter spaces the steps out by client ticks. World changes are queued onto the
 * integrated server's thread through server.execute, while screen opening, clicks and shots happen
 * on the client thread. Static fields carry state between the two threads and between steps, such
 * as the placed shrine, the posed boss and the clip being recorded. The RUNEBORN_SHOWCASE value
 * chooses which branch of step numbers runs, and each branch ends by stopping the client.
 */
package io.meltevel.runeborn.client;

import com.mojang.datafixers.util.Pair;

import io.meltevel.runeborn.Runeborn;
import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.client.ClientNet;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.screen.CharacterScreen;
import io.meltevel.runeborn.core.client.screen.CodexScreen;
import io.meltevel.runeborn.core.client.screen.ShrineScreen;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.mc.BossManager;
import io.meltevel.runeborn.mc.Fx;
import io.meltevel.runeborn.mc.RbItems;
import io.meltevel.runeborn.mc.RbServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/**
 * Scripted screenshot tour, driven from the client tick while RUNEBORN_SHOWCASE is set.
 * The default run shoots the shrine, smithing, infusion, merchant, status, Codex,
 * tooltips, three bosses and the felled banner, then quits.
 * <p>
 * RUNEBORN_SHOWCASE=gifs      frame sequences for the kindle and summon clips
 * RUNEBORN_SHOWCASE=gifs-ras  frame sequences for a level-up on the shrine screen
 * RUNEBORN_SHOWCASE=ras       the level-up shot, the RAS stats screen and a boss HUD
 */
public final class Showcase {

    /**
     * Index of the next switch case; tick reads it and increments it in one expression, and
     * branches jump by assigning it directly.
     */
    private static int step;
    /**
     * Number of client ticks to skip before the next step runs; frames are still recorded during
     * these skipped ticks.
     */
    private static int wait;
    /**
     * Position of the shrine set by placeShrine, read later to build the shrine screen's open
     * packet.
     */
    private static BlockPos shrine;
    /**
     * Boss spawned by pose, aimed at by aimAndFreeze and discarded by unpose; set and cleared on
     * the server thread.
     */
    private static LivingEntity boss;
    /**
     * Written on the server thread by light and read on the client thread by shrineName, hence
     * volatile.
     */
    private static volatile String kindledName = "Ember Shrine";
    /**
     * Name of the clip being recorded, or null when no frames are being shot.
     */
    private static String recording;
    /**
     * Next frame number of the current clip, reset to 0 by record.
     */
    private static int frame;
    /**
     * While true, tick closes whatever screen is open, so that no screen shows in the kindle clip.
     */
    private static boolean closeScreens;

    /**
     * True for any value of RUNEBORN_SHOWCASE, so the plain tour and every named mode all enable
     * it.
     */
    public static boolean enabled() {
        return System.getenv("RUNEBORN_SHOWCASE") != null;
    }

    /** Whether RUNEBORN_SHOWCASE is set to exactly this mode. */
    private static boolean mode(String m) {
        return m.equals(System.getenv("RUNEBORN_SHOWCASE"));
    }

    /**
     * Runs one step per call once the player and client state exist. The order is fixed: tidy the
     * view, shoot a frame if recording, count down wait, and only then run a step. Because of
     * this, wait = 90 gives 90 ticks of quiet before the next case runs.
     */
    public static void tick() {
        var mc = Minecraft.getInstance();
        if (mc.player == null || !ClientState.ready()) return;
        quiet(mc);
        if (closeScreens && mc.gui.screen() != null) mc.gui.setScreen(null);
        // while a clip is recording, every tick is shot as gif-<clip>-NNN
        if (recording != null) {
            UiTest.shot(String.format("gif-%s-%03d", recording, frame++));
        }
        // Returning here leaves step unchanged, so the same case runs once wait reaches 0.
        if (wait > 0) { wait--; return; }
        final var server = mc.getSingleplayerServer();
        // Every step needs the integrated server, so the tour only advances in singleplayer.
        if (server == null) return;
        var me = mc.player.getUUID();
        switch (step++) {
            case 0 -> {
                GLFW.glfwSetCursorPos(mc.getWindow().getWindow(), 2, 2);
                RbClient.HOST.send(Packets.chooseOrigin("ronin"));
                // The scene is built on the server thread, and the long wait gives the teleport
                // and chunk loading time to settle.
                server.execute(() -> scene(server, me));
                wait = 260;
            }
            case 1 -> {
                // Setting step and breaking means the next tick runs case 200; the gif branch
                // places its own shrine there instead of kindling here.
                if (mode("gifs")) { step = 200; break; }
                server.execute(() -> kindle(server, me));
                wait = 6;
            }
            case 2 -> { mc.gui.setScreen(null); wait = 22; }
            case 3 -> {
                // Branches after the kindle in step 1, so the gifs-ras clip relies on the shrine
                // and name that kindle set.
                if (mode("gifs-ras")) { step = 300; break; }
                UiTest.shot("kindled");
            }
            // The HUD is hidden for 140 ticks before the bare shrine shot, then shown again in the
            // next step.
            case 4 -> { mc.options.hideGui = true; wait = 140; }
            case 5 -> {
                UiTest.shot("shrine");
                mc.options.hideGui = false;
                server.execute(() -> UiTest.prepare(server, me));
                wait = 40;
            }
            case 6 -> {
                // Builds the same open packet the server would send, using the shrine position and
                // the name recorded when it was lit.
                RbClient.HOST.open(new ShrineScreen(new Packets.Open(Packets.Screen.SHRINE,
                        shrineName(), "minecraft:overworld",
                        shrine.getX(), shrine.getY(), shrine.getZ())));
                wait = 10;
            }
            case 7 -> {
                quiet(mc);
                // Clicks content offset (0, 0), the top-left corner of the panel content.
                UiTest.click(0, 0);
                wait = 6;
            }
            case 8 -> {
                UiTest.shot(ras() ? "levelup" : "rest");
                // In ras mode the tour leaves the main sequence here after the level-up shot and
                // continues at case 100.
                if (ras()) { step = 100; break; }
            }
            // smithing pane
            case 9 -> menu(() -> UiTest.tab(3));
            case 10 -> UiTest.shot("smithing");
            // infusion pane
            case 11 -> menu(() -> { pickSlot(1); UiTest.tab(4); });
            // Clicks a fixed content offset; at the worked sizes in clickContent this lands at
            // screen point (263, 139).
            case 12 -> menu(() -> clickContent(108, 51 + 43));
            case 13 -> UiTest.shot("infuse");
            // the merchant
            case 14 -> menu(() -> UiTest.tab(6));
            case 15 -> UiTest.shot("merchant");
            // character status sheet
            case 16 -> menu(() -> RbClient.HOST.open(new CharacterScreen()));
            case 17 -> UiTest.shot("status");
            // the Codex: first chapter, then the sovereign gallery
            case 18 -> menu(() -> { RbClient.HOST.open(new CodexScreen(null)); UiTest.codexChapter(1); });
            case 19 -> UiTest.shot("codex-shrines");
            case 20 -> menu(() -> UiTest.codexChapter(8));
            case 21 -> UiTest.shot("codex-sovereigns");
            // tooltips
            case 22 -> menu(() -> mc.gui.setScreen(new UiTest.TooltipScreen()));
            case 23 -> UiTest.shot("tooltips");
            // From here each boss follows the same pattern: pose and wait 90 ticks, aim and
            // freeze, shoot, then unpose.
            case 24 -> { mc.gui.setScreen(null); // bosses one by one
                server.execute(() -> pose(server, me, "morgrath", 7)); wait = 90; }
            case 25 -> { quiet(mc); server.execute(() -> aimAndFreeze(server, me)); wait = 4; }
            case 26 -> UiTest.shot("boss-morgrath-hud");
            case 27 -> { mc.options.hideGui = true; wait = 4; }
            case 28 -> UiTest.shot("boss-morgrath");
            case 29 -> { mc.options.hideGui = false;
                // The two execute calls are queued in order, so the frozen tick rate is lifted and
                // the previous boss discarded before the next one spawns.
                server.execute(() -> unpose(server));
                server.execute(() -> pose(server, me, "kaelthar", 7)); wait = 90; }
            case 30 -> { quiet(mc); server.execute(() -> aimAndFreeze(server, me)); wait = 4; }
            case 31 -> UiTest.shot("boss-kaelthar-hud");
            case 32 -> { server.execute(() -> unpose(server));
                server.execute(() -> pose(server, me, "sylvara", 7)); wait = 90; }
            case 33 -> { quiet(mc); server.execute(() -> aimAndFreeze(server, me)); wait = 4; }
            case 34 -> { mc.options.hideGui = true; wait = 4; }
            case 35 -> UiTest.shot("boss-sylvara");
            case 36 -> { mc.options.hideGui = false; server.execute(() -> unpose(server));
                // Sets the client banner directly with the current clock as its start time, so the
                // felled banner draws without any server message.
                ClientState.banner = new Packets.BannerMsg(
                        Packets.Banner.SOVEREIGN_FELLED, "Sovereign Felled", "Sylvara, Frost Matron");
                ClientState.bannerTime = ClientNet.clock;
                wait = 30; }
            case 37 -> UiTest.shot("felled");
            case 38 -> {
                Runeborn.LOG.info("RUNEBORN SHOWCASE DONE");
                mc.stop();
            }
            // RAS mode (RUNEBORN_SHOWCASE=ras): its stats screen, then a sovereign behind the HUD.
            case 100 -> {
                quiet(mc);
                mc.gui.setScreen(null);
                // press RAS's own binding to open its stats screen
                for (var kb : mc.options.keyMappings)
                    if (kb.getName().equals("key.rpg_attribute_system.open_stats_menu_keybind"))
                        KeyMapping.click(kb.getDefaultKey());
                wait = 30;
            }
            case 101 -> UiTest.shot("ras-screen");
            case 102 -> { mc.gui.setScreen(null);
                server.execute(() -> pose(server, me, "morgrath", 7)); wait = 90; }
            case 103 -> { quiet(mc); server.execute(() -> aimAndFreeze(server, me)); wait = 4; }
            case 104 -> UiTest.shot("ras-hud");
            case 105 -> {
                Runeborn.LOG.info("RUNEBORN SHOWCASE DONE");
                mc.stop();
            }
            // gif clips: kindle, then summon
            case 200 -> { server.execute(() -> placeShrine(server, me)); wait = 40; }
            case 201 -> { slow(server, true); wait = 10; }
            case 202 -> { record("kindle"); wait = 12; }
            // The 84 ticks of wait are also 84 recorded frames, because recording happens before
            // the wait check in tick.
            case 203 -> { closeScreens = true; server.execute(() -> light(server, me)); wait = 84; }
            case 204 -> {
                recording = null;
                closeScreens = false;
                slow(server, false);
                server.execute(() -> {
                    UiTest.prepare(server, me);
                    var sp = server.getPlayerList().getPlayer(me);
                    if (sp != null) {
                        // Puts a morgrath sigil in hotbar slot 8 and turns the view to yaw 96,
                        // pitch 3 before the summon clip.
                        sp.getInventory().setItem(8, RbItems.stack(
                                Bosses.get("morgrath").sigilId(), 1));
                        sp.teleportTo((ServerLevel) sp.level(),
                                sp.getX(), sp.getY(), sp.getZ(), 96, 3);
                    }
                });
                wait = 40;
            }
            case 205 -> { slow(server, true); wait = 10; }
            case 206 -> {
                mc.player.getInventory().setSelectedSlot(8); // the sigil slot
                record("summon");
                wait = 14;
            }
            case 207 -> {
                mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
                wait = 3;
            }
            // hold the summoned boss in place by zeroing its movement speed
            case 208 -> {
                server.execute(() -> {
                    // Matches every mob whose entity tags start with runeborn.boss., so any boss
                    // the summon produced is caught regardless of its id.
                    for (var e : server.overworld().getAllEntities())
                        if (e instanceof Mob m
                                && e.entityTags().stream().anyMatch(t -> t.startsWith("runeborn.boss.")))
                            Compat.setBase(m, Fx.A.MOVEMENT_SPEED, 0d);
                });
                wait = 77;
            }
            // Stops recording and restores the normal tick rate before the final step quits.
            case 209 -> { recording = null; slow(server, false); wait = 4; }
            case 210 -> {
                Runeborn.LOG.info("RUNEBORN SHOWCASE DONE");
                mc.stop();
            }
            // gifs-ras clip: raising attributes on the shrine screen's level-up pane
            case 300 -> { server.execute(() -> UiTest.prepare(server, me)); wait = 40; }
            case 301 -> {
                RbClient.HOST.open(new ShrineScreen(new Packets.Open(Packets.Screen.SHRINE,
                        shrineName(), "minecraft:overworld",
                        shrine.getX(), shrine.getY(), shrine.getZ())));
                // Slows the server before recording starts, so the world moves at a tenth of its
                // speed between the shot frames.
                slow(server, true);
                wait = 10;
            }
            case 302 -> { record("level-up"); wait = 8; }
            // step is already one ahead here, so 303 reads index 0
            case 303, 304, 305, 306, 307 -> { raise(new int[]{0, 0, 3, 4, 4}[step - 304]); wait = 5; }
            case 308 -> wait = 6;
            // After the raises, the confirm click applies them, then tab 10 is shown for the rest
            // of the clip.
            case 309 -> { confirm(); wait = 18; }
            case 310 -> { UiTest.tab(10); wait = 72; }
            case 311 -> { recording = null; slow(server, false); wait = 4; }
            case 312 -> {
                Runeborn.LOG.info("RUNEBORN SHOWCASE DONE");
                mc.stop();
            }
        }
    }

    /** Start shooting a clip from frame 0. */
    private static void record(String name) {
        // Frames are shot from the next tick on, named gif-<name>-000, gif-<name>-001 and so on.
        recording = name;
        frame = 0;
    }

    /** Slow the server to 2 ticks per second while recording, back to 20 after. */
    private static void slow(IntegratedServer server, boolean slow) {
        // Runs on the server thread. At 2 ticks per second against one recorded frame per client
        // tick, server-side motion appears about ten times slower in the clip.
        server.execute(() -> server.tickRateManager()
                .setTickRate(slow ? 2f : 20f));
    }

    /** Click the raise button of one attribute row ((colW - 6, y+3)). */
    private static void raise(int attr) {
        // Repeats the screen's layout maths. For example, at a scaled width of 480, contentW =
        // max(220, min(310, 332)) = 310 and colW = (310 - 34) / 2 = 138, so row 3 is clicked at
        // content (132, 126).
        var mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth();
        int contentW = Math.max(220, Math.min(310, w - 112 - 36));
        int colW = (contentW - 20 - 14) / 2;
        clickContent(colW - 6, 84 + attr * 13 + 3);
    }

    /** Click the confirm button ((contentW - 20 - 35, panelH - 22 + 7)). */
    private static void confirm() {
        // At a scaled size of 480 by 270, contentW is 310 and panelH = min(208, 214) = 208, giving
        // content offset (255, 193).
        var mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth(), h = mc.getWindow().getGuiScaledHeight();
        int contentW = Math.max(220, Math.min(310, w - 112 - 36));
        int panelH = Math.min(h - 62, 214);
        clickContent(contentW - 20 - 35, panelH - 22 + 7);
    }

    /**
     * Same test as mode("ras").
     */
    private static boolean ras() {
        return "ras".equals(System.getenv("RUNEBORN_SHOWCASE"));
    }

    /** Clear toasts and chat and keep the cursor parked in a corner, so none of it
     *  shows in a shot. */
    private static void quiet(Minecraft mc) {
        // Runs every tick and before menu actions, so leftover toasts or chat lines never show in
        // a shot.
        mc.getToastManager().clear();
        mc.gui.getChat().clearMessages(false);
        try {
            // the mouse handler's position fields, looked up by name
            for (String name : new String[]{"xpos", "ypos"}) {
                // Sets the handler's stored position to (2, 2). If either field cannot be found or
                // set, the catch falls back to moving the real cursor to the same point.
                Field field = MouseHandler.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setDouble(mc.mouseHandler, 2.0);
            }
        } catch (ReflectiveOperationException e) {
            GLFW.glfwSetCursorPos(mc.getWindow().getWindow(), 2.0, 2.0);
        }
    }

    /** Settle the cursor, run a menu action, then give the screen a few ticks. */
    private static void menu(Runnable action) {
        // Parks the cursor first, so hover highlights from the previous position cannot show in
        // the following shot.
        quiet(Minecraft.getInstance());
        action.run();
        wait = 8;
    }

    /** Select smith-pane slot b. */
    private static void pickSlot(int b) {
        // Slots are 20 wide with a gap of at least 1; at contentW 310, gap = (310 - 200) / 8 = 13,
        // so slot 1 is clicked at content (43, 55).
        var mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth();
        int contentW = Math.max(220, Math.min(310, w - 112 - 36));
        int gap = Math.max(1, (contentW - 20 - 180) / 8);
        clickContent(10 + b * (20 + gap), 55);
    }

    /** One click at panel-content coordinates, mapped the way the screen maps them. */
    private static void clickContent(int dx, int dy) {
        // The panel is centred. At 480 by 270: panelH 208, top = max(40, 135 - 104 + 14) = 45,
        // contentW 310, and x = 240 - 215 + 130 = 155, so content (dx, dy) maps to (155 + dx, 45 +
        // dy).
        var mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth(), h = mc.getWindow().getGuiScaledHeight();
        int panelH = Math.min(h - 62, 214);
        int top = Math.max(40, h / 2 - panelH / 2 + 14);
        int contentW = Math.max(220, Math.min(310, w - 112 - 36));
        int x = w / 2 - (120 + contentW) / 2 + 112 + 8 + 10;
        // With no screen open the click is dropped; button 0 is the left mouse button.
        if (mc.gui.screen() != null) mc.gui.screen().mouseClicked(x + dx, top + dy, 0);
    }

    private static String shrineName() { return kindledName; }

    private static void scene(IntegratedServer server, UUID me) {
        // Runs on the server thread. It freezes the time of day and the weather and stops mob
        // spawning, so every shot gets the same light and an empty landscape.
        UiTest.reset(server, me);
        var sp = server.getPlayerList().getPlayer(me);
        if (sp == null) return;
        var level = server.overworld();
        level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
        level.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(false, server);
        level.setDayTime(12_700);
        // Keeps clear weather for 24,000 ticks with no rain or thunder.
        level.setWeatherParameters(24_000, 0, false, false);

        // The first of these biomes found near the start point; the point itself is the fallback.
        BlockPos from = new BlockPos(847, 100, 607);
        Pair<BlockPos, Holder<Biome>> found = null;
        for (var biome : List.of(Biomes.CHERRY_GROVE,
                Biomes.MEADOW,
                Biomes.FLOWER_FOREST,
                Biomes.PLAINS)) {
            // Searches up to 4,000 blocks from the start point, sampling every 8 blocks
            // horizontally and every 64 vertically; the list order sets which biome is preferred.
            found = level.findClosestBiome3d(h -> h.is(biome), from, 4000, 8, 64);
            if (found != null) break;
        }
        BlockPos at = found == null ? from : found.getFirst();
        // Loads the target chunk (block coordinate >> 4) so that the heightmap read below has
        // terrain to measure.
        level.getChunk(at.getX() >> 4, at.getZ() >> 4);
        int y = level.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                at.getX(), at.getZ());
        // Stands the player on the block's centre at the surface, facing yaw 90 with a slight
        // downward pitch.
        sp.teleportTo(level, at.getX() + 0.5, y, at.getZ() + 0.5, 90f, 6f);
        Runeborn.LOG.info("[showcase] scene at {} {} {} ({})", at.getX(), y, at.getZ(),
                found == null ? "spawn"
                        : found.getSecond().unwrapKey().map(k -> k.identifier().toString()).orElse("?"));
    }

    /** Place a shrine before the player and light it. */
    private static void kindle(IntegratedServer server, UUID me) {
        // Both run in one server task, so the shrine exists before it is lit.
        placeShrine(server, me);
        light(server, me);
    }

    /** Set a shrine block on the ground ahead of the player, then set the player's view. */
    private static void placeShrine(IntegratedServer server, UUID me) {
        var sp = server.getPlayerList().getPlayer(me);
        // If the shrine block is not registered, nothing is placed and shrine keeps its earlier
        // value.
        if (sp == null || RbItems.shrineBlock == null) return;
        var level = (ServerLevel) sp.level();
        // Takes a point 4 blocks out, 28 degrees to the side of the player's facing, and sets the
        // block on the surface height there.
        Vec3 ahead = sp.position().add(Vec3.directionFromRotation(0, sp.getYRot() + 28).scale(4d));
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(ahead.x), Mth.floor(ahead.z));
        shrine = BlockPos.containing(ahead.x, y, ahead.z);
        level.setBlockAndUpdate(shrine, RbItems.shrineBlock.defaultBlockState());
        // Turns the view to yaw 104, pitch 10, 14 degrees past the scene's yaw of 90, to frame the
        // offset shrine.
        sp.teleportTo(level, sp.getX(), sp.getY(), sp.getZ(), 104f, 10f);
    }

    /** Light the placed shrine, remember its name and give the player runes. */
    private static void light(IntegratedServer server, UUID me) {
        var sp = server.getPlayerList().getPlayer(me);
        if (sp == null || shrine == null) return;
        // Uses the shrine as the player would; the name is then taken from the last entry in the
        // player's shrine list, which assumes that use added to that list.
        io.meltevel.runeborn.mc.Shrines.use(sp, shrine);
        var d = RbServer.data(sp);
        kindledName = d.shrines.get(d.shrines.size() - 1).name;
        // Sets a large rune balance so the shrine and merchant panes show affordable options.
        d.runes = 184_250;
    }

    private static void pose(IntegratedServer server, UUID me,
                             String id, double dist) {
        var sp = server.getPlayerList().getPlayer(me);
        if (sp == null) return;
        var level = (ServerLevel) sp.level();
        // The spawn point uses a fixed yaw of 90, not the player's current facing; with dist 7 the
        // boss stands 7 blocks out at surface height.
        Vec3 ahead = sp.position().add(Vec3.directionFromRotation(0, 90).scale(dist));
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(ahead.x), Mth.floor(ahead.z));
        boss = BossManager.spawn(level, Bosses.get(id),
                new Vec3(ahead.x, y, ahead.z), null);
        if (boss instanceof Mob m) {
            // With AI off the boss stays where it was posed, and health at 74% of its maximum
            // gives the HUD bar a partly drained look.
            m.setNoAi(true);
            m.setHealth(m.getMaxHealth() * 0.74f);
            // boss and player face each other, the camera at chest height
            Compat.face(m, sp);
            // Aims the player at 55% of the boss's height, with no extra pitch.
            face(sp, m.position().add(0, m.getBbHeight() * 0.55, 0), 0);
        }
    }

    /** Glance at the boss, then freeze the server's ticking for the shot. */
    private static void aimAndFreeze(IntegratedServer server, UUID me) {
        var sp = server.getPlayerList().getPlayer(me);
        // The aim is set again just before freezing, in case the view drifted during the 90-tick
        // wait.
        if (sp != null && boss != null)
            face(sp, boss.position().add(0, boss.getBbHeight() * 0.55, 0), 0);
        // Freezing stops world ticking, so the boss and its effects hold still across the
        // following shots until unpose.
        server.tickRateManager().setFrozen(true);
    }

    private static void unpose(IntegratedServer server) {
        server.tickRateManager().setFrozen(false);
        // Clears the field, so a later aimAndFreeze without a new pose only freezes the server.
        if (boss != null) { boss.discard(); boss = null; }
    }

    /** Aim the player's view from the eyes at a world point (yaw, optional pitch offset). */
    private static void face(ServerPlayer sp, Vec3 to, float pitch) {
        double dx = to.x - sp.getX();
        double dz = to.z - sp.getZ();
        double dy = to.y - sp.getEyeY();
        // atan2 returns radians, and the factor converts to degrees. Subtracting 90 matches
        // Minecraft's yaw, where 0 faces +z: a target at dx 0, dz 7 gives atan2 90 degrees and yaw
        // 0.
        float yaw = (float) (Mth.atan2(dz, dx) * 57.2957763671875) - 90f;
        // Pitch is negative when the target is above the eyes; for example, dy 1.4 over a
        // horizontal distance of 7 gives about -11.3 degrees, plus the offset argument.
        float p = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875) + pitch;
        sp.teleportTo((ServerLevel) sp.level(),
                sp.getX(), sp.getY(), sp.getZ(), yaw, p);
    }

    /**
     * Holds only static state and methods, so it is never instantiated.
     */
    private Showcase() {}
}
