/*
 * Runs the catalog export's `main` into a temporary folder, then parses the written JSON. It
 * checks that each section holds as many entries as the matching catalog, and that the other
 * sections are present.
 */
package io.meltevel.runeborn.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.tools.Export;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The catalog export. */
class ExportTest {

    @Test
    void writesTheWholeCatalog(@TempDir Path dir) throws Exception {
        // The "sub" folder does not exist yet, so the export has to create parent folders for the
        // file to be readable below.
        Path out = dir.resolve("sub/out.json");
        Export.main(new String[] {out.toString()});
        JsonObject root = JsonParser.parseString(Files.readString(out)).getAsJsonObject();
        // Section sizes must equal the live catalog sizes, so adding a weapon, material or boss
        // without exporting it fails here.
        assertEquals(Weapons.all().size(), root.getAsJsonArray("weapons").size());
        assertEquals(Materials.all().size(), root.getAsJsonArray("materials").size());
        assertEquals(Bosses.all().size(), root.getAsJsonArray("bosses").size());
        // The lang section is an object with one entry per English key, not an array.
        assertEquals(Lang.english().size(), root.getAsJsonObject("lang").size());
        // These two sections are only checked for being non-empty; the part name is the failure
        // message.
        for (String part : new String[] {"recipes", "feats"}) assertTrue(root.getAsJsonArray(part).size() > 0, part);
        // Only the presence of the "standard" affinity is checked, not the full set.
        assertTrue(root.getAsJsonObject("affinities").has("standard"));
    }
}
