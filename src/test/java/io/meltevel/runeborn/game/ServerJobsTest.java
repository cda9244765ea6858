package io.meltevel.runeborn.game;

import static io.meltevel.runeborn.game.GameRun.NO_ELITES;
import static io.meltevel.runeborn.game.GameRun.hitBefore;
import static io.meltevel.runeborn.game.GameRun.hitHealth;
import static io.meltevel.runeborn.game.GameRun.play;
import static io.meltevel.runeborn.game.GameRun.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's jobs, run in the stand-in game through Fabric as an operator would. */
class ServerJobsTest {

    @Test
    void loadsOnFabric(@TempDir Path dir) {
        String out = play("fabric", dir, "/summon minecraft:zombie 4000 64 0\n/tp 3998 64 0\nattack\n/kill\n");
        assertTrue(out.contains("registered: 1 blocks, 143 items, 2 creative tabs of runeborn"), out);
        assertTrue(out.contains("Runeborn ready: 74 weapons, 143 items"), out);
        // The two tab counts, 75 and 68, add up to the 143 registered items.
        assertTrue(out.contains("creative tab Runeborn: Armaments: 75 items\n[game] creative tab Runeborn: Relics & Materials: 68 items"), out);
        // The zombie's load and the player's death reached the mod.
        assertTrue(hitBefore(out, 0) > 20, out);
        assertTrue(out.contains("[advancement] You Died"), out);
    }

    @Test
    void operatorCommands(@TempDir Path dir) {
        // The runes commands print 250 and then 500. After the origin reset, info shows level 1
        // with the 500 runes kept. The value -1 is refused by the argument's minimum of 0. After
        // deop, /runeborn info fails.
        String out = play("fabric", dir, String.join("\n", "/runeborn runes add 250", "/runeborn runes set 500",
                "/runeborn attribute strength 20", "/runeborn attribute luck 5", "/runeborn summon nobody",
                "/runeborn reload", "/runeborn origin reset", "/runeborn info",
                "/runeborn runes set -1", "deop", "/runeborn info", ""));
        assertTrue(out.contains("[feedback] Runes: 250\n[feedback] Runes: 500"), out);
        assertTrue(out.contains("[feedback] STRENGTH = 20 (level 11)"), out);
        assertTrue(out.contains("[feedback] Unknown attribute"), out);
        assertTrue(out.contains("[feedback] Unknown boss"), out);
        assertTrue(out.contains("[feedback] Runeborn config reloaded"), out);
        assertTrue(out.contains("[feedback] Level 1 · 500 runes · VIG 10"), out);
        assertTrue(out.contains("[failure] Long must not be less than 0, found -1"), out);
        // Once deopped, the player can no longer use /runeborn, so the command is not found at all
        // and the generic failure is the last line before the game stops.
        assertTrue(out.endsWith("[failure] Unknown or incomplete command\n[game] stopped\n"), out);
    }

    @Test
    void materialItems(@TempDir Path dir) throws Exception {
        // The six gives fill hotbar slots 0 to 5 in order, and each "slot n" selects the item
        // before it is used. The ember flask in slot 3 is drunk twice in a row, then again after
        // 30 ticks.
        String out = play("fabric", dir, String.join("\n", "/give runeborn:faded_rune 3",
                "/give runeborn:sunseed", "/give runeborn:hallowed_tear", "/give runeborn:ember_flask",
                "/give runeborn:crown_shard_varghast 2", "/give runeborn:sigil_varghast",
                "tick 30", "use", "slot 1", "use", "slot 2", "use", "slot 3", "use", "use", "tick 30", "use",
                "slot 4", "use", "slot 5", "use", "slot 6", "use", "/runeborn info", ""));
        // The three faded runes used from slot 0 are the player's only source of runes in this
        // run.
        assertTrue(out.contains("· 200 runes ·"), out);
        JsonObject d = record(dir);
        assertEquals(5, d.get("flaskCharges").getAsInt());
        assertEquals(1, d.get("flaskPotency").getAsInt());
        // Four embers after the seed; the second drink within 24 ticks was refused.
        assertEquals(2, d.get("emberLeft").getAsInt());
        assertEquals("crown_shard_varghast", d.get("equippedShard").getAsString());
        assertTrue(out.contains("[actionbar] You already hold this shard."), out);
        assertTrue(out.contains("[advancement] The Summoning"), out);
    }

    @Test
    void meleeRescalesDamage(@TempDir Path dir) throws Exception {
        GameRun.serverConfig(dir, NO_ELITES);
        String out = play("fabric", dir, String.join("\n", "/summon minecraft:zombie 2 64 0",
                "/give runeborn:highland_claymore", "attack", "/runeborn attribute strength 40",
                "/runeborn attribute dexterity 30", "tick 20", "attack", "/kill minecraft:zombie",
                "/summon minecraft:zombie 2 64 0", "/give minecraft:iron_sword", "slot 1", "attack", ""));
        // Hit 0 is the claymore swing before the strength and dexterity requirements are met, and
        // hit 1 is the swing after; both strike the same zombie.
        float unmet = hitBefore(out, 0) - hitHealth(out, 0);
        float met = hitBefore(out, 1) - hitHealth(out, 1);
        assertTrue(out.contains("[actionbar] You lack the attributes to wield this"), out);
        // Meeting the requirements must more than double the damage, as well as clearing the
        // warning shown on the first swing.
        assertTrue(met > 2 * unmet, out);
        // A vanilla iron sword deals 6; its implicit Runeborn profile rescales that.
        assertTrue(Math.abs(hitBefore(out, 2) - hitHealth(out, 2) - 6) > 0.5, out);
    }

