/*
 * Routes loader-specific work through one Service implementation, which ServiceLoader looks up
 * once when the class initializes and which is kept in IMPL. Every static method passes straight
 * through to that instance, so shared code never refers to a particular loader.
 */
package io.meltevel.runeborn.compat;

import java.nio.file.Path;
import java.util.ServiceLoader;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

/** Loader-specific operations, supplied by the first {@link Service} found via {@link ServiceLoader}. */
public final class Platform {

    public interface Service {
        String loader();
        Path configDir();
        boolean isClient();
        boolean isModLoaded(String modId);
        /** Server -> client send of an encoded payload. */
        void send(ServerPlayer player, byte[] encoded);
        /** Client -> server send of an encoded payload. */
        void sendToServer(byte[] encoded);
        CreativeModeTab.Builder tabBuilder();
    }

    /**
     * The lookup runs during class initialization. If no provider is registered, the
     * IllegalStateException makes Platform fail to initialize, and every later use of the class
     * fails too. If several providers are registered, findFirst takes whichever one ServiceLoader
     * yields first.
     */
    private static final Service IMPL = ServiceLoader.load(Service.class, Platform.class.getClassLoader())
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Runeborn platform service found"));

    public static String loader() { return IMPL.loader(); }
    public static Path configDir() { return IMPL.configDir(); }
    public static boolean isClient() { return IMPL.isClient(); }
    public static boolean isModLoaded(String modId) { return IMPL.isModLoaded(modId); }
    public static void send(ServerPlayer player, byte[] encoded) { IMPL.send(player, encoded); }
    public static void sendToServer(byte[] encoded) { IMPL.sendToServer(encoded); }
    public static CreativeModeTab.Builder tabBuilder() { return IMPL.tabBuilder(); }

    private Platform() {}
}
