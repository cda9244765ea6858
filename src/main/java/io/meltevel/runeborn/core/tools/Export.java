/*
 * Walks each catalog registry in turn (weapons, materials, bosses, recipes, feats, affinities and
 * English strings) and copies selected fields into one JSON tree. It then writes the tree to the
 * path given as the first argument, or catalog.json in the working directory. Enum values are
 * written as lowercase names and colours as hex strings.
 */
package io.meltevel.runeborn.core.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.item.Recipes;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Dumps the whole catalog to one JSON file: the first argument, or
 * {@code catalog.json} when none is given.
 */
public final class Export {

	public static void main(String[] args) throws IOException {
		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
		JsonObject root = new JsonObject();

		JsonArray weapons = new JsonArray();
		for (WeaponSpec w : Weapons.all()) {
			JsonObject o = new JsonObject();
			o.addProperty("id", w.id);
			o.addProperty("name", w.name);
			o.addProperty("class", w.cls.name().toLowerCase(Locale.ROOT));
			o.addProperty("rarity", w.rarity.name().toLowerCase(Locale.ROOT));
			o.addProperty("model", w.model);
			o.addProperty("catalyst", w.cls.isCatalyst());
			weapons.add(o);
		}
		root.add("weapons", weapons);

		JsonArray materials = new JsonArray();
		for (MaterialSpec m : Materials.all()) {
			JsonObject o = new JsonObject();
			o.addProperty("id", m.id());
			o.addProperty("name", m.name());
			o.addProperty("kind", m.kind().name().toLowerCase(Locale.ROOT));
			o.addProperty("rarity", m.rarity().name().toLowerCase(Locale.ROOT));
			o.addProperty("texture", m.texture());
			o.addProperty("value", m.value());
			o.addProperty("ref", m.ref());
			materials.add(o);
		}
		root.add("materials", materials);

		JsonArray bosses = new JsonArray();
		for (BossSpec b : Bosses.all()) {
			JsonObject o = new JsonObject();
			o.addProperty("id", b.id());
			o.addProperty("name", b.name());
			o.addProperty("summonable", b.summonable());
			// Zero-padded six-digit uppercase hex, so 0x00FF00 is written as "00FF00", not "FF00".
			o.addProperty("color", String.format("%06X", b.color()));
			o.addProperty("sigil_key", b.sigilRecipe());
			o.addProperty("has_shard", b.shard() != null);
			bosses.add(o);
		}
		root.add("bosses", bosses);

		JsonArray recipes = new JsonArray();
		for (Recipes.Recipe r : Recipes.all()) {
			JsonObject o = new JsonObject();
			o.addProperty("id", r.id());
			o.addProperty("result", r.result());
			o.addProperty("count", r.count());
			// A shaped recipe writes its pattern rows plus a key object whose one-character
			// property names are the pattern symbols. A shapeless recipe writes only an ingredient
			// list.
			if (r.shaped()) {
				o.add("pattern", gson.toJsonTree(r.pattern()));
				JsonObject key = new JsonObject();
				r.key().forEach((ch, item) -> key.addProperty(String.valueOf(ch), item));
				o.add("key", key);
			} else {
				o.add("ingredients", gson.toJsonTree(r.ingredients()));
			}
			recipes.add(o);
		}
		root.add("recipes", recipes);

		JsonArray feats = new JsonArray();
		for (Feat f : Feat.all()) {
			JsonObject o = new JsonObject();
			o.addProperty("path", f.path());
			// The parent is resolved through Feat.get and written as its path; top-level feats
			// have no parent property at all.
			if (f.parent != null) o.addProperty("parent", Feat.get(f.parent).path());
			o.addProperty("icon", f.icon);
			o.addProperty("frame", f.frame.name().toLowerCase(Locale.ROOT));
			o.addProperty("title", f.titleKey());
			o.addProperty("description", f.descKey());
			o.addProperty("hidden", f.hidden);
			feats.add(o);
		}
		root.add("feats", feats);

		JsonObject affinities = new JsonObject();
		// Keyed by affinity id, so two affinities sharing an id would leave only the later one.
		for (Affinity af : Affinity.ALL) affinities.addProperty(af.id(), String.format("%06X", af.color));
		root.add("affinities", affinities);

		// English strings, sorted by key.
		Map<String, String> lang = new TreeMap<>(Lang.english());
		// Copying into a TreeMap sorts the keys, so repeated exports produce the same ordering.
		root.add("lang", gson.toJsonTree(lang));

		Path out = Path.of(args.length > 0 ? args[0] : "catalog.json");
		// getParent is null for a bare file name such as catalog.json, so directories are only
		// created when the path includes them.
		if (out.getParent() != null) Files.createDirectories(out.getParent());
		// Writes UTF-8 and replaces any existing file at that path.
		Files.writeString(out, gson.toJson(root), StandardCharsets.UTF_8);
		// The summary counts only weapons, materials and lang keys.
		System.out.println("Exported " + weapons.size() + " weapons, " + materials.size()
				+ " materials, " + lang.size() + " lang keys to " + out);
	}

	private Export() {
	}
}
