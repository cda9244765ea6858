/*
 * Unit tests of core rules that need no game. They cover stat curves between and beyond their
 * points, title names from constants, and config loading with defaults, partial files and broken
 * files. They also cover player records kept in memory, written, reloaded and sanitized. A screen
 * is clicked against a recording proxy host to check its hotspots, sounds and sent message.
 */
package io.meltevel.runeborn.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.client.ClientHost;
import io.meltevel.runeborn.core.client.screen.OriginScreen;
import io.meltevel.runeborn.core.config.ConfigIO;
import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.net.Buf;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.player.PlayerStore;
import io.meltevel.runeborn.core.shrine.ShrineRecord;
import io.meltevel.runeborn.core.stat.Stats;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the core's own classes carry: curves, names, config files, player records, screens. */
class RulesTest {

    @Test
    void curvesInterpolateAndClamp() {
        // Health runs 11 at vigor 1 to 20 at 10: vigor 4 is a third of the way.
        assertEquals(14.0, Stats.maxHealth(4), 1e-9);
        // At vigor 99 the curve has reached its last point, and anything higher, such as 150,
        // stays flat at 61.
        assertEquals(61.0, Stats.maxHealth(99), 1e-9);
        assertEquals(61.0, Stats.maxHealth(150), 1e-9);
        // Below the first point, here vigor 0, the value stays at the first point's 11.
        assertEquals(11.0, Stats.maxHealth(0), 1e-9);
        // Poise starts at its first point, 10: below it the curve is flat at 0.
        assertEquals(0.0, Stats.poise(5), 1e-9);
        assertEquals(0.125, Stats.poise(35), 1e-9);
    }

    @Test
    void constantNamesBecomeTitles() {
        // Multi-word constants gain a space between title-case words; a single word stays one
        // capitalised word.
        assertEquals("Crimson Flurry", Art.CRIMSON_FLURRY.englishName());
        assertEquals("Spellcast", Art.SPELLCAST.englishName());
    }

    @Test
    void configFilesDefaultAndFallBack(@TempDir Path dir) throws Exception {
        // The "cfg" folder does not exist, so the first load must create it as well as write the
        // file.
        Path file = dir.resolve("cfg/runeborn-server.json");
        ServerConfig first = ConfigIO.load(file, ServerConfig.class, ServerConfig::new);
        // With no file, the defaults are returned and also written out.
        assertEquals(1.0, first.runeGainMultiplier);
        // The written file is pretty-printed, hence the space after the colon.
        assertTrue(Files.readString(file).contains("\"blocksPerLevel\": 150.0"));

        // A partial file keeps the defaults for what it leaves out; sanitize clamps what it sets.
        Files.writeString(file, "{\"eliteChance\": 7, \"pvpDamageMultiplier\": 2}");
        ServerConfig edited = ConfigIO.load(file, ServerConfig.class, ServerConfig::new).sanitize();
        // The file sets 7, and sanitize clamps it to 1.0.
        assertEquals(1.0, edited.eliteChance);
        assertEquals(2.0, edited.pvpDamageMultiplier);
        // Absent from the partial file, so the default of 150 survives.
        assertEquals(150.0, edited.blocksPerLevel);

        Files.writeString(file, "{ not json");
        // Broken JSON falls back to the defaults, where elite chance is 0.04.
        assertEquals(0.04, ConfigIO.load(file, ServerConfig.class, ServerConfig::new).eliteChance);
    }

    @Test
    void playerRecordsSurviveANewStoreAndAreSanitized(@TempDir Path world) throws Exception {
        UUID id = UUID.randomUUID();
        PlayerData d = new PlayerData();
        d.origin = "ronin";
        d.runes = 500;
        d.shrines.add(new ShrineRecord("Hollow", "minecraft:overworld", 1, 64, -2));
        d.rested = d.shrines.get(0).copy();
        PlayerStore store = new PlayerStore(world);
        // This loads a fresh record into memory; the write below replaces it with d, so runes 1 is
        // never saved.
        store.get(id).runes = 1;
        store.write(id, d);
        // The store keeps d itself, so this change after the write is what unload saves: 700, not
        // 500.
        d.runes = 700;
        store.unload(id);

        // A new store has nothing in memory, so this reads the file from disk.
        PlayerData back = new PlayerStore(world).get(id);
        assertEquals("ronin", back.origin);
        assertEquals(700, back.runes);
        assertTrue(back.rested.at("minecraft:overworld", 1, 64, -2));
        // The kindled shrine is the first entry, found by dimension and position.
        assertEquals(0, back.shrineIndex("minecraft:overworld", 1, 64, -2));

        Path file;
        // The file is found by walking the world folder, so the test does not depend on the folder
        // layout.
        try (var files = Files.walk(world)) {
            file = files.filter(p -> p.toString().endsWith(id + ".json")).findFirst().orElseThrow();
        }
        // Invalid values: sanitize turns the null origin into "", negative runes into 0, and too
        // many flask charges into the maximum.
        Files.writeString(file, "{\"origin\": null, \"runes\": -5, \"flaskCharges\": 40}");
        PlayerData fixed = new PlayerStore(world).get(id);
        assertEquals("", fixed.origin);
        assertEquals(0, fixed.runes);
        assertEquals(PlayerData.MAX_FLASK_CHARGES, fixed.flaskCharges);
    }

    @Test
    void screenClicksHitTheirHotspots() {
        List<byte[]> sent = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        // The proxy host logs every method name, keeps the bytes sent, and returns zero, false, ""
        // or null, so the screen can run without a game.
        ClientHost host = (ClientHost) Proxy.newProxyInstance(ClientHost.class.getClassLoader(),
                new Class<?>[] {ClientHost.class}, (p, m, args) -> {
                    calls.add(m.getName());
                    if (m.getName().equals("send")) sent.add((byte[]) args[0]);
                    Class<?> r = m.getReturnType();
                    return r == int.class ? 0 : r == float.class ? 0f : r == double.class ? 0d
                            : r == boolean.class ? false : r == String.class ? "" : null;
                });
        OriginScreen screen = new OriginScreen();
        // 427 by 240 is the GUI size the layout numbers below assume.
        screen.attach(host, 427, 240);
        // 427 wide: list 124, detail 263, left 14, panel 170 high from top 45.
        assertFalse(screen.mouseClicked(2, 2, 0));
        assertTrue(screen.mouseClicked(20, 70, 0)); // the second origin's row, rows 14 to 18 high from 51
        assertTrue(screen.mouseClicked(14 + 124 + 10 + 263 - 50, 45 + 170 - 15, 0)); // Begin
        // The row click plays one sound, and Begin plays a sound, sends and closes, in that order.
        assertEquals(List.of("playClick", "playClick", "send", "close"), calls);
        Buf b = Buf.reader(sent.get(0));
        // A leading varint comes before the origin id and is skipped.
        b.readVarInt();
        // The sent id is that of Origin.ALL[1], matching the second row clicked.
        assertEquals(Origin.ALL[1].id(), b.readStr());
    }
}
