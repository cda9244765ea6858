// Stand-in for Minecraft (not served here): a game packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetEntityMotionPacket(int id, net.minecraft.world.phys.Vec3 motion) implements Packet<Object> {
}
