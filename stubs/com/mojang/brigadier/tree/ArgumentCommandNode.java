// Stand-in for Mojang's Brigadier (not served here): a small working command parser and dispatcher.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> suggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
            SuggestionProvider<S> suggestions) {
        super(command, requirement);
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
    }

    @Override public String getName() { return name; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        T value = type.parse(reader);
        // Throws when nothing was consumed, a check Brigadier's node leaves to the argument type.
        if (reader.getCursor() == start) throw CommandSyntaxException.of("Expected " + name, reader);
        context.withArgument(name, value);
        context.withNode(this);
    }

    @Override
    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // With no provider nothing is suggested, while Brigadier falls back to the argument type's
        // suggestions.
        if (suggestions == null) return;
        try {
            suggestions.getSuggestions(context, builder);
        } catch (CommandSyntaxException ignored) {
            // No suggestions for text that does not parse.
        }
    }
}
