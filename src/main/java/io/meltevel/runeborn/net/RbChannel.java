package io.meltevel.runeborn.net;

import io.netty.buffer.Unpooled;
import io.meltevel.runeborn.compat.Compat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

/**
 * The plugin-message channel id and the framing of its payloads.
 */
public final class RbChannel {

    public static final Identifier ID = Compat.id("main");

    /** Writes the data as a length-prefixed byte array; the extra 5 bytes fit the varint length. */
    public static FriendlyByteBuf encode(byte[] data) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer(data.length + 5));
        buf.writeByteArray(data);
        return buf;
    }

    /**
     * Counterpart to encode: sender and receiver must both frame payloads through this class, or
     * the length prefix gets misread as data.
     */
    public static byte[] decode(FriendlyByteBuf buf) {
        return buf.readByteArray();
    }

    private RbChannel() {
    }
}
