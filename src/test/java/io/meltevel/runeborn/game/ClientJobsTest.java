package io.meltevel.runeborn.game;

import static io.meltevel.runeborn.game.GameRun.play;
import static io.meltevel.runeborn.game.GameRun.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The player's jobs in the stand-in game through Fabric: screens are clicked at their GUI
 * coordinates (427 x 240).
 */
class ClientJobsTest {
    /** Waits for the origin screen, picks the row at y and confirms. */
    static String origin(int rowY) {
        return "tick 35\nclick 20 " + rowY + "\nclick 353 200\ntick 3\n";
    }

    static final String KNIGHT = origin(55), RONIN = origin(148);
    static final String SHRINE = "/setblock 2 64 0 runeborn:ember_shrine\nuseblock 2 64 0\ntick 3\n";

    static double[] f3(String out, int n) {
        Matcher m = Pattern.compile("\\[f3] Dev at (\\S+) (\\S+) (\\S+) in \\S+, health ([0-9.]+)/[0-9.]+(?:; nearest \\S+ ([0-9.]+))?")
                .matcher(out);
        for (int i = 0; i <= n; i++) assertTrue(m.find(), out);
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
                Double.parseDouble(m.group(4)), m.group(5) == null ? -1 : Double.parseDouble(m.group(5))};
    }

    static int rgb(Path png, int x, int y) throws Exception {
        return ImageIO.read(png.toFile()).getRGB(x, y) & 0xFFFFFF;
    }

    @Test
    void j2_clientLoadsOnFabric(@TempDir Path dir) {
        String out = play("fabric", dir, KNIGHT + "key key.runeborn.character\ntick 1\nkey key.runeborn.nope\n");
        // A payload to the client opened the origin screen; one to the server chose the origin.
        assertTrue(out.contains("[screen] Choose Your Origin opened"), out);
        assertTrue(out.contains("[advancement] Runeborn"), out);
        assertTrue(out.contains("[screen] Status opened"), out);
        assertTrue(out.contains("[game] no key key.runeborn.nope"), out);
    }

    @Test
    void j6_originChoice(@TempDir Path dir) throws Exception {
        String out = play("fabric", dir, "tick 30\nf3\ntick 2\n" + origin(70).substring(8)
                + "tick 15\nshot rise.png\ntick 300\nshot later.png\n/runeborn info\ntooltip\n");
        // The screen opens once 30 ticks have passed since joining.
        assertTrue(out.indexOf("[screen] Choose Your Origin opened") > out.indexOf("[f3]"), out);
        assertTrue(out.contains("[feedback] Level 8 ·"), out);
        assertTrue(out.contains("[tooltip] Warlord's Battleaxe"), out);
        assertEquals("warlord", record(dir).get("origin").getAsString());
        // The banner rises over the middle of the frame, and is gone later.
        assertNotEquals(rgb(dir.resolve("screenshots/rise.png"), 427, 170), rgb(dir.resolve("screenshots/later.png"), 427, 170));
    }
}
