package io.meltevel.runeborn.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

/** Reads and writes the JSON config files. */
public final class ConfigIO {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The config at {@code file}. A missing file is written with the defaults so a user can edit
     * it; a file that can't be read or parsed leaves the defaults in force. Fields missing from
     * the file keep their default values.
     */
    public static <T> T load(Path file, Class<T> type, Supplier<T> defaults) {
        if (!Files.exists(file)) {
            T value = defaults.get();
            try {
                if (file.getParent() != null) Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(value), StandardCharsets.UTF_8);
            } catch (IOException e) {
                System.err.println("Runeborn: could not write " + file + ": " + e);
            }
            return value;
        }
        try {
            T value = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), type);
            // An empty file parses to null.
            return value == null ? defaults.get() : value;
        } catch (IOException | JsonParseException e) {
            System.err.println("Runeborn: unreadable config " + file + ", using defaults: " + e);
            return defaults.get();
        }
    }

    private ConfigIO() {}
}
