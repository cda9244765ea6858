// Stand-in for Minecraft (not served here): suggestion helpers.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** The candidates that start with what has been typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String c : candidates) if (c.toLowerCase().startsWith(typed)) builder.suggest(c);
        return builder.buildFuture();
    }
}
