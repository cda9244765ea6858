// Stand-in for NeoForge (not served here): the game's folders.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path configDir;

    /** Set once by the stand-in game as it starts. */
    public static void configDir(Path dir) { configDir = dir; }

    public Path get() { return configDir; }
}
