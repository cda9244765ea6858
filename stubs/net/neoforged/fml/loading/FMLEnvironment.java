// Stand-in for NeoForge (not served here): the environment the game runs in.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static Dist dist = Dist.CLIENT;

    public static Dist getDist() { return dist; }

    private FMLEnvironment() {}
}
