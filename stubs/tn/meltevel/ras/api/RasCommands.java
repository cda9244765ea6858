// Stand-in for the RPG Attribute System mod (not served here): `ras add level <player> <n>`.
package tn.meltevel.ras.api;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;

/**
 * Registers a permission-guarded command that adds a positive number of RPG levels to an online
 * player found by name, tells that player the new total and returns it as the command result.
 */
public final class RasCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("ras").requires(s -> s.permissions().hasPermission(new Permission(2)))
                .then(Commands.literal("add").then(Commands.literal("level")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .then(Commands.argument("levels", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "player");
                                            ServerPlayer p = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                                            if (p == null) throw new CommandSyntaxException("No player was found", name, 0);
                                            int levels = IntegerArgumentType.getInteger(ctx, "levels");
                                            int now = RasApi.addLevels(p, levels);
                                            p.sendSystemMessage(Component.literal("RPG level " + now));
                                            ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "Added " + levels + " levels to " + name), true);
                                            return now;
                                        }))))));
    }

    private RasCommands() {}
}
