// Stand-in game: the loader the game was started with.
package standin;

public final class Loader {
    private static LoaderBridge bridge = new LoaderBridge() {};

    public static LoaderBridge bridge() { return bridge; }
    public static void use(LoaderBridge b) { bridge = b; }

    private Loader() {}
}
