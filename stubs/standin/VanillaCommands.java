// Stand-in game: the few vanilla commands a player tries the mod with: give, summon, setblock,
// tp, kill, time and gamemode. Coordinates take numbers or ~ offsets from the source.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public final class VanillaCommands {
    private static final Permission OP = new Permission(2);

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Unlike Minecraft's /give <targets> <item> [count], the item comes first and always goes
        // to the command's own player, read as a bare ID word with no components.
        d.register(Commands.literal("give").requires(s -> s.permissions().hasPermission(OP))
                .then(Commands.argument("item", StringArgumentType.word())
                        .executes(c -> give(c, 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 6400))
                                .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        d.register(Commands.literal("summon").requires(s -> s.permissions().hasPermission(OP))
                .then(Commands.argument("entity", StringArgumentType.word())
                        .executes(c -> summon(c, c.getSource().getPosition()))
                        .then(Commands.argument("pos", StringArgumentType.greedyString())
                                .executes(c -> summon(c, vec(c, "pos"))))));
        // Only the block's default state is placed; Minecraft's /setblock also reads block-state
        // properties and a replace, keep or destroy mode.
        d.register(Commands.literal("setblock").requires(s -> s.permissions().hasPermission(OP))
                .then(Commands.argument("args", StringArgumentType.greedyString()).executes(VanillaCommands::setblock)));
        // Only coordinates for the running player are taken, not the entity targets Minecraft's
        // /tp also accepts.
        d.register(Commands.literal("tp").requires(s -> s.permissions().hasPermission(OP))
                .then(Commands.argument("pos", StringArgumentType.greedyString()).executes(VanillaCommands::tp)));
        // Besides @s and @e, any word is read as an entity type ID, where Minecraft reads it as a
        // player name, and no selector arguments are parsed.
        d.register(Commands.literal("kill").requires(s -> s.permissions().hasPermission(OP))
                .executes(c -> kill(c, List.of(c.getSource().getPlayerOrException())))
                .then(Commands.argument("targets", StringArgumentType.word()).executes(VanillaCommands::killTargets)));
        d.register(Commands.literal("time").requires(s -> s.permissions().hasPermission(OP))
                .then(Commands.literal("set")
                        .then(Commands.literal("day").executes(c -> time(c, 1000)))
                        .then(Commands.literal("night").executes(c -> time(c, 13000)))
                        .then(Commands.argument("ticks", IntegerArgumentType.integer(0)).executes(c ->
                                time(c, IntegerArgumentType.getInteger(c, "ticks"))))));
        // Only creative and survival exist here, and they apply to the command's own player;
        // Minecraft also offers adventure and spectator and takes a target.
        d.register(Commands.literal("gamemode").requires(s -> s.permissions().hasPermission(OP))
                .then(Commands.literal("creative").executes(c -> gamemode(c, true)))
                .then(Commands.literal("survival").executes(c -> gamemode(c, false))));
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, "", 0);
    }

    private static Identifier id(String text) throws CommandSyntaxException {
        Identifier id = Identifier.tryParse(text);
        if (id == null) throw error("Invalid ID: " + text);
        return id;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(c, "item");
        Item item = BuiltInRegistries.ITEM.getOptional(id(name)).orElseThrow(() -> error("Unknown item '" + name + "'"));
        ItemStack stack = new ItemStack(item, count);
        Component shown = stack.getHoverName();
        if (!p.getInventory().add(stack)) p.level().addFreshEntity(p.createItemStackToDrop(stack, false, false));
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + shown.getString() + "] to " + p.getScoreboardName()), true);
        return count;
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "entity");
        ServerLevel level = c.getSource().getLevel();
        Entity e = BuiltInRegistries.ENTITY_TYPE.getOptional(id(name))
                .map(t -> t.create(level, EntitySpawnReason.COMMAND)).orElseThrow(() -> error("Unknown entity '" + name + "'"));
        e.setPos(at.x, at.y, at.z);
        level.addFreshEntity(e);
        c.getSource().sendSuccess(() -> Component.literal("Summoned new ").append(e.getName()).append(" #" + e.getId()), true);
        return 1;
    }

    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String[] parts = StringArgumentType.getString(c, "args").trim().split("\\s+");
        if (parts.length != 4) throw error("Expected: setblock <x> <y> <z> <block>");
        Vec3 v = vec(c.getSource(), parts[0] + " " + parts[1] + " " + parts[2]);
        Block block = BuiltInRegistries.BLOCK.getOptional(id(parts[3])).orElseThrow(() -> error("Unknown block '" + parts[3] + "'"));
        BlockPos pos = BlockPos.containing(v.x, v.y, v.z);
        c.getSource().getLevel().setBlockAndUpdate(pos, block.defaultBlockState());
        c.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }

    private static int tp(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        Vec3 v = vec(c, "pos");
        p.teleportTo(v.x, v.y, v.z);
        c.getSource().sendSuccess(() -> Component.literal(String.format("Teleported %s to %.1f, %.1f, %.1f",
                p.getScoreboardName(), v.x, v.y, v.z)), true);
        return 1;
    }

    private static int killTargets(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String sel = StringArgumentType.getString(c, "targets");
        ServerLevel level = c.getSource().getLevel();
        if (sel.equals("@s")) return kill(c, List.of(c.getSource().getPlayerOrException()));
        Identifier type = sel.equals("@e") ? null : id(sel);
        List<Entity> hit = level.getAllEntities().stream()
                .filter(e -> type == null || type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))).toList();
        if (hit.isEmpty()) throw error("No entity was found");
        return kill(c, hit);
    }

    private static int kill(CommandContext<CommandSourceStack> c, List<? extends Entity> targets) {
        for (Entity e : targets) {
            if (e instanceof LivingEntity le) le.kill(c.getSource().getLevel());
            else e.discard();
        }
        c.getSource().sendSuccess(() -> targets.size() == 1
                ? Component.literal("Killed ").append(targets.get(0).getName())
                : Component.literal("Killed " + targets.size() + " entities"), true);
        return targets.size();
    }

    private static int time(CommandContext<CommandSourceStack> c, int ticks) {
        for (ServerLevel level : c.getSource().getServer().getAllLevels()) level.setDayTime(ticks);
        c.getSource().sendSuccess(() -> Component.literal("Set the time to " + ticks), true);
        return 1;
    }

    private static int gamemode(CommandContext<CommandSourceStack> c, boolean creative) throws CommandSyntaxException {
        c.getSource().getPlayerOrException().setCreative(creative);
        c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + (creative ? "Creative" : "Survival") + " Mode"), true);
        return 1;
    }

    private static Vec3 vec(CommandContext<CommandSourceStack> c, String arg) throws CommandSyntaxException {
        return vec(c.getSource(), StringArgumentType.getString(c, arg));
    }

    /** Three numbers, each absolute or ~ relative to the source's position. */
    static Vec3 vec(CommandSourceStack source, String text) throws CommandSyntaxException {
        String[] parts = text.trim().split("\\s+");
        if (parts.length != 3) throw error("Incomplete (expected 3 coordinates)");
        Vec3 at = source.getPosition();
        double[] base = {at.x, at.y, at.z}, out = new double[3];
        for (int i = 0; i < 3; i++) {
            String s = parts[i];
            try {
                // Caret coordinates relative to facing, which Minecraft accepts, are not read here
                // and end in the coordinate error.
                out[i] = s.startsWith("~") ? base[i] + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw error("Expected a coordinate, found '" + s + "'");
            }
        }
        return new Vec3(out[0], out[1], out[2]);
    }

    private VanillaCommands() {}
}
