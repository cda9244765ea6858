// Stand-in for Minecraft (not served here): who runs a command, where, with what permissions, and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final PermissionSet permissions;
    private final String name;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Entity entity, ServerLevel level, Vec3 position,
            PermissionSet permissions, String name, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permissions = permissions;
        this.name = name;
        this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public PermissionSet permissions() { return permissions; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here", "", 0);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, entity, level, position, permissions, name, true);
    }

    /**
     * Ignores broadcastToOps and writes to the console instead of the source, while the game sends
     * feedback to the source and, when asked, to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (!silent) standin.Console.line("[feedback] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        if (!silent) standin.Console.line("[failure] " + message.getString());
    }
}
