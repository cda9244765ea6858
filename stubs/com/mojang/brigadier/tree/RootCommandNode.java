// Stand-in for Mojang's Brigadier (not served here): a small working command parser and dispatcher.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override public String getName() { return ""; }
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) {}
    @Override public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {}
}
