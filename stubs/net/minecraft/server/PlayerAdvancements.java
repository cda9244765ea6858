// Stand-in for Minecraft (not served here): one player's progress on the advancements, kept in <world>/advancements/<uuid>.json.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class PlayerAdvancements {
    private static final Gson GSON = new Gson();
    private final Path file;
    private final Map<String, Set<String>> done;

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.file = server.getWorldPath(LevelResource.ROOT).resolve("advancements").resolve(player.getUUID() + ".json");
        Map<String, Set<String>> read = null;
        try {
            // Maps an advancement id to the names of its met criteria; Minecraft's file also keeps
            // a timestamp per criterion and a data version.
            if (Files.exists(file)) read = GSON.fromJson(Files.readString(file), new TypeToken<Map<String, Set<String>>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.done = read == null ? new TreeMap<>() : new TreeMap<>(read);
    }

    public boolean isDone(AdvancementHolder a) {
        // Done only when every criterion is met; Minecraft checks the advancement's requirements,
        // where one criterion of a group can be enough.
        return done.getOrDefault(a.id().toString(), Set.of()).containsAll(a.criteria());
    }

    /** Completes a criterion; an advancement whose criteria are all met is announced. */
    public boolean award(AdvancementHolder a, String criterion) {
        if (!a.criteria().contains(criterion) || isDone(a)) return false;
        if (!done.computeIfAbsent(a.id().toString(), k -> new HashSet<>()).add(criterion)) return false;
        if (isDone(a)) standin.Console.line("[advancement] " + Language.getInstance().getOrDefault(a.titleKey()));
        // Writes the file on every award; Minecraft saves it along with the player's other data.
        save();
        return true;
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(done), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
