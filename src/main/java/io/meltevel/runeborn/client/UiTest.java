/*
 * Runs a scripted screenshot walkthrough, one step per client tick. tick advances a shared step
 * counter through a switch, and a shared wait countdown skips ticks so screens, banners and server
 * changes settle before each capture. World changes are queued onto the integrated server thread
 * with server.execute; navigation fakes mouse clicks at coordinates rebuilt from the GUI-scaled
 * window size with the same layout arithmetic the shrine and codex screens use. The order matters:
 * reset clears the world first, prepare funds and equips the player before the shrine tabs are
 * shot, and the codex must be open before chapters are clicked.
 */
package io.meltevel.runeborn.client;

import io.meltevel.runeborn.Runeborn;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.client.ClientNet;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.screen.CharacterScreen;
import io.meltevel.runeborn.core.client.screen.CodexScreen;
import io.meltevel.runeborn.core.client.screen.OriginScreen;
import io.meltevel.runeborn.core.client.screen.ShrineScreen;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.shrine.ShrineRecord;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.mc.BossManager;
import io.meltevel.runeborn.mc.Combat;
import io.meltevel.runeborn.mc.Players;
import io.meltevel.runeborn.mc.RasBridge;
import io.meltevel.runeborn.mc.RbItems;
import io.meltevel.runeborn.mc.RbServer;
import io.meltevel.runeborn.mc.Stacks;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Automated UI walkthrough. Launch the client with
 *  {@code RUNEBORN_UITEST=1} and it fabricates the player's funded/levelled
 *  state on the host server, then dresses and walks every screen, banner, and
 *  tooltip, saving a PNG per step as {@code runeborn_*.png}.
 *  Call {@link #tick()} from the client tick only. */
public final class UiTest {

    private UiTest() {}

    /**
     * Index of the next script step; it is incremented on every tick that gets past the guards in
     * tick, so each case runs exactly once.
     */
    private static int step = 0;
    /**
     * Ticks left to skip before the next step runs; steps that open a screen or change server
     * state set it so the effect is visible when the following shot fires.
     */
    private static int wait = 0;

    /**
     * Only the presence of the variable is checked, so any value turns the walkthrough on.
     */
    public static boolean enabled() {
        return System.getenv("RUNEBORN_UITEST") != null;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Nothing advances, and the countdown does not drain, until a player exists and
        // ClientState reports ready, so loading time is not counted against any wait.
        if (mc.player == null || !ClientState.ready()) return;
        // For example, step 0 sets wait to 60, so the next 60 ticks return here and step 1 opens
        // the origin screen on the 61st.
        if (wait > 0) { wait--; return; }
        // This is null when the client is not hosting the game; the server-side steps are then
        // skipped, but the screen steps and shots still run in sequence.
        IntegratedServer server = mc.getSingleplayerServer();
        switch (step++) {
            // The player's UUID is read on the client thread and handed to the server task, which
            // looks the player up again on its own side.
            case 0 -> { if (server != null) server.execute(() -> reset(server, mc.player.getUUID())); wait = 60; }
            // ── shots ────────────────────────────────────────────────────────
            case 1 -> { RbClient.HOST.open(new OriginScreen()); wait = 20; }
            case 2 -> shot("01_origin");
            // The screen is closed before sending the origin choice so the HUD banner is visible;
            // 18 ticks is meant to catch it part-way through rising rather than fully shown.
            case 3 -> { mc.gui.setScreen(null); sendToServer(Packets.chooseOrigin("ronin")); wait = 18; }   // banner rises
            case 4 -> shot("02_banner_rise");
            case 5 -> { if (server != null) server.execute(() -> prepare(server, mc.player.getUUID())); wait = 40; } // funded + attrs + loadout
            // The coordinates and dimension in this Open packet match the first ShrineRecord that
            // prepare adds, so the screen shows a known shrine.
            case 6 -> { RbClient.HOST.open(new ShrineScreen(new Packets.Open(Packets.Screen.SHRINE, "Weeping Birchwood Hollow", "minecraft:overworld", 0, 64, 0))); wait = 10; }
            case 7 -> { click(0.62f, 0.37f); wait = 5; }
            case 8 -> shot("03_shrine_levelup");
            case 9 -> { tab(3); wait = 5; }
            case 10 -> shot("04_shrine_smithing");
            case 11 -> { tab(4); wait = 5; }
            case 12 -> shot("05_shrine_infuse");
            case 13 -> { tab(6); wait = 5; }
            case 14 -> shot("06_shrine_merchant");
            case 15 -> { tab(7); wait = 5; }
            case 16 -> shot("07_shrine_relics");
            case 17 -> { tab(2); wait = 5; }
            case 18 -> shot("08_shrine_travel");
            case 19 -> { tab(5); wait = 5; }
            case 20 -> shot("09_shrine_flasks");
            case 21 -> { RbClient.HOST.open(new CharacterScreen()); wait = 10; }
            case 22 -> shot("10_status");
            case 23 -> { mc.gui.setScreen(new TooltipScreen()); wait = 10; }
            case 24 -> shot("11_tooltips");
            case 25 -> { mc.gui.setScreen(null); if (server != null) server.execute(() -> boss(server, mc.player.getUUID())); wait = 70; }
            case 26 -> shot("12_hud_boss");
            // Assigning the banner and stamping bannerTime with the current ClientNet clock makes
            // the HUD draw it as freshly shown without any packet from the server.
            case 27 -> { ClientState.banner = new Packets.BannerMsg(Packets.Banner.SHRINE_KINDLED, "Shrine Kindled", "Weeping Birchwood Hollow"); ClientState.bannerTime = ClientNet.clock; wait = 25; }
            case 28 -> shot("13_banner_kindled");
            case 29 -> { ClientState.banner = new Packets.BannerMsg(Packets.Banner.YOU_DIED, "You Died", ""); ClientState.bannerTime = ClientNet.clock;
                         mc.gui.setScreen(new net.minecraft.client.gui.screens.DeathScreen(net.minecraft.network.chat.Component.literal("Player was slain by Varghast the Grafted"), false, mc.player)); wait = 30; }
            case 30 -> shot("14_banner_died");
            // The banner is cleared so it does not bleed into the codex shots; the codex is given
            // a CharacterScreen as its constructor argument.
            case 31 -> { mc.gui.setScreen(null); ClientState.banner = null; RbClient.HOST.open(new CodexScreen(new CharacterScreen())); wait = 5; }
            case 32 -> { codexChapter(1); wait = 5; }
            case 33 -> shot("15_codex_shrines");
            case 34 -> { codexChapter(4); wait = 5; }
            case 35 -> shot("16_codex_armaments");
            case 36 -> { codexChapter(8); wait = 5; }
            case 37 -> shot("17_codex_sovereigns");
            // ── done ─────────────────────────────────────────────────────────
            case 38 -> { Runeborn.LOG.info("RUNEBORN UITEST DONE"); mc.stop(); }
            default -> {}
        }
    }

    /** Sends a packet from the player to the server. */
    private static void sendToServer(byte[] payload) { RbClient.HOST.send(payload); }

    // ── UI navigation ───────────────────────────────────────────────────────

    /** Click a tab row in the shrine screen layout. */
    private static void tab(int index) {
        Minecraft mc = Minecraft.getInstance();
        int h = mc.getWindow().getGuiScaledHeight();
        // Example for a 427 by 240 scaled window: panelH = min(178, 214) = 178, top = max(40, 120
        // - 89 + 14) = 45.
        int panelH = Math.min(h - 62, 214);
        int top = Math.max(40, h / 2 - panelH / 2 + 14);
        // Rows are at most 18 tall and otherwise sized to fit 11 rows in the panel minus 8 px
        // padding; for panelH 178 this gives min(18, 15) = 15.
        int rowH = Math.min(18, (panelH - 8) / 11);
        int w = mc.getWindow().getGuiScaledWidth();
        // Content width is clamped to 220..310; for width 427 it is 279, and left becomes 213 -
        // 399 / 2 = 14.
        int contentW = Math.max(220, Math.min(310, w - 112 - 36));
        int left = w / 2 - (120 + contentW) / 2;
        // Targets 20 px into the tab column at the vertical middle of the row; tab(3) in the
        // example window presses (34, 101.5).
        press(left + 20, top + 4 + index * rowH + rowH / 2.0);
    }

    /** Click a chapter row in the codex screen. */
    private static void codexChapter(int index) {
        Minecraft mc = Minecraft.getInstance();
        // Does nothing when no screen is open, so a closed codex is not an error.
        if (mc.gui.screen() == null) return;
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        // Example for 427 by 240: panelH = max(120, min(160, 250)) = 160, top = max(40, 120 - 80 +
        // 6) = 46, pageW = 267, left = 213 - 387 / 2 = 20.
        int panelH = Math.max(120, Math.min(h - 80, 250));
        int top = Math.max(40, h / 2 - panelH / 2 + 6);
        int pageW = Math.max(220, Math.min(360, w - 112 - 48));
        int left = w / 2 - (120 + pageW) / 2;
        // Chapter rows are a fixed 15 px apart; codexChapter(4) in the example window presses (50,
        // 115).
        press(left + 30, top + 6 + index * 15 + 3);
    }

    /**
     * Delivers the click straight to the open screen's handler with button 0 and modifier flags 0,
     * bypassing the real mouse, so no cursor movement is needed.
     */
    private static void press(double x, double y) {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen != null)
            screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false);
    }

    /** Click a fixed series of attribute [+] buttons in the shrine levelling column. */
    private static void click(float fx, float fy) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() == null) return;
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        int panelH = Math.min(h - 62, 214);
        int top = Math.max(40, h / 2 - panelH / 2 + 14);
        int contentW = Math.max(220, Math.min(310, w - 112 - 36));
        int left = w / 2 - (120 + contentW) / 2;
        // The levelling column starts 130 px right of the panel's left edge, and the attribute
        // buttons sit 6 px inside the right edge of a column that is half the content width minus
        // margins.
        int x = left + 112 + 8 + 10, colW = (contentW - 20 - 14) / 2;
        // Attribute rows begin 84 px below the panel top and are 13 px apart.
        int ay = top + 8 + 24 + 40 + 12;
        // Five presses in total: rows 0 and 4 twice each and row 3 once.
        for (int attr : new int[]{0, 0, 3, 4, 4})
            press(x + colW - 6, ay + attr * 13 + 3);
    }

    // ── world setup via the server ──────────────────────────────────────────

    private static void reset(IntegratedServer server, UUID id) {
        // clear any boss fights left over from an earlier screenshot session
        for (ServerLevel level : server.getAllLevels()) {
            // Matching entities are gathered first and discarded afterwards, so the level's entity
            // iteration is not altered while it runs.
            java.util.List<net.minecraft.world.entity.Entity> stale = new java.util.ArrayList<>();
            for (net.minecraft.world.entity.Entity e : level.getAllEntities())
                if (e.entityTags().stream().anyMatch(t -> t.startsWith(BossManager.TAG))) stale.add(e);
            stale.forEach(net.minecraft.world.entity.Entity::discard);
        }
        ServerPlayer p = server.getPlayerList().getPlayer(id);
        // The stale-boss cleanup above still runs when the player is not found; only the ability
        // and health setup is skipped.
        if (p == null) return;
        p.getAbilities().invulnerable = true;     // keep the player alive during the walkthrough
        // Pushes the changed abilities to the client.
        p.onUpdateAbilities();
        p.setHealth(p.getMaxHealth());
    }

    private static void prepare(IntegratedServer server, UUID id) {
        ServerPlayer p = server.getPlayerList().getPlayer(id);
        if (p == null) return;
        // The PlayerData returned here is mutated in place; Players.sync at the end of this method
        // sends the result to the client.
        PlayerData d = RbServer.data(p);
        d.runes = 184_250L;
        // Eight values, one per attribute index; the levelling clicks act on rows 0, 3 and 4 of
        // this list.
        d.attrs = new int[]{24, 14, 20, 18, 30, 12, 9, 10};
        d.shards.add("crown_shard_varghast"); d.equippedShard = "crown_shard_varghast";
        d.felled.add("varghast"); d.felled.add("ender_dragon");
        d.kills = 412; d.champions = 17; d.deaths = 23;
        // refillFlasks is called only after the charge, share and potency counts are set.
        d.flaskCharges = 7; d.flaskEmberShare = 5; d.flaskPotency = 4; d.refillFlasks();
        d.shrines.add(new ShrineRecord("Weeping Birchwood Hollow", "minecraft:overworld", 0, 64, 0));
        d.shrines.add(new ShrineRecord("Shattered Dune Cairn", "minecraft:overworld", -1240, 71, 388));
        d.shrines.add(new ShrineRecord("Shrine of the Crimson", "minecraft:the_nether", 112, 48, -60));
        // Lost runes are placed 30 blocks along x and 10 along z from the player, at the player's
        // height.
        d.lost = new PlayerData.LostRunes(12400L, "minecraft:overworld", p.getX() + 30, p.getY(), p.getZ() + 10);
        // weapons
        p.getInventory().clearContent();
        ItemStack moon = RbItems.stack("lunar_bloomfang", 1); Stacks.setUpgrade(moon, 6);
        p.getInventory().setItem(0, moon);
        ItemStack claymore = RbItems.stack("highland_claymore", 1);
        Stacks.setUpgrade(claymore, 9); Stacks.setAffinity(claymore, Affinity.HEAVY);
        p.getInventory().setItem(1, claymore);
        p.getInventory().setItem(2, RbItems.stack("ronin_uchigatana", 1));
        p.getInventory().setItem(3, RbItems.stack("astral_staff", 1));
        // flasks + upgrade stones + whetstones
        p.getInventory().setItem(4, RbItems.stack("ember_flask", 1));
        p.getInventory().setItem(5, RbItems.stack("azure_flask", 1));
        p.getInventory().setItem(9, RbItems.stack("tempering_stone_3", 12));
        p.getInventory().setItem(10, RbItems.stack("lustrous_stone_7", 3));
        p.getInventory().setItem(11, RbItems.stack("heavy_whetstone", 1));
        p.getInventory().setItem(12, RbItems.stack("fire_whetstone", 1));
        // relics
        p.getInventory().setItem(13, RbItems.stack("relic_varghast", 1));
        p.getInventory().setItem(14, RbItems.stack("relic_ender_dragon", 1));
        // hold the claymore and tell the client about the selected slot
        p.getInventory().setSelectedSlot(1);
        p.connection.send(new ClientboundSetHeldSlotPacket(1));
        // apply attributes, then raise the RPG Attribute System level through
        // the bridge when that mod is installed
        Players.applyAttributes(p);
        if (RasBridge.installed()) {
            // A value of -1 in this log line means the reflective lookup failed.
            int before = rasLevel(p);
            RasBridge.onRuneLevels(p, 3);
            Runeborn.LOG.info("[uitest] RPG Attribute System level {} -> {}", before, rasLevel(p));
        }
        Players.sync(p);
    }

    private static int rasLevel(ServerPlayer p) {
        try {
            // The class is loaded by name at run time, so this file needs no compile-time
            // dependency on it; getLevel is invoked as a static method with a null receiver.
            Class<?> api = Class.forName("tn.meltevel.ras.api.RasApi");
            return (int) api.getMethod("getLevel", net.minecraft.world.entity.player.Player.class).invoke(null, p);
        } catch (ReflectiveOperationException e) { return -1; }
    }

    private static void boss(IntegratedServer server, UUID id) {
        ServerPlayer p = server.getPlayerList().getPlayer(id);
        if (p == null) return;
        ServerLevel level = p.level();
        // The look vector is scaled by 6 on x and z and zeroed on y, so the boss appears ahead of
        // the player at their height; looking straight along +x gives an offset of (6, 0, 0),
        // while looking up shortens the distance.
        Vec3 at = p.position().add(p.getLookAngle().multiply(6, 0, 6));
        LivingEntity boss = BossManager.spawn(level, Bosses.get("varghast"), at, p);
        // When spawn returns null the player's health and focus are left untouched.
        if (boss != null) {
            // Leaves the boss at 62% health, e.g. 620 of 1000, before the 12-point physical hit so
            // the HUD bar shows a partly drained fight.
            boss.setHealth(boss.getMaxHealth() * 0.62f);
            Combat.hit(p, boss, 12, Combat.Kind.PHYSICAL);
            // setHealth sets the value directly rather than dealing damage, so the invulnerability
            // from reset does not stop the drop.
            p.setHealth(p.getHealth() - 6);
            RbServer.data(p).setFocus(RbServer.data(p).maxFocus() * 0.55);
        }
    }

    // ── capture ─────────────────────────────────────────────────────────────

    private static void shot(String name) {
        Minecraft mc = Minecraft.getInstance();
        // Captured from the main render target at scale 1 into the game directory; the result
        // message is only logged.
        net.minecraft.client.Screenshot.grab(mc.gameDirectory, "runeborn_" + name + ".png", mc.gameRenderer.mainRenderTarget(), 1,
            msg -> Runeborn.LOG.info("[uitest] {}", msg.getString()));
    }

    /** Draws the tooltips of a few inventory items at fixed points. */
    private static final class TooltipScreen extends Screen {
        TooltipScreen() { super(net.minecraft.network.chat.Component.literal("tooltips")); }

        /**
         * Not pausing keeps the integrated server and client ticking while this screen is open.
         */
        @Override public boolean isPauseScreen() { return false; }

        @Override
        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
            Minecraft mc = Minecraft.getInstance();
            g.nextStratum();
            // Three tooltips are laid out at the left edge, one third and two thirds of the width,
            // all 20 px from the top, for the items prepare put in slots 0, 1 and 3.
            tooltip(g, mc, mc.player.getInventory().getItem(0), 4, 20);
            tooltip(g, mc, mc.player.getInventory().getItem(1), width / 3 + 4, 20);
            tooltip(g, mc, mc.player.getInventory().getItem(3), width * 2 / 3 + 4, 20);
        }

        private void tooltip(GuiGraphicsExtractor g, Minecraft mc, ItemStack stack, int x, int y) {
            List<ClientTooltipComponent> lines = getTooltipFromItem(mc, stack).stream()
                .map(line -> ClientTooltipComponent.create(line.getVisualOrderText())).toList();
            // The stack's own TOOLTIP_STYLE component is passed along, so each item keeps its
            // styled tooltip background.
            g.tooltip(font, lines, x, y, DefaultTooltipPositioner.INSTANCE, stack.get(DataComponents.TOOLTIP_STYLE), true);
        }
    }
}
