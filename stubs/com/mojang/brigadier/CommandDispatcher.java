// Stand-in for Mojang's Brigadier (not served here): a small working command parser and dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Parses command text against the registered tree and runs the command it reaches. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(this, source, root));
    }

    /** Follows the first child that parses; the deepest successful path wins. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            StringReader reader = new StringReader(original);
            CommandContextBuilder<S> ctx = context.copy();
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') {
                    // Real Brigadier's message here goes on with ", but found trailing data".
                    throw CommandSyntaxException.of("Expected whitespace to end one argument", reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.withCommand(child.getCommand());
            ParseResults<S> result;
            if (reader.canRead()) {
                reader.skip();
                result = parseNodes(child, reader, ctx);
            } else {
                result = new ParseResults<>(ctx, reader, Map.of());
            }
            if (best == null || better(result, best)) best = result;
        }
        if (best != null) return best;
        return new ParseResults<>(context, original, errors);
    }

    private boolean better(ParseResults<S> a, ParseResults<S> b) {
        if (!a.getReader().canRead() && b.getReader().canRead()) return true;
        if (a.getExceptions().isEmpty() && !b.getExceptions().isEmpty()) return true;
        return a.getReader().getCursor() > b.getReader().getCursor();
    }

    public int execute(String command, S source) throws CommandSyntaxException {
        return execute(parse(command, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            // This stub throws the same message whether nothing matched or the parse stopped
            // midway; real Brigadier throws "Unknown command" in the first case and "Incorrect
            // argument for command" in the second.
            throw CommandSyntaxException.of("Unknown or incomplete command", parse.getReader());
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw CommandSyntaxException.of("Unknown or incomplete command", parse.getReader());
        return command.run(parse.getContext().build(parse.getReader().getString()));
    }

    /** Suggestions for the last word of the parsed text. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String text = parse.getReader().getString();
        int start = text.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(text, start);
        CommandNode<S> parent = parse.getContext().lastNode();
        if (parse.getReader().canRead() || start > 0 && parent.getChildren().isEmpty()) {
            for (CommandNode<S> child : parent.getChildren()) {
                if (child.canUse(parse.getContext().getSource())) {
                    child.listSuggestions(parse.getContext().build(text), builder);
                }
            }
        }
        return builder.buildFuture();
    }
}
