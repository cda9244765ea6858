package io.meltevel.runeborn.core.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads the RPG Attribute System overlay geometry so the HUD can keep clear
 * of it. Missing or unreadable config files fall back to defaults.
 */
public final class CompanionHud {

    /**
     * Unscaled overlay width, height and screen margin, in px.
     */
    private static final int RAS_WIDTH = 162, RAS_HEIGHT = 26, RAS_MARGIN = 6;

    /** Resolved <config>/ras/display once registered, else null. */
    private static Path rasConfig;
    /**
     * Measured at most once per registration. Registering again re-reads the files.
     */
    private static boolean measured;
    private static int right, bottom;

    /** Register RAS's display directory under the given config directory. */
    public static void rpgAttributeSystem(Path configDir) {
        CompanionHud.rasConfig = configDir.resolve("ras").resolve("display");
        CompanionHud.measured = false;
    }

    /** Companion's right edge, screen px; 0 when not present or anchored right/bottom. */
    public static int right() {
        measure();
        return right;
    }

    /**
     * Companion's bottom edge, in screen px. It is 0 under the same conditions as right().
     */
    public static int bottom() {
        measure();
        return bottom;
    }

    private static void measure() {
        if (measured || rasConfig == null) return;
        measured = true;
        right = bottom = 0;
        JsonObject overlay = read(rasConfig.resolve("overlay.json"));
        JsonObject ui = read(rasConfig.resolve("ui.json"));
        String anchor = string(overlay, "anchor", "TL");
        // The anchor defaults to TL. Any anchor containing R or B leaves right and bottom at 0.
        if (anchor.contains("R") || anchor.contains("B")) return; // docked elsewhere: no conflict
        // hud_scale is clamped to 0.5–2.0. Example: scale 1.5 with no offsets gives right
        // 6+243+4=253 and bottom 6+39+4=49.
        double scale = Math.max(0.5, Math.min(2.0, number(ui, "hud_scale", 1.0)));
        int x = RAS_MARGIN + offset(overlay, "hudXOffset", "x_offset");
        int y = RAS_MARGIN + offset(overlay, "hudYOffset", "y_offset");
        // The trailing +4 leaves a gap past the overlay.
        right = x + (int) Math.round(RAS_WIDTH * scale) + 4;
        bottom = y + (int) Math.round(RAS_HEIGHT * scale) + 4;
    }

    // Reads the key, or the legacy key when the first is zero or missing.
    private static int offset(JsonObject o, String key, String legacyKey) {
        double value = number(o, key, 0);
        // The result is truncated toward zero by the cast.
        return (int) (value != 0 ? value : number(o, legacyKey, 0));
    }

    private static JsonObject read(Path file) {
        // A missing file yields an empty object, so every lookup takes its fallback.
        if (!Files.isRegularFile(file)) return new JsonObject();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(r);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException ignored) {
            return new JsonObject(); // malformed companion file: defaults
        }
    }

    private static String string(JsonObject o, String key, String fallback) {
        try {
            // Values that are not strings, such as objects or arrays, fall back too.
            return o.has(key) ? o.get(key).getAsString() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static double number(JsonObject o, String key, double fallback) {
        try {
            return o.has(key) ? o.get(key).getAsDouble() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private CompanionHud() {}
}
