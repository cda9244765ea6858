// Stand-in for Minecraft (not served here): a game packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundAcceptTeleportationPacket(int id) implements Packet<Object> {
}
