// Stand-in for Minecraft (not served here): the advancements found under data/<namespace>/advancement/ on the class path.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager(ClassLoader loader, String... namespaces) {
        for (String ns : namespaces) {
            try {
                Enumeration<URL> roots = loader.getResources("data/" + ns + "/advancement");
                while (roots.hasMoreElements()) load(ns, roots.nextElement().toURI());
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the advancements of " + ns, e);
            }
        }
    }

    private void load(String ns, URI root) throws IOException {
        FileSystem jar = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()) : null;
        try {
            Path dir = Path.of(root);
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                    String rel = dir.relativize(f).toString().replace('\\', '/');
                    Identifier id = Identifier.fromNamespaceAndPath(ns, rel.substring(0, rel.length() - 5));
                    try (Reader r = new InputStreamReader(Files.newInputStream(f), StandardCharsets.UTF_8)) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        JsonObject display = o.getAsJsonObject("display");
                        // Only a title given as an object with a translate key is read; a plain
                        // text title, which Minecraft accepts, throws here.
                        String title = display == null ? id.toString() : display.getAsJsonObject("title").get("translate").getAsString();
                        // Keeps only the criterion names and the title key; unlike Minecraft, the
                        // parent, requirements, rewards and other display fields are never read.
                        advancements.put(id, new AdvancementHolder(id, Set.copyOf(o.getAsJsonObject("criteria").keySet()), title));
                    }
                }
            }
        } finally {
            if (jar != null) jar.close();
        }
    }

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
    public int size() { return advancements.size(); }
}
