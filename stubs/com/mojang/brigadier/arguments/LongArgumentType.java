// Stand-in for Mojang's Brigadier (not served here): a small working command parser and dispatcher.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only a lower bound is kept, unlike Brigadier, whose LongArgumentType also checks a maximum.
 */
public final class LongArgumentType implements ArgumentType<Long> {
    private final long min;

    private LongArgumentType(long min) {
        this.min = min;
    }

    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value < min) {
            reader.setCursor(start);
            throw CommandSyntaxException.of("Long must not be less than " + min + ", found " + value, reader);
        }
        return value;
    }
}
