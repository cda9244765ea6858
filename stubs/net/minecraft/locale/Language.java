// Stand-in for Minecraft (not served here): the English translations of every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language lang = new Language();
        ClassLoader loader = Language.class.getClassLoader();
        // Only these three namespaces are read, and only English; the game loads the selected
        // language for every namespace in its resource packs.
        for (String ns : new String[] {"minecraft", "runeborn", "rpg_attribute_system"}) {
            try {
                Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : o.entrySet()) lang.strings.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return lang;
    }

    public boolean has(String key) { return strings.containsKey(key); }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }

    /** The translation with %s and %1$s arguments filled in; the key itself when unknown. */
    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        if (args.length == 0) return pattern;
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
