/*
 * Connects the vanilla client to Runeborn's shared client code. init loads the client config and
 * fills the ClientBridge suppliers, which read ClientState on each call. tick, run once per client
 * tick, advances the ticks counter, copies it into ClientNet.clock, and then drains the three key
 * mappings. The dodge cooldown in ClientState.dodgeReadyAt is measured against that clock. The
 * render and tooltip hooks draw from ClientState, and Host answers the shared code's ClientHost
 * calls with the current local player, falling back to fixed defaults when there is none.
 */
package io.meltevel.runeborn.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.content.ClientBridge;
import io.meltevel.runeborn.core.client.ClientHost;
import io.meltevel.runeborn.core.client.ClientNet;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.CompanionHud;
import io.meltevel.runeborn.core.client.Hud;
import io.meltevel.runeborn.core.client.ItemView;
import io.meltevel.runeborn.core.client.RbScreen;
import io.meltevel.runeborn.core.client.Tooltips;
import io.meltevel.runeborn.core.client.screen.CharacterScreen;
import io.meltevel.runeborn.core.client.screen.OriginScreen;
import io.meltevel.runeborn.core.config.ClientConfig;
import io.meltevel.runeborn.core.config.ConfigIO;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.mc.RasBridge;
import io.meltevel.runeborn.mc.RbItems;
import io.meltevel.runeborn.mc.Stacks;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The client entry point: key mappings, input handling, HUD and tooltip hooks, and the
 * {@link ClientHost} the shared client code talks through.
 */
public final class RbClient {

