// Stand-in game: the loader's class loader. It loads the game and the mods from the build's class
// folder child-first, passing each class through the mixin transformer before defining it, and
// adds the chosen loader's own resource folder in front of the class path.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] SHARED = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "com.llamalad7.", "org.objectweb.", "com.google.", "org.slf4j.", "io.netty.", "org.junit.", "standin.boot."};

    private final Path classes;
    private final List<Path> overlays;
    private IMixinTransformer transformer;

    public GameClassLoader(Path classes, List<Path> overlays, ClassLoader parent) {
        super("game", parent);
        this.classes = classes;
        this.overlays = overlays;
    }

    void transformer(IMixinTransformer transformer) { this.transformer = transformer; }

    boolean isLoaded(String name) { return findLoadedClass(name) != null; }

    /** The class file's bytes, from the build's class folder only. */
    byte[] classBytes(String name) throws IOException {
        Path file = classes.resolve(name.replace('.', '/') + ".class");
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && !shared(name)) {
                try {
                    byte[] bytes = classBytes(name);
                    if (bytes != null) {
                        if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                        c = defineClass(name, bytes, 0, bytes.length);
                    }
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
            if (c == null) c = getParent().loadClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean shared(String name) {
        for (String p : SHARED) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    public URL getResource(String name) {
        List<URL> own = overlay(name);
        return own.isEmpty() ? getParent().getResource(name) : own.get(0);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        List<URL> all = overlay(name);
        all.addAll(Collections.list(getParent().getResources(name)));
        return Collections.enumeration(all);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        try {
            URL url = getResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    private List<URL> overlay(String name) {
        List<URL> out = new ArrayList<>();
        for (Path dir : overlays) {
            Path f = dir.resolve(name);
            if (Files.exists(f)) {
                try {
                    out.add(f.toUri().toURL());
                } catch (MalformedURLException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return out;
    }
}
