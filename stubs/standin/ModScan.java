// Stand-in game: finds the class a Forge-style loader constructs: the one whose @Mod names the id.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModScan {

    public static String find(String annotation, String modId) {
        try {
            // Only the classes under the launcher's own code location are walked, and the first
            // class whose annotation's first value matches is returned; Forge scans every loaded
            // mod file.
            Path classes = Path.of(standin.boot.Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(classes)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(f)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        if (a.desc.equals(annotation) && a.values != null && modId.equals(a.values.get(1))) {
                            return node.name.replace('/', '.');
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No class is annotated " + annotation + " for " + modId);
    }

    private ModScan() {}
}
