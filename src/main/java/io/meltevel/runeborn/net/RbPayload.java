/*
 * Single custom network payload type carrying an opaque byte array. Its codec writes and reads the
 * array as length-prefixed bytes.
 */
package io.meltevel.runeborn.net;

import io.netty.buffer.ByteBuf;
import io.meltevel.runeborn.compat.Compat;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** One packet type carrying a raw byte array. */
public record RbPayload(byte[] data) implements CustomPacketPayload {

    public static final Type<RbPayload> TYPE = new Type<>(Compat.id("main"));

    /**
     * Wraps the raw array codec so decoding builds the record from the bytes without parsing them.
     */
    public static final StreamCodec<ByteBuf, RbPayload> CODEC =
            ByteBufCodecs.BYTE_ARRAY.map(RbPayload::new, RbPayload::data);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