    @Test
    void mobsLevelAndPay_lostRunesComeBack(@TempDir Path dir) throws Exception {
        GameRun.serverConfig(dir, NO_ELITES);
        // One zombie stands near spawn (hit 0) and one at x=4000 (hit 1). The player then sets 777
        // runes, dies far out and respawns at spawn with 0, walks back to where it fell and
        // collects them.
        String out = play("fabric", dir, String.join("\n", "/summon minecraft:zombie 2 64 0",
                "/summon minecraft:zombie 4000 64 0", "tick 1", "attack", "/tp 3998 64 0", "attack",
                "/runeborn runes set 777", "tick 1", "/kill", "respawn", "tick 10", "/runeborn info", "/tp 3998 64 0", "tick 10",
                "/runeborn info", ""));
        // Zone levels grow with the distance from spawn.
        assertTrue(hitBefore(out, 1) > hitBefore(out, 0) + 10, out);
        assertTrue(out.contains("[chat] Your runes lie where you fell."), out);
        // The runes stay where the player fell, not where it respawned.
        assertTrue(out.contains("· 0 runes ·"), out);
        // The advancement comes after the info that shows 0 runes, so it is granted when the runes
        // are collected, not when the player dies.
        assertTrue(out.indexOf("[advancement] Not This Time") > out.indexOf("· 0 runes ·"), out);
        assertTrue(out.contains("· 777 runes ·"), out);
        // Once the runes are collected, the record no longer holds a lost entry.
        assertFalse(record(dir).has("lost"));
    }

    @Test
    void bossesFightAndReward(@TempDir Path dir) throws Exception {
        // The second summon is refused while the first boss lives. Killing every vindicator ends
        // the fight, and two ticks let the reward arrive before info.
        String out = play("fabric", dir, String.join("\n", "/runeborn summon varghast",
                "/runeborn summon varghast", "/tp 0 64 7", "attack", "/kill minecraft:vindicator", "tick 2",
                "/runeborn info", ""));
        assertTrue(out.contains("[actionbar] A sovereign already walks here."), out);
        assertTrue(out.contains("[hit] Varghast the Grafted: 300.0 ->"), out);
        assertTrue(out.contains("[advancement] Fell Varghast the Grafted"), out);
        assertTrue(out.contains("· 18,000 runes ·"), out);
        // The felled list in the record names the boss by its id.
        assertEquals("varghast", record(dir).getAsJsonArray("felled").get(0).getAsString());
    }

    @Test
    void featsAreGrantedOnce(@TempDir Path dir) {
        String first = play("fabric", dir, "/kill\n");
        // The second run shares the first run's directory, so it loads the save in which the death
        // feat was already recorded.
        String second = play("fabric", dir, "tick 1\n");
        assertTrue(first.contains("[advancement] You Died"), first);
        // No advancement line at all in the second run: a feat already held is not granted again.
        assertFalse(second.contains("[advancement]"), second);
    }

    @Test
    void dataAndConfigPersist(@TempDir Path dir) throws Exception {
        play("fabric", dir, "/runeborn runes set 500\n");
        Path config = dir.resolve("config/runeborn-server.json");
        // The first run writes the default config, in which dropped runes are on.
        assertTrue(Files.readString(config).contains("\"dropRunesOnDeath\": true"));
        // The hand-edited config turns off dropping runes on death and sets a negative gain
        // multiplier.
        Files.writeString(config, "{\"dropRunesOnDeath\": false, \"runeGainMultiplier\": -5}");
        String out = play("fabric", dir, String.join("\n", "/runeborn info", "/runeborn reload", "/kill",
                "respawn", "/summon minecraft:zombie 2 64 0", "/kill minecraft:zombie", "/runeborn info", ""));
        // The 500 runes set in the first run were saved and load again here.
        assertTrue(out.contains("· 500 runes ·"), out);
        assertFalse(out.contains("Your runes lie where you fell"), out);
        // A negative gain multiplier is clamped to 0: the kill pays nothing.
        assertEquals(2, out.split("· 500 runes ·", -1).length - 1, out);
    }

    @Test
    void selfTestPassesAndHalts(@TempDir Path dir) {
        // The script asks for info after the self test's 100 ticks.
        String out = play("fabric", dir, "tick 100\n/runeborn info\n", Map.of("RUNEBORN_SELFTEST", "1"));
        assertTrue(out.contains("RUNEBORN SELFTEST PASSED ("), out);
        // No level feedback means the game halted once the self test passed, before the info
        // command ran.
        assertFalse(out.contains("[feedback] Level"), out);
    }
}
