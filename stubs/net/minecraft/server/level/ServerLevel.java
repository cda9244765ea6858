// Stand-in for Minecraft (not served here): a level on the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, GameRules rules) {
        super(dimension, false, rules);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public LevelData.RespawnData getRespawnData() {
        // Always block 0, 64, 0 in the level's own dimension; Minecraft returns the world's stored
        // spawn point.
        return new LevelData.RespawnData(GlobalPos.of(dimension(), new BlockPos(0, 64, 0)), 0, 0);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public void addPlayer(ServerPlayer player) { addFreshEntity(player); }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Sends nothing and counts every player in the level; Minecraft counts only the players
        // near enough to be sent the particles.
        return players().size();
    }

    public boolean sendParticles(ServerPlayer to, ParticleOptions particle, boolean force, boolean always,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return to.level() == this;
    }
}
