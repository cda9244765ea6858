package io.meltevel.runeborn.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in game through the README's launcher in its own JVM, a script on its input. */
final class GameRun {

    /** A server config with no elites: a summoned mob's random affix would change its health, damage and hits. */
    static final String NO_ELITES = "{\"eliteChance\": 0}";

    static String play(String loader, Path dir, String script, String... options) {
        return play(loader, dir, script, Map.of(), options);
    }

    static String play(String loader, Path dir, String script, Map<String, String> env, String... options) {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.boot.Launcher", loader, "--dir", dir.toString()));
        cmd.addAll(List.of(options));
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
            pb.environment().putAll(env);
            Process p = pb.start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(script.getBytes(StandardCharsets.UTF_8));
            }
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the game did not stop");
            assertEquals(0, p.exitValue(), out);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The player's saved Runeborn record. */
    static JsonObject record(Path dir) throws IOException {
        try (var files = Files.walk(dir.resolve("world"))) {
            Path f = files.filter(p -> p.getFileName().toString().matches("[0-9a-f-]{36}\\.json")
                    && p.getParent().getFileName().toString().equals("players")).findFirst().orElseThrow();
            return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        }
    }

    /** Writes DIR/config/runeborn-server.json before a run. */
    static void serverConfig(Path dir, String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/runeborn-server.json"), json);
    }

    /** The health the target was left with by the n-th "[hit]" line (from 0). */
    static float hitHealth(String out, int n) {
        return Float.parseFloat(hit(out, n).replaceAll(".*-> ([0-9.]+).*", "$1"));
    }

    /** The health the target had before the n-th hit. */
    static float hitBefore(String out, int n) {
        return Float.parseFloat(hit(out, n).replaceAll(".*: ([0-9.]+) ->.*", "$1"));
    }

    private static String hit(String out, int n) {
        return out.lines().filter(l -> l.startsWith("[hit]")).toList().get(n);
    }

    private GameRun() {}
}
