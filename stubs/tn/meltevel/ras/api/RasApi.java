// Stand-in for the RPG Attribute System mod (not served here): its API, the players' RPG levels.
package tn.meltevel.ras.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class RasApi {
    private static final Map<UUID, Integer> LEVELS = new HashMap<>();

    /** The player's RPG level; 0 before any was gained. */
    public static int getLevel(Player player) {
        return LEVELS.getOrDefault(player.getUUID(), 0);
    }

    static int addLevels(Player player, int levels) {
        return LEVELS.merge(player.getUUID(), levels, Integer::sum);
    }

    private RasApi() {}
}
