/*
 * Checks that the Forge and NeoForge launchers play one scripted session exactly as Fabric does:
 * the same registration counts, the same boss hit, identical output after the first line and a
 * pixel-identical HUD screenshot. It then runs each loader's self test and UI test. Every play
 * call starts a fresh JVM in its own subdirectory of the temp dir, so no run reads another run's
 * saves or screenshots.
 */
package io.meltevel.runeborn.game;

import static io.meltevel.runeborn.game.ClientJobsTest.KNIGHT;
import static io.meltevel.runeborn.game.ClientJobsTest.SHRINE;
import static io.meltevel.runeborn.game.GameRun.play;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The runs that pass under Fabric give the same results under Forge and NeoForge. */
class LoadersTest {

    /**
     * The opening lines come from ClientJobsTest. The script then presses key 256, the escape code
     * in InputConstants, summons the boss, steps up to it and attacks, saves a HUD screenshot,
     * dies and respawns, and asks for info first as an operator and then after deop.
     */
    static final String SCRIPT = KNIGHT + "/runeborn info\n" + SHRINE + "press 256\n/runeborn summon varghast\n"
            + "/tp 0 64 6\nattack\ntick 5\nshot hud.png\n/kill\ntick 2\nrespawn\n/runeborn info\ndeop\n/runeborn info\n";

    @ParameterizedTest
    @ValueSource(strings = {"forge", "neoforge"})
    void sameGameAsFabric(String loader, @TempDir Path dir) throws Exception {
        String fabric = play("fabric", dir.resolve("fabric"), SCRIPT);
        String other = play(loader, dir.resolve(loader), SCRIPT);
        assertTrue(other.contains("[game] registered: 1 blocks, 143 items, 2 creative tabs of runeborn"), other);
        assertTrue(other.contains("[hit] Varghast the Grafted: 300.0 ->"), other);
        // The first output line is left out, so it is the only line allowed to differ between
        // loaders; every later line must match exactly.
        assertEquals(fabric.substring(fabric.indexOf('\n')), other.substring(other.indexOf('\n')));
        assertArrayEquals(pixels(dir.resolve("fabric/screenshots/hud.png")), pixels(dir.resolve(loader + "/screenshots/hud.png")));

        // This run's only input is 100 ticks; the environment variable switches the game into its
        // self test.
        assertTrue(play(loader, dir.resolve("self"), "tick 100\n", Map.of("RUNEBORN_SELFTEST", "1"))
                .contains("RUNEBORN SELFTEST PASSED"));
        // An empty script: the UI test, switched on by its variable, drives the screens itself.
        assertTrue(play(loader, dir.resolve("ui"), "", Map.of("RUNEBORN_UITEST", "1")).contains("RUNEBORN UITEST DONE"));
        try (var shots = Files.list(dir.resolve("ui/screenshots"))) {
            // The UI test must leave exactly 17 screenshots, one file each.
            assertEquals(17, shots.count());
        }
    }

    /**
     * getRGB packs each pixel into one ARGB int, row by row with the image width as stride, so
     * images of different sizes give arrays of different lengths and fail the comparison.
     */
    private static int[] pixels(Path png) throws Exception {
        BufferedImage img = ImageIO.read(png.toFile());
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }
}
