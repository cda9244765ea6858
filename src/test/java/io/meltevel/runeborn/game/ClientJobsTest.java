/*
 * Each test starts a client game on Fabric through GameRun.play with a script of lines, then
 * checks the printed log, the saved player record from `record`, or screenshot pixels. Script
 * snippets are shared: `origin` builds the pick-and-confirm steps, KNIGHT and RONIN use it, and
 * SHRINE places and uses a shrine at 2 64 0. `f3` parses debug lines and `rgb` reads pixels. Tests
 * that need server settings write them with GameRun.serverConfig before calling play.
 */
package io.meltevel.runeborn.game;

import static io.meltevel.runeborn.game.GameRun.NO_ELITES;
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
        // x 20 is inside the origin list and 353 200 is the confirm button; the 35 ticks cover the
        // delay before the screen opens.
        return "tick 35\nclick 20 " + rowY + "\nclick 353 200\ntick 3\n";
    }

    /**
     * Row y 55 gives the origin the Turkish run saves as "knight_errant".
     */
    static final String KNIGHT = origin(55), RONIN = origin(148);
    /**
     * The shrine is placed and used at the same block, then three ticks let the server's reply
     * arrive.
     */
    static final String SHRINE = "/setblock 2 64 0 runeborn:ember_shrine\nuseblock 2 64 0\ntick 3\n";

    /** The n-th debug line: x, y, z, health, max health, and the nearest entity's health. */
    static double[] f3(String out, int n) {
        // Groups 1 to 5 are position and health; group 6, the nearest entity's health, is
        // optional.
        Matcher m = Pattern.compile("\\[f3] Dev at (\\S+) (\\S+) (\\S+) in \\S+, health ([0-9.]+)/([0-9.]+)(?:; nearest .* ([0-9.]+)/[0-9.]+)?")
                .matcher(out);
        // Each find moves to the next debug line, so after n + 1 finds the matcher holds line n,
        // counted from 0; too few lines fail with the whole output.
        for (int i = 0; i <= n; i++) assertTrue(m.find(), out);
        double[] v = new double[6];
        // A missing nearest entity reads as -1, so comparisons on index 5 need one in range.
        for (int i = 0; i < 6; i++) v[i] = m.group(i + 1) == null ? -1 : Double.parseDouble(m.group(i + 1));
        return v;
    }

    static int rgb(Path png, int x, int y) throws Exception {
        // The alpha byte is masked off, leaving 0xRRGGBB.
        return ImageIO.read(png.toFile()).getRGB(x, y) & 0xFFFFFF;
    }

    @Test
    void clientLoadsOnFabric(@TempDir Path dir) {
        // 73 is I, the status key's default binding.
        String out = play("fabric", dir, KNIGHT + "press 73\ntick 1\nkey key.runeborn.nope\n");
        // A payload to the client opened the origin screen; one to the server chose the origin.
        assertTrue(out.contains("[screen] Choose Your Origin opened"), out);
        assertTrue(out.contains("[advancement] Runeborn"), out);
        assertTrue(out.contains("[screen] Status opened"), out);
        assertTrue(out.contains("[game] no key key.runeborn.nope"), out);
    }

    @Test
    void originChoice(@TempDir Path dir) throws Exception {
        // substring(8) drops "tick 35\n", since the script has already waited 30 plus 2 ticks
        // before the screen check.
        String out = play("fabric", dir, "tick 30\nf3\ntick 2\n" + origin(70).substring(8)
                + "tick 15\nshot rise.png\ntick 300\nshot later.png\n/runeborn info\ntooltip\n");
        // The screen opens once 30 ticks have passed since joining.
        assertTrue(out.indexOf("[screen] Choose Your Origin opened") > out.indexOf("[f3]"), out);
        // Only the level is checked, not the rest of the info line.
        assertTrue(out.contains("[feedback] Level 8 ·"), out);
        assertTrue(out.contains("[tooltip] Warlord's Battleaxe"), out);
        assertEquals("warlord", record(dir).get("origin").getAsString());
        // The banner rises over the middle of the frame, and is gone later.
        assertNotEquals(rgb(dir.resolve("screenshots/rise.png"), 427, 170), rgb(dir.resolve("screenshots/later.png"), 427, 170));
        // Under a Turkish locale ids and keys keep their dotted i.
        out = play("fabric", dir.resolve("tr"), KNIGHT + "/runeborn attribute vigor 20\n/give runeborn:lunar_bloomfang\nslot 6\ntick 1\nshift on\ntooltip\n",
                Map.of("JAVA_TOOL_OPTIONS", "-Duser.language=tr -Duser.country=TR"));
        // A locale-sensitive lowercase would break this id's i, so the record comparison guards
        // it.
        assertEquals("knight_errant", record(dir.resolve("tr")).get("origin").getAsString());
        assertTrue(out.contains("[feedback] VIGOR = 20"), out);
        // The tooltip line keeps its colour code and indent.
        assertTrue(out.contains("[tooltip]   §7Magic"), out);
    }

    @Test
    void shrineKindlesAndRests(@TempDir Path dir) throws Exception {
        // Elites are off so the summoned zombie stays a plain one.
        GameRun.serverConfig(dir, NO_ELITES);
        String out = play("fabric", dir, KNIGHT + "slot 1\nuse\n/summon minecraft:lightning_bolt 0 64 0\n/summon minecraft:zombie 1 64 0\n"
                + "tick 3\nf3\n" + SHRINE + "f3\n/kill minecraft:zombie\nuseblock 2 64 0\ntick 3\nf3\nclick 273 208\ntick 2\n/kill\ntick 2\nrespawn\n");
        assertTrue(out.contains("[advancement] Ember in the Dark"), out);
        // Using the shrine opens its screen right before the next debug line, and the screen title
        // starts with a capital.
        assertTrue(out.matches("(?s).*\\[screen] [A-Z][^\\n]+ opened\\n\\[f3].*"), out);
        // The bolt and the zombie have hurt the player before the shrine is reached.
        assertTrue(f3(out, 0)[3] < f3(out, 0)[4], out);
        // No rest while a zombie hunts the player; once it is dead, the shrine restores.
        assertTrue(f3(out, 1)[3] < f3(out, 1)[4], out);
        // After the zombie dies, using the shrine again restores health to the full maximum.
        assertEquals(f3(out, 2)[4], f3(out, 2)[3]);
        assertEquals(3, record(dir).get("emberLeft").getAsInt());
        // After dying, the player respawns next to the rested shrine at 2 64 1.
        assertTrue(out.contains("[game] Dev respawned at 2 64 1"), out);
    }

    @Test
    void levelUpAtShrine(@TempDir Path dir) throws Exception {
        // Turning this off lets the shrine's own level-up screen work without the companion
        // attribute mod.
        GameRun.serverConfig(dir, "{\"levelUpRequiresRpgAttributeSystem\": false}");
        // The plus button at 260 171; each click adds one point before confirming at 368 208.
        String plus = "click 260 171\n";
        String out = play("fabric", dir, KNIGHT + "/runeborn runes set 100000\n" + SHRINE + plus + plus
                + "click 368 208\ntick 3\n/runeborn info\n/tp 30 64 0\ntick 2\n" + plus + "click 368 208\ntick 3\n/runeborn info\n"
                + "/tp 2 64 1\n/gamemode creative\n/runeborn runes set 0\ntick 2\nclick 368 208\ntick 3\n/runeborn info\n");
        // Groups: level, runes with comma separators, and strength.
        Matcher m = Pattern.compile("Level (\\d+) · ([0-9,]+) runes · .* STR (\\d+)").matcher(out);
        assertTrue(m.find(), out);
        // Strength after two plus clicks and one confirm.
        assertEquals("16", m.group(3));
        String runes = m.group(2);
        // The level-up costs runes, so fewer than the 100000 set remain.
        assertTrue(Long.parseLong(runes.replace(",", "")) < 100000, out);
        // Away from the shrine the same confirm is refused.
        assertTrue(m.find(), out);
        assertEquals("16", m.group(3));
        assertEquals(runes, m.group(2));
        // Back at the shrine in creative, with no runes, the same confirm levels up for free.
        assertTrue(m.find(), out);
        // One plus click at the shrine raises strength from 16 to 17, and runes stay at 0.
        assertEquals("17", m.group(3));
        assertEquals("0", m.group(2));
    }

    @Test
    void shrineServices(@TempDir Path dir) {
        String out = play("fabric", dir, KNIGHT + "/give runeborn:tempering_stone_1 2\n/runeborn runes set 1000\n" + SHRINE
                + "click 34 101\nclick 363 208\ntick 3\ntooltip\n/runeborn info\n"
                + "/runeborn runes set 0\ntick 2\nclick 34 146\nclick 200 98\ntick 2\n"
                + "/tp 40 64 0\ntick 2\nclick 34 71\nclick 273 208\ntick 2\n");
        // Confirming the tempering shows one step out of 25 in the tooltip.
        assertTrue(out.contains("+1/25"), out);
        // From 1000 runes, the service cost 210, leaving 790.
        assertTrue(out.contains("· 790 runes ·"), out);
        // With runes set to 0, the second service is refused.
        assertTrue(out.contains("[actionbar] Not enough runes"), out);
        // At 40 64 0, 38 blocks from the shrine, the screen's action is refused for distance.
        assertTrue(out.contains("[actionbar] You are too far from the shrine."), out);
    }

    @Test
    void travelBetweenShrines(@TempDir Path dir) throws Exception {
        // A 5 second cooldown is 100 ticks at 20 ticks a second, which the "tick 100" below waits
        // out.
        GameRun.serverConfig(dir, "{\"shrineTravelCooldownSeconds\": 5}");
        // %d is the y of the destination row in the travel list; f3 then records where the player
        // ended up.
        String travel = "click 34 86\nclick 200 %d\nclick 363 208\ntick 3\nf3\n";
        // 256 is escape in GLFW, closing the first shrine's screen before moving to the second
        // shrine.
        String out = play("fabric", dir, KNIGHT + SHRINE + "press 256\n/setblock 40 64 0 runeborn:ember_shrine\n/tp 40 64 2\n"
                + "useblock 40 64 0\ntick 100\n" + travel.formatted(85) + "useblock 2 64 0\ntick 3\n" + travel.formatted(105));
        double[] at = f3(out, 0);
        // The first travel lands at block 2, 1 in x and z, next to the first shrine, at 2.5 and
        // 1.5 block centres.
        assertEquals(2.5, at[0], 0.01);
        assertEquals(1.5, at[2], 0.01);
        // The return trip comes right after the first travel, inside the cooldown, so it is
        // refused.
        assertTrue(out.contains("[actionbar] Not ready yet"), out);
        // The refused travel leaves the player where the first one landed.
        assertEquals(2.5, f3(out, 1)[0], 0.01);
    }

    @Test
    void dodge(@TempDir Path dir) throws Exception {
        String out = play("fabric", dir, KNIGHT + "tick 40\nshot before.png\nf3\nkey key.runeborn.dodge\ntick 2\n"
                + "/summon minecraft:lightning_bolt ~ ~ ~\ntick 3\nf3\nshot after.png\n");
        double[] before = f3(out, 0), after = f3(out, 1);
        // A back-step: the client moved the player, and the bolt struck inside the dodge's frames.
        assertTrue(after[2] < before[2] - 0.5, out);
        assertEquals(after[4], after[3]);
        // The same HUD row the bar test reads as the stamina bar changed after the dodge.
        assertNotEquals(rgb(dir.resolve("screenshots/before.png"), 165, 59), rgb(dir.resolve("screenshots/after.png"), 165, 59));
    }

    @Test
    void artsAndSpells(@TempDir Path dir) throws Exception {
        GameRun.serverConfig(dir, NO_ELITES);
        String out = play("fabric", dir, RONIN + "/summon minecraft:zombie 0 64 2\ntick 1\nf3\nkey key.runeborn.art\ntick 12\nf3\n"
                + "key key.runeborn.art\ntick 2\n/runeborn attribute intelligence 40\n/give runeborn:astral_staff\nslot 6\n"
                + "tick 60\nf3\nuse\ntick 20\nf3\n/runeborn attribute strength 16\n/give runeborn:lunar_bloomfang\nslot 7\n"
                + "/kill minecraft:zombie\n/summon minecraft:zombie 0 64 3\nf3\nkey key.runeborn.art\ntick 2\nf3\n");
        // Index 5 is the zombie's health; the art lowered it.
        assertTrue(f3(out, 1)[5] < f3(out, 0)[5], out);
        // Using the art a second time, two ticks later, hits its cooldown.
        assertTrue(out.contains("[actionbar] Not ready yet"), out);
        // The staff's spell, cast after 60 ticks, also lowered the zombie's health.
        assertTrue(f3(out, 3)[5] < f3(out, 2)[5], out);
        // Lunar Wave, a wave art of its own kind, hurts what stands in front.
        assertTrue(f3(out, 5)[5] < f3(out, 4)[5], out);
    }

    @Test
    void hudBarsAndVanillaHearts(@TempDir Path dir) throws Exception {
        String script = KNIGHT + "tick 5\nshot hud.png\n";
        play("fabric", dir, script);
        Path shot = dir.resolve("screenshots/hud.png");
        int health = rgb(shot, 100, 25), stamina = rgb(shot, 100, 59);
        // The health bar pixel is mostly red: red channel above 150, green below 90.
        assertTrue((health >> 16) > 150 && (health >> 8 & 0xFF) < 90, Integer.toHexString(health));
        // The stamina bar pixel is mostly green.
        assertTrue((stamina >> 8 & 0xFF) > 120 && (stamina >> 16) < 120, Integer.toHexString(stamina));
        // By default, hearts are hidden, so the heart colour is absent at this spot.
        assertNotEquals(0xD02020, rgb(shot, 250, 408));
        Files.writeString(dir.resolve("config/runeborn-client.json"), "{\"hideVanillaHearts\": false}");
        // A second run in the same folder reads the edited client config, and the hearts show
        // again.
        play("fabric", dir, "tick 5\nshot hud.png\n");
        assertEquals(0xD02020, rgb(shot, 250, 408));
    }

    @Test
    void screensAnswerClicksScrollsAndKeys(@TempDir Path dir) throws Exception {
        // The origin screen is driven by scroll and the down arrow (264 in GLFW) before
        // confirming, then Status and Codex are switched with clicks and closed by two escapes.
        String out = play("fabric", dir, "tick 35\nscroll 100 100 -1\npress 264\nclick 353 200\ntick 3\n"
                + "key key.runeborn.character\ntick 1\nclick 380 20\nclick 40 70\nscroll 200 100 -3\nclick 70 190\n"
                + "click 380 20\npress 256\npress 256\n");
        // The scroll and arrow key moved the choice to "duelist".
        assertEquals("duelist", record(dir).get("origin").getAsString());
        // Each switch closes one screen before the next opens, and the two escapes end with the
        // game stopping.
        assertTrue(out.contains("[screen] Status opened\n[screen] Status closed\n[screen] Codex opened\n"
                + "[screen] Codex closed\n[screen] Status opened\n[screen] Status closed\n[screen] Codex opened\n"
                + "[screen] Codex closed\n[screen] Status opened\n[screen] Status closed\n[game] stopped"), out);
    }

    @Test
    void tooltips(@TempDir Path dir) {
        String out = play("fabric", dir, "/give runeborn:highland_claymore\ntick 1\ntooltip\nshift on\ntooltip\nshift off\n"
                + "/give minecraft:iron_sword\nslot 1\ntick 1\ntooltip\n");
        // Splitting on the two tooltip headers leaves the text before the first header plus three
        // tooltip bodies: the short view, the Shift view and the vanilla sword.
        String[] parts = out.split("\\[tooltip] Highland Claymore\n|\\[tooltip] Iron Sword\n");
        assertEquals(4, parts.length, out);
        assertTrue(parts[1].contains("Hold Shift for details") && parts[1].contains("Attack Rating"), out);
        // With Shift held, the hint is gone and the body is longer.
        assertFalse(parts[2].contains("Hold Shift for details"), out);
        assertTrue(parts[2].split("\n").length > parts[1].split("\n").length, out);
        // Vanilla's own lines, then the implicit Runeborn profile of a vanilla sword.
        assertTrue(parts[3].indexOf("When in Main Hand") < parts[3].indexOf("Attack Rating"), out);
    }

    @Test
    void deathScreenBanner(@TempDir Path dir) throws Exception {
        String out = play("fabric", dir, KNIGHT + "/kill\ntick 10\nshot died.png\ntick 300\nshot later.png\nrespawn\n");
        // Dying opens the death screen, and respawning closes it.
        assertTrue(out.contains("[screen] You Died! opened"), out);
        assertTrue(out.contains("[screen] You Died! closed"), out);
        // The banner pixel differs 300 ticks later, so the banner fades.
        assertNotEquals(rgb(dir.resolve("screenshots/died.png"), 427, 165), rgb(dir.resolve("screenshots/later.png"), 427, 165));
    }

    @Test
    void uiWalkthrough(@TempDir Path dir) throws Exception {
        // The environment flag makes the game run its own screen walkthrough and print a done
        // marker.
        String out = play("fabric", dir, "", Map.of("RUNEBORN_UITEST", "1"));
        assertTrue(out.contains("RUNEBORN UITEST DONE"), out);
        try (var shots = Files.list(dir.resolve("screenshots"))) {
            // The walkthrough saves 17 screenshots named with a two-digit step and a word.
            assertEquals(17, shots.filter(p -> p.getFileName().toString().matches("runeborn_\\d\\d_\\w+\\.png")).count());
        }
    }

    @Test
    void rpgAttributeSystemBridge(@TempDir Path dir) throws Exception {
        // An overlay file anchored top-left for the companion mod, under its config folder.
        Path display = Files.createDirectories(dir.resolve("config/ras/display"));
        Files.writeString(display.resolve("overlay.json"), "{\"anchor\": \"TL\"}");
        // Each rune level grants three of the companion's levels.
        GameRun.serverConfig(dir, "{\"rpgLevelsPerRuneLevel\": 3}");
        String plus = "click 260 171\n";
        // The "--ras" argument starts the game with the companion attribute mod present.
        String out = play("fabric", dir, KNIGHT + "/runeborn runes set 100000\n" + SHRINE + plus + plus
                + "click 368 208\ntick 3\npress 256\ntick 3\nshot hud.png\n", "--ras");
        // Two rune levels at three RPG levels each.
        assertTrue(out.contains("[chat] RPG level 6"), out);
        // The stat bars moved below the companion's overlay in the top-left corner.
        Path shot = dir.resolve("screenshots/hud.png");
        // The bars moved from y 25 to y 97, so the two pixels differ.
        assertNotEquals(rgb(shot, 100, 25), rgb(shot, 100, 97));
        // The pixel at y 97 now shows the red health bar.
        assertTrue((rgb(shot, 100, 97) >> 16) > 150, Integer.toHexString(rgb(shot, 100, 97)));
        // A separate folder runs the built-in self test with the companion present, checking its
        // link.
        assertTrue(play("fabric", dir.resolve("self"), "tick 100\n", Map.of("RUNEBORN_SELFTEST", "1"), "--ras")
                .contains("PASS rpg attribute system link"));
    }
}
