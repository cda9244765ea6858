// Stand-in for Minecraft (not served here): the server a single-player client runs.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir) {
        super(worldDir);
    }
}
