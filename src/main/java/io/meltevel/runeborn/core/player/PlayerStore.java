package io.meltevel.runeborn.core.player;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Player records, one JSON file a player under {@code <world>/runeborn/players}, kept in memory
 * while the player is loaded.
 */
public final class PlayerStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dir;
    private final Map<UUID, PlayerData> loaded = new HashMap<>();

    public PlayerStore(Path worldRoot) {
        this.dir = worldRoot.resolve("runeborn").resolve("players");
    }

    /** The player's record: from memory, else from the world folder, else a fresh one. */
    public PlayerData get(UUID uuid) {
        return loaded.computeIfAbsent(uuid, this::read);
    }

    /** Keeps {@code data} as the player's record and writes it to the world folder. */
    public void write(UUID uuid, PlayerData data) {
        loaded.put(uuid, data);
        try {
            Files.createDirectories(dir);
            Files.writeString(file(uuid), GSON.toJson(data), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Runeborn: could not save player " + uuid + ": " + e);
        }
    }

    /** Saves the player's record and drops it from memory. */
    public void unload(UUID uuid) {
        PlayerData data = loaded.get(uuid);
        if (data != null) write(uuid, data);
        loaded.remove(uuid);
    }

    public void saveAll() {
        for (var e : Map.copyOf(loaded).entrySet()) write(e.getKey(), e.getValue());
    }

    /** Drops every record from memory without saving. */
    public void clear() {
        loaded.clear();
    }

    private Path file(UUID uuid) {
        return dir.resolve(uuid + ".json");
    }

    private PlayerData read(UUID uuid) {
        Path file = file(uuid);
        if (!Files.exists(file)) return new PlayerData();
        try {
            PlayerData data = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), PlayerData.class);
            return data == null ? new PlayerData() : data.sanitize();
        } catch (IOException | JsonParseException e) {
            System.err.println("Runeborn: unreadable player file " + file + ": " + e);
            return new PlayerData();
        }
    }
}
