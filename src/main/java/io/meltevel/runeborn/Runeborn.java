package io.meltevel.runeborn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared constants for the Runeborn mod. */
public final class Runeborn {

    /**
     * The mod id used wherever the shared code builds namespaced ids.
     */
    public static final String MOD_ID = "runeborn";
    /**
     * The logger is named "Runeborn", not the lowercase mod id.
     */
    public static final Logger LOG = LoggerFactory.getLogger("Runeborn");

    private Runeborn() {}
}
