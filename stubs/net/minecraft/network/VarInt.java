// Stand-in for Minecraft (not served here): variable-length ints as the network writes them.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    public static void write(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int read(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        // This stub throws IllegalArgumentException past five bytes, where Minecraft throws a
        // plain RuntimeException.
        throw new IllegalArgumentException("VarInt too big");
    }

    private VarInt() {}
}