    // ─── Keys ────────────────────────────────────────────────────────────────

    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Compat.id("main"));

    /**
     * These codes are only the default bindings, GLFW key codes: Left Alt, I and R, as the Codex
     * lists them. All three keys share CATEGORY, so they sit together in the controls list.
     */
    public static final KeyMapping DODGE =
            new KeyMapping(Lang.KEY_DODGE, InputConstants.Type.KEYBOARD,
                    342, CATEGORY);
    /**
     * Handled in tick, where it opens the character screen or the origin screen depending on
     * client state.
     */
    public static final KeyMapping STATUS =
            new KeyMapping(Lang.KEY_CHARACTER, InputConstants.Type.KEYBOARD,
                    73, CATEGORY);
    public static final KeyMapping ART =
            new KeyMapping(Lang.KEY_ART, InputConstants.Type.KEYBOARD,
                    82, CATEGORY);

    /**
     * List.of makes this list immutable and keeps the order DODGE, STATUS, ART.
     */
    public static final List<KeyMapping> KEYS = List.of(DODGE, STATUS, ART);

    /** Client ticks counted so far; 20 a second. */
    private static int ticks;

    /** The live seam into the client — opens screens, sends packets. */
    public static final ClientHost HOST = new Host();

    private RbClient() {}

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    /** Everything loader-neutral a client needs at launch. */
    public static void init() {
        // The file is resolved inside the platform config directory, and ClientConfig::new is the
        // factory handed to ConfigIO.load; hideVanillaHealth reads the INSTANCE assigned here.
        ClientConfig.INSTANCE =
                ConfigIO.load(Platform.configDir().resolve("runeborn-client.json"),
                        ClientConfig.class, ClientConfig::new);
        // The companion HUD setup runs only when the mod identified by RasBridge.MOD_ID is loaded.
        if (Platform.isModLoaded(RasBridge.MOD_ID)) {
            CompanionHud.rpgAttributeSystem(Platform.configDir());
        }
        // Content reaches the client display through bridges, so it never imports the Minecraft client API.
        ClientBridge.translate = key -> VanillaCanvas.translate(key);
        // Yields null until player data has arrived, so callers of ClientBridge.attributes must
        // handle null.
        ClientBridge.attributes = () -> {
            PlayerData d = ClientState.data();
            return d == null ? null : d.effectiveAttrs();
        };
        ClientBridge.shiftDown =
                () -> Minecraft.getInstance().hasShiftDown();
        // Flask charges left and their maximum shares, defaulting to 1 before player data arrives.
        ClientBridge.emberCharges = () -> ClientState.emberLeft;
        ClientBridge.azureCharges = () -> ClientState.azureLeft;
        ClientBridge.emberMax = () -> ClientState.data() == null ? 1
                : ClientState.data().flaskEmberShare;
        ClientBridge.azureMax = () -> ClientState.data() == null ? 1
                : ClientState.data().azureShare();
    }

    /** Hand an inbound payload to the shared client, which reads it whole. */
    public static void onPacket(byte[] data) {
        ClientNet.handle(data, HOST);
    }

    /** Wipe every mirrored state so nothing of the last server carries over. */
    public static void onDisconnect() {
        ClientState.reset();
    }

    // ─── Input ───────────────────────────────────────────────────────────────

    public static void tick() {
        // The counter advances even when there is no player, so ClientNet.clock keeps moving on
        // menus and during loading; the clock is set before ClientNet.tick runs so it sees this
        // tick's value.
        ticks++;
        ClientNet.clock = ticks;
        ClientNet.tick();

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        // Each while loop drains every queued click for its key this tick. Because continue still
        // consumes the click, presses made while a screen is open are dropped rather than
        // deferred.
        while (STATUS.consumeClick()) {
            // Only with no screen open.
            if (mc.gui.screen() != null) continue;
            // If state is not ready, or the player has no origin yet, the press opens
            // OriginScreen; only a ready player with an origin gets CharacterScreen.
            if (ClientState.ready() && ClientState.data().hasOrigin())
                HOST.open(new CharacterScreen());
            else
                HOST.open(new OriginScreen());
        }
        while (ART.consumeClick()) {
            if (mc.gui.screen() != null) continue;
            Platform.sendToServer(Packets.useArt());
            // The swing is played locally right after the useArt packet is sent, so the arm
            // animates without waiting for the server.
            player.swing(InteractionHand.MAIN_HAND,
                    player.getMainHandItem().getAttackAnimation(), false);
        }
        // Several queued clicks in one tick yield at most one dodge, because the first sets
        // dodgeReadyAt to clock + 14, which the later calls fail against.
        while (DODGE.consumeClick()) {
            dodge(player);
        }

        if (UiTest.enabled()) UiTest.tick();
    }

    private static void dodge(LocalPlayer player) {
        // Only with no screen open and client state ready.
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() != null || !ClientState.ready()) return;
        // Only on the ground, not riding or flying.
        if (!player.onGround() || player.isPassenger() || player.getAbilities().flying) return;
        // Example: a dodge at clock 100 sets dodgeReadyAt to 114, so ticks 101 to 113 return here.
        if (ClientNet.clock < ClientState.dodgeReadyAt) return;

        // In creative, or with stamina disabled, the dodge costs nothing.
        boolean free = player.isCreative() || !ClientState.view.staminaEnabled;
        // The same 18 is both the minimum needed and the amount deducted below, so a paid dodge
        // always leaves stamina at zero or above.
        if (!free && ClientState.stamina < 18f) return;

        float forward = player.input.getMoveVector().y;
        float strafe = player.input.getMoveVector().x;
        // With input under 0.1 on both axes, forward is set to -1, so the player steps straight
        // backwards.
        if (Math.abs(forward) < 0.1 && Math.abs(strafe) < 0.1) forward = -1f; // default: back-step

        // Camera axes from yaw.
        double yaw = Math.toRadians(player.getYRot());
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        // Rotates the input by the yaw. Yaw 0 with forward 1 gives (0, 0, 1); yaw 90 with forward
        // 1 gives (-1, 0, 0). Normalizing gives diagonals the same length as straight moves.
        Vec3 dir = new Vec3(strafe * cos - forward * sin, 0, forward * cos + strafe * sin).normalize();

        // Replaces the current velocity outright: 1.05 horizontally along dir and a 0.18 upward
        // hop, whatever the player was doing before.
        player.setDeltaMovement(dir.x * 1.05, 0.18, dir.z * 1.05);
        // 14 ticks is 0.7 seconds at 20 ticks a second.
        ClientState.dodgeReadyAt = ClientNet.clock + 14f;
        if (!free) ClientState.stamina = Math.max(0f, ClientState.stamina - 18f);
        // Eight cloud particles spawn at the feet and drift opposite to the dodge, each with up to
        // ±0.05 random jitter on x and z.
        for (int i = 0; i < 8; i++) {
            player.level().addParticle(ParticleTypes.CLOUD,
                    player.getX(), player.getY() + 0.1, player.getZ(),
                    -dir.x * 0.1 + (Math.random() - 0.5) * 0.1, 0.02,
                    -dir.z * 0.1 + (Math.random() - 0.5) * 0.1);
        }
        // Motion was already applied locally; the server receives only the unit x and z direction
        // as floats.
        Platform.sendToServer(Packets.dodge((float) dir.x, (float) dir.z));
    }

    // ─── Rendering ───────────────────────────────────────────────────────────

    public static void renderHud(GuiGraphicsExtractor gfx, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while the vanilla HUD is hidden or before the player exists.
        if (mc.gui.hud.isHidden() || mc.player == null) return;
        Hud.render(new VanillaCanvas(gfx, partialTick), HOST);
    }

    public static void renderDeathScreen(GuiGraphicsExtractor gfx, float partialTick) {
        Packets.BannerMsg b = ClientState.banner;
        // Only the YOU_DIED banner is drawn on the death screen; other banner kinds are ignored
        // here.
        if (b == null || b.kind() != Packets.Banner.YOU_DIED) return;
        gfx.nextStratum();
        VanillaCanvas c = new VanillaCanvas(gfx, partialTick);
        // The time elapsed since bannerTime is passed in, so the banner can animate from the
        // moment it arrived.
        Hud.drawDeathBanner(c, c.time() - ClientState.bannerTime);
    }

    /** Vanilla owns a weapon's tooltip; Runeborn adds its implicit. */
    public static void vanillaTooltip(ItemStack stack, List<Component> lines) {
        // Only items that are not Runeborn weapons get their implicit appended here.
        if (RbItems.weapon(stack) != null) return;
        // The implicit lines are computed from the player's effective attributes, so no lines are
        // added until state is ready.
        if (!ClientState.ready()) return;
        WeaponSpec implicit = Stacks.profile(stack);
        // A null profile means the stack has no implicit weapon spec, and the tooltip is left as
        // vanilla built it.
        if (implicit == null) return;
        for (String line : Tooltips.implicit(implicit, ClientState.data().effectiveAttrs(),
                k -> VanillaCanvas.translate(k))) {
            lines.add(Component.literal(line));
        }
    }

    /**
     * Whether the vanilla heart row is hidden: only when the HUD is on, the client config asks to
     * hide the hearts, and client state is ready.
     */
    public static boolean hideVanillaHealth() {
        return ClientConfig.INSTANCE.hudEnabled
                && ClientConfig.INSTANCE.hideVanillaHearts
                && ClientState.ready();
    }

    /** The {@link ClientHost} backed by the vanilla client. */
    private static final class Host implements ClientHost {

        @Override
        public void send(byte[] payload) {
            Platform.sendToServer(payload);
        }

        @Override
        public void open(RbScreen screen) {
            // The shared RbScreen is wrapped in a HostScreen, so shared screen code never handles
            // the vanilla screen type itself.
            Minecraft.getInstance()
                    .gui.setScreen(new HostScreen(screen));
        }

        @Override
        public void close() {
            Minecraft.getInstance().gui.setScreen(null);
        }

        @Override
        public void playClick() {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.25f, 1.2f);
            }
        }

        @Override
        public ItemView slot(int slot) {
            LocalPlayer p = Minecraft.getInstance().player;
            if (p == null) return ItemView.EMPTY;
            // A negative slot means the main hand: slot(-1) reads the held item, and the returned
            // ItemView still carries -1 as its slot.
            ItemStack s = slot < 0
                    ? p.getMainHandItem() : p.getInventory().getItem(slot);
            if (s.isEmpty()) return ItemView.EMPTY;
            var w = RbItems.weapon(s);
            // Non-Runeborn items get an empty weapon id; the registry key and hover name are taken
            // from the vanilla stack.
            return new ItemView(slot,
                    BuiltInRegistries.ITEM.getKey(s.getItem()).toString(),
                    w == null ? "" : w.id, Stacks.upgrade(s), Stacks.affinity(s),
                    s.getCount(), s.getHoverName().getString());
        }

        @Override
        public int selectedSlot() {
            LocalPlayer p = Minecraft.getInstance().player;
            // Returns 0 when there is no player.
            return p == null ? 0 : Compat.selectedSlot(p);
        }

        @Override
        public int count(String runebornItem) {
            LocalPlayer p = Minecraft.getInstance().player;
            if (p == null) return 0;
            int n = 0;
            // Sums stack counts across every container slot; for example, matching stacks of 5 and
            // 3 give 8.
            for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                var s = p.getInventory().getItem(i);
                if (RbItems.is(s, runebornItem)) n += s.getCount();
            }
            return n;
        }

        /**
         * With no player these getters return neutral defaults: 0 health, 20 max health, 0
         * absorption and armor, an empty dimension, the origin as position, and not creative.
         */
        @Override public float health() {
            var p = Minecraft.getInstance().player;
            return p == null ? 0 : p.getHealth();
        }
        @Override public float maxHealth() {
            var p = Minecraft.getInstance().player;
            return p == null ? 20 : p.getMaxHealth();
        }
        @Override public float absorption() {
            var p = Minecraft.getInstance().player;
            return p == null ? 0 : p.getAbsorptionAmount();
        }
        @Override public int armor() {
            var p = Minecraft.getInstance().player;
            return p == null ? 0 : p.getArmorValue();
        }
        @Override public String dimension() {
            var p = Minecraft.getInstance().player;
            return p == null ? "" : Compat.dimensionId(p.level());
        }
        @Override public double x() {
            var p = Minecraft.getInstance().player;
            return p == null ? 0 : p.getX();
        }
        @Override public double y() {
            var p = Minecraft.getInstance().player;
            return p == null ? 0 : p.getY();
        }
        @Override public double z() {
            var p = Minecraft.getInstance().player;
            return p == null ? 0 : p.getZ();
        }
        @Override public boolean creative() {
            var p = Minecraft.getInstance().player;
            return p != null && p.isCreative();
        }
        @Override public int vanillaBossBars() {
            // Reads the vanilla boss overlay's live event count through BossBars, which returns 0
            // while there is no GUI.
            return BossBars.count();
        }
    }
}
