// Stand-in for Minecraft (not served here): a packet between client and server.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
