package io.meltevel.runeborn.net;

import io.netty.buffer.Unpooled;
import io.meltevel.runeborn.compat.Compat;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * The plugin-message channel id and the framing of its payloads.
 */
public final class RbChannel {

    public static final class_2960 ID = Compat.id("main");

    /** Writes the data as a length-prefixed byte array; the extra 5 bytes fit the varint length. */
    public static class_2540 encode(byte[] data) {
        class_2540 buf = new class_2540(Unpooled.buffer(data.length + 5));
        buf.method_10813(data);
        return buf;
    }

    /**
     * Counterpart to encode: sender and receiver must both frame payloads through this class, or
     * the length prefix gets misread as data.
     */
    public static byte[] decode(class_2540 buf) {
        return buf.method_10795();
    }

    private RbChannel() {
    }
}
