package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.Runeborn;
import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.core.config.ServerConfig;

import net.minecraft.server.level.ServerPlayer;

/**
 * RPG Attribute System compatibility.
 *
 * Loader-neutral on purpose: the entire contract is "call {@code ras add level <player> <n>}".
 */
public final class RasBridge {

    public static final String MOD_ID = "rpg_attribute_system";

    /**
     * Null until the first check; the result is kept afterwards.
     */
    private static Boolean installed;

    /** Detected once and logged on first detection. */
    public static boolean installed() {
        if (installed == null) {
            installed = Platform.isModLoaded(MOD_ID);
            if (installed) Runeborn.LOG.info("RPG Attribute System found: shrine levels also grant RPG levels");
        }
        return installed;
    }

    /** Leveling is allowed when RAS is present, or when the host disabled the requirement. */
    public static boolean levelingEnabled() {
        return installed() || !ServerConfig.INSTANCE.levelUpRequiresRpgAttributeSystem;
    }

    public static int rpgLevelsPerRuneLevel() {
        // Without RAS the ratio is zero, which makes onRuneLevels a no-op.
        return installed() ? ServerConfig.INSTANCE.rpgLevelsPerRuneLevel : 0;
    }

    /** Grant the converted RPG levels for {@code runeLevels} shrine levels. No-op without RAS. */
    public static void onRuneLevels(ServerPlayer player, int runeLevels) {
        // 3 rune levels at a ratio of 2 grant 6. A zero or negative product grants nothing.
        int levels = runeLevels * rpgLevelsPerRuneLevel();
        if (levels <= 0) return;

        String name = player.getScoreboardName();
        // A failed command is only logged. The runes spent in levelUp stay spent.
        if (!Compat.runCommand(player, "ras add level " + name + " " + levels))
            Runeborn.LOG.warn("Could not grant {} RPG levels to {}", levels, name);
    }

    private RasBridge() {
    }
}
