// Stand-in game: the launcher. `Launcher <fabric> [--dir DIR] [--ras]` applies the mod's mixin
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
        String loader = args.length > 0 ? args[0] : "";
        Path classes = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        GameClassLoader game = new GameClassLoader(classes, List.of(classes.resolveSibling("loader").resolve(loader)),
                Launcher.class.getClassLoader());

        MixinService.loader = game;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (String config : mixinConfigs(game, loader)) Mixins.addConfiguration(config);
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
        List<String> out = new ArrayList<>();
        try (InputStream in = game.getResourceAsStream("fabric.mod.json")) {
            if (in == null) return out;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                if (mod.has("mixins")) {
                    for (JsonElement e : mod.getAsJsonArray("mixins")) {
                        out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                    }
                }
            }
        }
        return out;
    }

    private Launcher() {}
}
