// Stand-in for Mojang's Brigadier (not served here): a small working command parser and dispatcher.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the last node is kept and arguments are plain values, while Brigadier records every parsed
 * node with its range and stores ParsedArgument entries.
 */
public class CommandContextBuilder<S> {
    private final CommandDispatcher<S> dispatcher;
    private final S source;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private CommandNode<S> node;
    private Command<S> command;

    public CommandContextBuilder(CommandDispatcher<S> dispatcher, S source, CommandNode<S> root) {
        this.dispatcher = dispatcher;
        this.source = source;
        this.node = root;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(dispatcher, source, node);
        copy.arguments.putAll(arguments);
        copy.command = command;
        return copy;
    }

    public S getSource() { return source; }
    public CommandDispatcher<S> getDispatcher() { return dispatcher; }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> lastNode() { return node; }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node) {
        this.node = node;
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments));
    }
}
