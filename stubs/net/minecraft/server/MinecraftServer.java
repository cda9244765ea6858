// Stand-in for Minecraft (not served here): the integrated server: levels, players, commands, advancements, tasks and the tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Path worldDir;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Commands commands;
    private ServerAdvancementManager advancements;
    private boolean running = true;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        for (ResourceKey<Level> key : new ResourceKey[] {Level.OVERWORLD, Level.NETHER, Level.END}) {
            levels.put(key, new ServerLevel(this, key, gameRules));
        }
    }

    /** Loads the data and the commands; the loader's command event fires from here. */
    public void load(ClassLoader resources) {
        advancements = new ServerAdvancementManager(resources, "minecraft", "runeborn");
        commands = new Commands();
    }

    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public GameRules getGameRules() { return gameRules; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    public Commands getCommands() { return commands; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    /**
     * Only halt clears this flag, and halt ignores its wait argument, whereas Minecraft's
     * halt(true) blocks until the server thread ends.
     */
    public boolean isRunning() { return running; }

    /** Stops the server after the current tick. */
    public void halt(boolean wait) { running = false; }

    /** Runs the task on the server thread, at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, null, level, Vec3.atBottomCenterOf(level.getRespawnData().pos()),
                new PermissionSet(4), "Server", false);
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        // Every operator gets level 4 here; Minecraft takes the level stored with that operator's
        // entry.
        return new CommandSourceStack(this, player, player.level(), player.position(),
                new PermissionSet(playerList.isOp(player.getUUID()) ? 4 : 0), player.getScoreboardName(), false);
    }

    /** One tick: queued tasks, then every level's entities. */
    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        // Only entities tick here; Minecraft's tick also advances time and weather, loads chunks
        // and autosaves.
        for (ServerLevel level : levels.values()) level.tickEntities();
    }

    public void sendSystemMessage(Component message) {
        // Printed to the console, where Minecraft writes the text to its log.
        standin.Console.line("[server] " + message.getString());
    }
}
