package io.meltevel.runeborn.content;

import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * One-way seam so the shared item classes can render client-only content - tooltips and the
 * flask charge bar - without touching client classes. Until the client fills these in,
 * the item classes skip client-only work.
 */
public final class ClientBridge {
    /** Translation lookup. */
    public static Function<String, String> translate;
    /** The local player's attribute values. */
    public static Supplier<int[]> attributes;

    /** Whether Shift is currently held on the client. */
    public static BooleanSupplier shiftDown;

    /**
     * Only translate is checked. The item classes read attributes, shiftDown and the charge
     * suppliers after this check alone, so those must be set no later than translate.
     */
    public static boolean ready() { return translate != null; }

    // Current and maximum flask charges, read by the flask charge bar.
    public static IntSupplier emberCharges, emberMax, azureCharges, azureMax;

    private ClientBridge() {}
}
