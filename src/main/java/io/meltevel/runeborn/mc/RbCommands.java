/*
 * Registers the /runeborn operator command tree with Brigadier and implements each subcommand as a
 * handler that mostly acts on the player running it. Handlers return 1 on success and 0 when a
 * name lookup fails, while a non-player source fails inside self with a CommandSyntaxException.
 * Every handler that changes PlayerData follows up with Players.applyAttributes and/or
 * Players.sync, so the vanilla attributes and the client copy match the stored state. Reload is
 * the only handler that touches every online player.
 */
package io.meltevel.runeborn.mc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.config.ConfigIO;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.stat.Attr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Operator commands, registered identically on both loaders via Brigadier. */
public final class RbCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        List<String> attrs = new ArrayList<>();
        // Suggestion lists are built once at registration: lower-cased attribute enum names, and
        // only bosses marked summonable.
        for (Attr a : Attr.ALL) attrs.add(a.name().toLowerCase(Locale.ROOT));
        List<String> bosses = new ArrayList<>();
        for (BossSpec b : Bosses.all()) if (b.summonable()) bosses.add(b.id());

        // The operator check on the root guards every subcommand; Brigadier itself rejects
        // negative rune amounts and attribute values outside 1 to 99.
        dispatcher.register(Commands.literal("runeborn")
                .requires(Compat::isOperator)
                .then(Commands.literal("runes")
                        .then(Commands.literal("add").then(Commands.argument("amount", LongArgumentType.longArg(0))
                                .executes(ctx -> runes(ctx, true))))
                        .then(Commands.literal("set").then(Commands.argument("amount", LongArgumentType.longArg(0))
                                .executes(ctx -> runes(ctx, false)))))
                .then(Commands.literal("attribute")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(attrs, b))
                                .then(Commands.argument("value", IntegerArgumentType.integer(1, 99))
                                        .executes(RbCommands::attribute))))
                .then(Commands.literal("origin").then(Commands.literal("reset").executes(RbCommands::resetOrigin)))
                .then(Commands.literal("summon")
                        .then(Commands.argument("boss", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(bosses, b))
                                .executes(RbCommands::summon)))
                .then(Commands.literal("reload").executes(RbCommands::reload))
                .then(Commands.literal("info").executes(RbCommands::info)));
    }

    private static ServerPlayer self(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Throws for sources that are not players, such as the server console, and Brigadier
        // reports the error.
        return ctx.getSource().getPlayerOrException();
    }

    private static int runes(CommandContext<CommandSourceStack> ctx, boolean add) throws CommandSyntaxException {
        ServerPlayer p = self(ctx);
        long amount = LongArgumentType.getLong(ctx, "amount");
        PlayerData d = RbServer.data(p);
        // Adding goes through giveRunes, which ignores zero and sends a rune-gain packet; setting
        // writes the field directly with no packet, so both paths then send a full sync.
        if (add) Players.giveRunes(p, amount);
        else d.runes = amount;
        Players.sync(p);
        // Reports the balance after the change, not the argument.
        Compat.feedback(ctx.getSource(), Component.literal("Runes: " + Runes.format(d.runes)));
        return 1;
    }

    private static int attribute(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = self(ctx);
        // The lookup uses Attr.byCode; any name it does not match, even a suggested one, gives the
        // unknown-attribute reply and 0.
        Attr attr = Attr.byCode(StringArgumentType.getString(ctx, "name"));
        if (attr == null) {
            Compat.feedback(ctx.getSource(), Component.literal("Unknown attribute"));
            return 0;
        }
        PlayerData d = RbServer.data(p);
        // Written directly, so unlike a shrine level-up there is no rune cost and no limit on
        // lowering.
        d.attrs[attr.ordinal()] = IntegerArgumentType.getInteger(ctx, "value");
        Players.applyAttributes(p);
        Players.sync(p);
        Compat.feedback(ctx.getSource(),
                Component.literal(attr.name() + " = " + d.attrs[attr.ordinal()] + " (level " + d.level() + ")"));
        return 1;
    }

    private static int resetOrigin(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = self(ctx);
        PlayerData d = RbServer.data(p);
        // Only the origin and attributes are cleared; kitGiven stays set, so picking an origin
        // again gives no second kit.
        d.origin = "";
        d.attrs = PlayerData.defaultAttrs();
        Players.applyAttributes(p);
        Players.sync(p);
        // Tells the client to open the origin screen; the empty strings and zeros are the payload
        // this screen is sent with.
        Players.send(p, Packets.open(Packets.Screen.ORIGIN, "", "", 0, 0, 0));
        return 1;
    }

    private static int summon(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BossSpec spec = Bosses.get(StringArgumentType.getString(ctx, "boss"));
        // Typed names are not limited to the suggestions, so summonability is checked again here.
        if (spec == null || !spec.summonable()) {
            Compat.feedback(ctx.getSource(), Component.literal("Unknown boss"));
            return 0;
        }
        // The player is fetched only after validation, so an unknown boss is reported before the
        // player-only check.
        return BossManager.summon(self(ctx), spec) ? 1 : 0;
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        // Replaces the whole config object, loaded from the same file and sanitized the same way
        // as at server start.
        ServerConfig.INSTANCE = ConfigIO.load(Platform.configDir().resolve("runeborn-server.json"),
                ServerConfig.class, ServerConfig::new).sanitize();
        // The config travels in the full sync packet, so every online player is resent their
        // state.
        for (ServerPlayer p : ctx.getSource().getServer().getPlayerList().getPlayers()) Players.sync(p);
        Compat.feedback(ctx.getSource(), Component.literal("Runeborn config reloaded"));
        return 1;
    }

    private static int info(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = self(ctx);
        PlayerData d = RbServer.data(p);
        StringBuilder sb = new StringBuilder("Level " + d.level() + " · " + Runes.format(d.runes) + " runes ·");
        // Uses each attribute's code in upper case, not its enum name.
        for (Attr a : Attr.ALL) sb.append(' ').append(a.code.toUpperCase(Locale.ROOT)).append(' ').append(d.attrs[a.ordinal()]);
        Compat.feedback(ctx.getSource(), Component.literal(sb.toString()));
        return 1;
    }

    private RbCommands() {
    }
}
