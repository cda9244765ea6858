// Stand-in game: the launcher. `Launcher fabric|forge|neoforge [--dir DIR] [--ras]` applies the mod's mixin
// configs with sponge-mixin and MixinExtras, then starts the game in the loader's class loader.
package standin.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {

    public static void main(String[] args) throws Exception {
        int code = launch(args);
        if (code != 0) System.exit(code);
    }

    public static int launch(String[] args) throws Exception {
        // The game's log goes to standard output with what the player sees.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        // Frames are drawn off screen.
        System.setProperty("java.awt.headless", "true");
        String loader = args.length > 0 ? args[0] : "";
        Path classes = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        GameClassLoader game = new GameClassLoader(classes, List.of(classes.resolveSibling("loader").resolve(loader)),
                Launcher.class.getClassLoader());

        MixinService.loader = game;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs(game, loader)) {
            checkTargets(game, config);
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinExtrasBootstrap.init();

        Thread.currentThread().setContextClassLoader(game);
        try {
            return (int) Class.forName("standin.Game", true, game).getMethod("run", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ex ? ex : e;
        }
    }

    /** The mixin configs the mod declares to this loader. */
    static List<String> mixinConfigs(ClassLoader game, String loader) throws Exception {
        if (loader.equals("forge")) return ModsToml.read(game, "META-INF/mods.toml").mixinConfigs();
        if (loader.equals("neoforge")) return ModsToml.read(game, "META-INF/neoforge.mods.toml").mixinConfigs();
        List<String> out = new ArrayList<>();
        try (InputStream in = game.getResourceAsStream("fabric.mod.json")) {
            if (in == null) return out;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                if (mod.has("mixins")) {
                    for (JsonElement e : mod.getAsJsonArray("mixins")) {
                        // An object entry's environment field is ignored here, so every listed
                        // config is applied in this client, while Fabric Loader applies a config
                        // marked for the server only on a server.
                        out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                    }
                }
            }
        }
        return out;
    }

    /** A mixin whose target class is missing fails the start, as a loader's does. */
    static void checkTargets(GameClassLoader game, String config) throws Exception {
        JsonObject json;
        try (InputStream in = game.getResourceAsStream(config)) {
            if (in == null) throw new IllegalStateException("Mixin config " + config + " was not found");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = json.get("package").getAsString();
        for (String list : new String[] {"mixins", "client", "server"}) {
            if (!json.has(list)) continue;
            for (JsonElement name : json.getAsJsonArray(list)) {
                String mixin = pkg + "." + name.getAsString();
                byte[] bytes = game.classBytes(mixin);
                if (bytes == null) throw new IllegalStateException("Mixin " + mixin + " was not found");
                ClassNode node = new ClassNode();
                new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
                    if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
                    for (int i = 0; i < a.values.size(); i += 2) {
                        for (Object target : (List<?>) a.values.get(i + 1)) {
                            String cls = target instanceof Type t ? t.getClassName() : String.valueOf(target).replace('/', '.');
                            if (game.classBytes(cls) == null) {
                                throw new IllegalStateException("@Mixin target " + cls + " of " + mixin + " was not found");
                            }
                        }
                    }
                }
            }
        }
    }

    private Launcher() {}
}
