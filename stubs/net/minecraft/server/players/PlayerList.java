// Stand-in for Minecraft (not served here): the players online and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        // Matches names case-sensitively, where Minecraft ignores case.
        for (ServerPlayer p : players) if (p.getScoreboardName().equals(name)) return p;
        return null;
    }

    public boolean isOp(UUID uuid) { return ops.contains(uuid); }
    public void op(UUID uuid) { ops.add(uuid); }
    public void deop(UUID uuid) { ops.remove(uuid); }
}
