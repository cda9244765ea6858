// Stand-in for Fabric Loader (not served here): the config folder, the side and the mod list.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path configDir;
    private final EnvType env;
    private final Set<String> mods;

    public FabricLoader(Path configDir, EnvType env, Set<String> mods) {
        this.configDir = configDir;
        this.env = env;
        this.mods = mods;
    }

    /** Set once by the stand-in game as it starts. */
    public static void install(FabricLoader loader) { instance = loader; }
    public static FabricLoader getInstance() { return instance; }

    public Path getConfigDir() { return configDir; }
    public EnvType getEnvironmentType() { return env; }
    public boolean isModLoaded(String id) { return mods.contains(id); }
}
