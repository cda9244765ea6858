// Stand-in game: the loader the game was started with.
package standin;

public final class Loader {
    private static LoaderBridge bridge = new LoaderBridge() {};
    private static java.util.Set<String> mods = java.util.Set.of();

    /** Whether the run loaded the mod, e.g. the RPG Attribute System with --ras. */
    public static boolean isLoaded(String modId) { return mods.contains(modId); }
    public static void mods(java.util.Set<String> loaded) { mods = loaded; }

    public static LoaderBridge bridge() { return bridge; }
    public static void use(LoaderBridge b) { bridge = b; }

    private Loader() {}
}
