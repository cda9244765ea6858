// Stand-in game: starts the integrated server and the client with one player, loads the mod
// through the chosen loader, and runs the game a verb at a time from standard input, printing
// what the player sees.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public final class Game {
    public static final String PLAYER_NAME = "Dev";
    public static final UUID PLAYER_UUID =
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
    /** How long a UI walkthrough may run on after the input ends. */
    private static final int WALKTHROUGH_TICKS = 6000;

    private final String loader;
    private final Path dir;
    private final Set<String> mods = new LinkedHashSet<>();
    private IntegratedServer server;
    private ServerPlayer player;
    private Minecraft mc;
    private final Connection clientEnd = new Connection();

    private Game(String loader, Path dir, boolean ras) {
        this.loader = loader;
        this.dir = dir;
        mods.add("minecraft");
        mods.add(loader);
        mods.add("runeborn");
        if (ras) mods.add("rpg_attribute_system");
    }

    /** Called by the launcher through the game's class loader. */
    public static int run(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "";
        Path dir = Path.of("run");
        boolean ras = false;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) dir = Path.of(args[++i]);
            else if (args[i].equals("--ras")) ras = true;
            else throw new IllegalArgumentException("Unknown option " + args[i]);
        }
        if (!Set.of("fabric", "forge", "neoforge").contains(loader)) {
            throw new IllegalArgumentException("Unknown loader '" + loader + "' (fabric, forge or neoforge)");
        }
        Game game = new Game(loader, dir, ras);
        game.start();
        game.loop(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        game.stop();
        return 0;
    }

    private void start() throws Exception {
        Path config = dir.resolve("config");
        Files.createDirectories(config);
        Console.line("[game] stand-in game, loader " + loader + ", folder " + dir);
        BuiltInRegistries.bootstrap();
        ClassLoader resources = Game.class.getClassLoader();
        Loader.mods(mods);
        Loader.use(switch (loader) {
            case "forge" -> standin.forge.ForgeLoading.start(config, mods, resources);
            case "neoforge" -> standin.neoforge.NeoForgeLoading.start(config, mods, resources);
            default -> standin.fabric.FabricLoading.start(config, mods, resources);
        });
        server = new IntegratedServer(dir.resolve("world"));
        mc = new Minecraft(dir.toFile(), server);
        Loader.bridge().clientStart(mc);
        Console.line("[game] registered: " + count(BuiltInRegistries.BLOCK.keySet()) + " blocks, "
                + count(BuiltInRegistries.ITEM.keySet()) + " items, "
                + count(BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) + " creative tabs of runeborn");
        for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            Console.line("[game] creative tab " + tab.getDisplayName().getString() + ": " + tab.getDisplayItems().size() + " items");
        }

        server.load(resources);
        Loader.bridge().serverStarted(server);

        server.getPlayerList().op(PLAYER_UUID);
        join(null);
    }

    /** The player joins: where it left, keeping what it had, or at 0 64 0 in the overworld. */
    private void join(ServerPlayer left) {
        ServerLevel level = left == null ? server.overworld() : left.level();
        // A first join puts the player at 0 64 0 in the overworld, while Minecraft places a new
        // player near the world spawn point.
        Vec3 at = left == null ? new Vec3(0, 64, 0) : left.position();
        player = new ServerPlayer(server, level, PLAYER_NAME, PLAYER_UUID);
        player.setPos(at.x, at.y, at.z);
        if (left != null) keep(left, player);
        Connection.pair(player.connection.connection, clientEnd);
        player.connection.connection.setHandler(this::serverReceives);
        clientEnd.setHandler(this::clientReceives);
        mc.setConnection(new ClientPacketListener(clientEnd));
        mc.level = new ClientLevel(level.dimension());
        mc.player = new LocalPlayer(mc.level, PLAYER_NAME, PLAYER_UUID);
        mc.player.setPos(at.x, at.y, at.z);
        server.getPlayerList().getPlayers().add(player);
        level.addPlayer(player);
        Console.line("[game] " + PLAYER_NAME + " joined the game");
        Loader.bridge().playerJoin(player);
    }

    /** What a new body of the player keeps: the inventory, the respawn point and the game mode. */
    private static void keep(ServerPlayer from, ServerPlayer to) {
        to.getInventory().replaceWith(from.getInventory());
        to.setRespawnPosition(from.getRespawnConfig(), false);
        to.setCreative(from.isCreative());
    }

    /** The player disconnects: the loader's logout events fire, the server drops it, and the client shows no world. */
    private void leave() {
        Loader.bridge().playerLeave(player);
        Loader.bridge().clientDisconnect(mc);
        server.getPlayerList().getPlayers().remove(player);
        player.remove();
        player.connection.connection.disconnect();
        if (mc.gui.screen() != null) mc.gui.setScreen(null);
        mc.level = null;
        mc.player = null;
        Console.line("[game] " + PLAYER_NAME + " left the game");
    }

    private static long count(Set<net.minecraft.resources.Identifier> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals("runeborn")).count();
    }

    private void loop(BufferedReader in) throws IOException {
        String line;
        while (running() && (line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) return;
            try {
                verb(line);
            } catch (RuntimeException e) {
                Console.line("[game] '" + line + "' failed: " + e);
                org.slf4j.LoggerFactory.getLogger("Game").error("Verb failed", e);
            }
        }
        // A UI walkthrough plays on by itself until it closes the client.
        if (System.getenv("RUNEBORN_UITEST") != null) {
            for (int i = 0; i < WALKTHROUGH_TICKS && running(); i++) tick();
        }
    }

    private boolean running() {
        return server.isRunning() && mc.isRunning();
    }

    private void verb(String line) {
        String[] w = line.split("\\s+");
        if (mc.player == null && !Set.of("tick", "join", "op", "deop", "shot").contains(w[0])) {
            Console.line("[game] " + PLAYER_NAME + " is not in the game");
            return;
        }
        switch (w[0]) {
            case "leave" -> leave();
            case "join" -> {
                if (mc.player != null) Console.line("[game] " + PLAYER_NAME + " is in the game");
                else join(player);
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n && running(); i++) tick();
            }
            case "op" -> {
                server.getPlayerList().op(PLAYER_UUID);
                Console.line("[server] Made " + PLAYER_NAME + " a server operator");
            }
            case "deop" -> {
                server.getPlayerList().deop(PLAYER_UUID);
                Console.line("[server] Made " + PLAYER_NAME + " no longer a server operator");
            }
            case "slot" -> {
                player.getInventory().setSelectedSlot(Integer.parseInt(w[1]));
                mc.player.getInventory().setSelectedSlot(Integer.parseInt(w[1]));
            }
            case "use" -> {
                if (!player.getMainHandItem().isEmpty()) {
                    // Item.use is called directly, so its result and any replacement stack are
                    // ignored and no cooldown or game-mode check is made, unlike Minecraft's
                    // server-side item use.
                    player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
                }
            }
            case "useblock" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                BlockState state = player.level().getBlockState(pos);
                // The block's use runs directly, without first trying the held item on the block
                // or letting sneaking skip the block as Minecraft's block interaction does.
                state.getBlock().use(state, player.level(), pos, player, new BlockHitResult(Vec3.atCenterOf(pos), pos, false));
            }
            case "attack" -> attack();
            case "f3" -> debugScreen();
            case "respawn" -> respawn();
            case "key" -> {
                KeyMapping key = KeyMapping.ALL.get(w[1]);
                if (key == null) Console.line("[game] no key " + w[1]);
                else key.click();
            }
            case "move" -> mc.player.input.setMoveVector(new Vec2(Float.parseFloat(w[2]), Float.parseFloat(w[1])));
            case "click" -> {
                pointAt(w);
                onScreen(s -> s.mouseClicked(new MouseButtonEvent(mc.mouseX, mc.mouseY, new MouseButtonInfo(w.length > 3 ? Integer.parseInt(w[3]) : 0, 0)), false));
            }
            case "scroll" -> {
                pointAt(w);
                onScreen(s -> s.mouseScrolled(mc.mouseX, mc.mouseY, 0, Double.parseDouble(w[3])));
            }
            case "press" -> {
                if (mc.gui.screen() == null) KeyMapping.click(Integer.parseInt(w[1]));
                else onScreen(s -> s.keyPressed(new KeyEvent(Integer.parseInt(w[1]), 0, 0)));
            }
            case "shift" -> {
                mc.setShiftDown(w[1].equals("on"));
                player.setShiftKeyDown(mc.hasShiftDown());
            }
            case "shot" -> {
                // A frame is drawn between verbs, as the game draws many between ticks.
                mc.renderFrame();
                Screenshot.grab(mc.gameDirectory, w[1], mc.gameRenderer.mainRenderTarget(), 1,
                    msg -> Console.line("[game] " + msg.getString()));
            }
            case "tooltip" -> {
                for (Component c : mc.player.getMainHandItem().getTooltipLines(Item.TooltipContext.EMPTY, mc.player,
                        TooltipFlag.NORMAL)) {
                    Console.line("[tooltip] " + c.getString());
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(server.createCommandSourceStack(player), line);
                } else {
                    Console.line("[game] unknown verb: " + w[0]);
                }
            }
        }
    }

    private void pointAt(String[] w) {
        mc.mouseX = Integer.parseInt(w[1]);
        mc.mouseY = Integer.parseInt(w[2]);
    }

    private void onScreen(java.util.function.Consumer<Screen> action) {
        Screen s = mc.gui.screen();
        if (s == null) {
            Console.line("[game] no screen is open");
            return;
        }
        // The game draws frames between any two inputs; a screen answers what it last drew.
        mc.renderFrame();
        action.accept(s);
    }

    /** One game tick: the server (unless a pausing screen is open), then the client. */
    private void tick() {
        // Server and client tick one after the other on this one thread, whereas Minecraft runs
        // the integrated server on its own thread.
        Screen open = mc.gui.screen();
        if (open == null || !open.isPauseScreen()) {
            Loader.bridge().serverTickStart(server);
            server.tickServer();
            Loader.bridge().serverTickEnd(server);
        }
        if (mc.player != null) clientTick();
        // What either side sent this tick is handled on the next.
        player.connection.connection.flush();
        clientEnd.flush();
        mc.renderFrame();
    }

    private void clientTick() {
        Loader.bridge().clientTickStart(mc);
        mc.runTasks();
        LocalPlayer local = mc.player;
        local.sync(player);
        if (!local.isAlive() && !(mc.gui.screen() instanceof DeathScreen)) {
            mc.gui.setScreen(new DeathScreen(Component.literal(PLAYER_NAME + " died"), false, local));
        }
        local.tick();
        clientEnd.send(new ServerboundMovePlayerPacket(local.getX(), local.getY(), local.getZ(), local.getYRot(),
                local.getXRot(), local.onGround()));
        Loader.bridge().clientTickEnd(mc);
    }

    private void serverReceives(Packet<?> packet) {
        if (packet instanceof ServerboundCustomPayloadPacket p) Loader.bridge().serverPayload(player, p);
        else if (packet instanceof ServerboundAcceptTeleportationPacket a && a.id() == player.connection.awaitingTeleport) {
            player.connection.awaitingTeleport = 0;
        } else if (packet instanceof ServerboundMovePlayerPacket m && player.isAlive() && player.connection.awaitingTeleport == 0) {
            player.setPos(m.x(), m.y(), m.z());
            player.setYRot(m.yRot());
            player.setXRot(m.xRot());
            player.setOnGround(m.onGround());
        }
    }

    private void clientReceives(Packet<?> packet) {
        // Only these four packet kinds change the client here, and any other packet is dropped;
        // Minecraft's client handles many more.
        LocalPlayer local = mc.player;
        if (packet instanceof ClientboundCustomPayloadPacket p) {
            Loader.bridge().clientPayload(p);
        } else if (packet instanceof ClientboundPlayerPositionPacket p) {
            if (!p.dimension().equals(mc.level.dimension())) {
                mc.level = new ClientLevel(p.dimension());
                local.setLevel(mc.level);
            }
            local.setPos(p.x(), p.y(), p.z());
            local.setYRot(p.yRot());
            local.setXRot(p.xRot());
            local.setDeltaMovement(Vec3.ZERO);
            clientEnd.send(new ServerboundAcceptTeleportationPacket(p.id()));
        } else if (packet instanceof ClientboundSetEntityMotionPacket p && p.id() == player.getId()) {
            local.setDeltaMovement(p.motion());
        } else if (packet instanceof ClientboundSetHeldSlotPacket p) {
            local.getInventory().setSelectedSlot(p.slot());
        }
    }

    /** What the debug screen shows: where the player is, its health, the nearest living thing, and the player's effects. */
    private void debugScreen() {
        LivingEntity near = player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(16),
                e -> e != player && e.isAlive()).stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
        Console.line(String.format("[f3] %s at %.2f %.2f %.2f in %s, health %.1f/%.1f%s", PLAYER_NAME, player.getX(),
                player.getY(), player.getZ(), player.level().dimension().identifier(), player.getHealth(), player.getMaxHealth(),
                near == null ? "" : String.format("; nearest %s %.1f/%.1f", near.getName().getString(), near.getHealth(), near.getMaxHealth())));
        if (!player.getActiveEffects().isEmpty()) {
            Console.line("[f3] effects: " + String.join(", ", player.getActiveEffects().stream()
                    .map(e -> e.getEffect().value() + " " + (e.isInfiniteDuration() ? "infinite" : e.getDuration() + " ticks")).toList()));
        }
    }

    /** Vanilla melee: the nearest living thing within reach takes the player's attack damage. */
    private void attack() {
        if (!player.isAlive()) return;
        double reach = player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
        // The target is the nearest living thing whose near edge is within reach in any direction,
        // not the entity under the crosshair as in Minecraft.
        LivingEntity target = player.level().getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(reach + 2), e -> e != player && e.isAlive()).stream()
                .filter(e -> Math.sqrt(e.distanceToSqr(player)) - e.getBbWidth() / 2 <= reach)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
        if (target == null) {
            Console.line("[game] nothing in reach");
            return;
        }
        player.updateEquipmentModifiers();
        float before = target.getHealth();
        // The full attack damage is dealt each time, with none of the cooldown scaling, critical
        // hit, sweep or knockback a Minecraft melee hit applies.
        boolean hit = target.hurtServer(player.level(), player.damageSources().playerAttack(player),
                (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        Console.line(String.format("[hit] %s: %.1f -> %.1f%s", target.getName().getString(), before,
                target.getHealth(), hit ? "" : " (no damage)"));
    }

    private void respawn() {
        if (player.isAlive()) {
            Console.line("[game] " + PLAYER_NAME + " is alive");
            return;
        }
        ServerPlayer old = player;
        ServerPlayer.RespawnConfig cfg = old.getRespawnConfig();
        ServerLevel level = cfg == null ? server.overworld() : server.getLevel(cfg.respawnData().dimension());
        BlockPos pos = cfg == null ? level.getRespawnData().pos() : cfg.respawnData().pos();
        ServerPlayer fresh = new ServerPlayer(server, level, PLAYER_NAME, PLAYER_UUID);
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        // A dead player gets its whole inventory back here, while Minecraft drops it on death
        // unless the keepInventory game rule is on.
        keep(old, fresh);
        old.level().removeEntity(old);
        server.getPlayerList().getPlayers().set(server.getPlayerList().getPlayers().indexOf(old), fresh);
        level.addPlayer(fresh);
        player = fresh;
        // The player lands at the block's centre facing yaw 0, pitch 0, with no check that the
        // spot is free or the bed still stands, as Minecraft makes.
        fresh.connection.teleport(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        if (mc.gui.screen() instanceof DeathScreen) mc.gui.setScreen(null);
        Console.line(String.format("[game] %s respawned at %d %d %d", PLAYER_NAME, pos.getX(), pos.getY(), pos.getZ()));
        Loader.bridge().playerRespawn(old, fresh);
    }

    private void stop() {
        Loader.bridge().serverStopping(server);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) Loader.bridge().playerLeave(p);
        if (mc.player != null) Loader.bridge().clientDisconnect(mc);
        Console.line("[game] stopped");
    }
}
