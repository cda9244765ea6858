// Stand-in for Minecraft (not served here): the server's commands: the stand-in game's own, then the loader's registration event.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    /**
     * Takes no selection or build context, unlike the game's constructor, so every server gets the
     * same commands.
     */
    public Commands() {
        standin.VanillaCommands.register(dispatcher);
        if (standin.Loader.isLoaded("rpg_attribute_system")) tn.meltevel.ras.api.RasCommands.register(dispatcher);
        standin.Loader.bridge().registerCommands(dispatcher);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a parsed command; what goes wrong is told to its source. */
    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            org.slf4j.LoggerFactory.getLogger("Commands").error("Command '{}' failed", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String text = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(text, source), text);
    }
}
