// Stand-in for Minecraft (not served here): a game packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerPositionPacket(int id, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, double x, double y, double z, float yRot, float xRot) implements Packet<Object> {
}
