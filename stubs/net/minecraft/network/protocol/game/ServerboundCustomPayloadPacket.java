// Stand-in for Minecraft (not served here): a mod payload from the client: its channel id and bytes.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ServerboundCustomPayloadPacket(Identifier id, FriendlyByteBuf data) implements Packet<Object> {
}
