// Stand-in game: reads what a loader reads in a mods.toml: the mod ids and the mixin configs.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public record ModsToml(List<String> modIds, List<String> mixinConfigs) {

    /** The file at {@code path} in the loader's resources; empty when it is missing. */
    public static ModsToml read(ClassLoader loader, String path) throws IOException {
        List<String> ids = new ArrayList<>(), mixins = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return new ModsToml(ids, mixins);
            String table = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("[[")) table = line;
                int eq = line.indexOf('=');
                if (eq < 0 || line.startsWith("#")) continue;
                String key = line.substring(0, eq).strip();
                String value = line.substring(eq + 1).strip().replaceAll("^\"|\"$", "");
                if (table.equals("[[mods]]") && key.equals("modId")) ids.add(value);
                if (table.equals("[[mixins]]") && key.equals("config")) mixins.add(value);
            }
        }
        return new ModsToml(ids, mixins);
    }
}
