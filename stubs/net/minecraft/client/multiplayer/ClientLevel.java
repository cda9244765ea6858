// Stand-in for Minecraft (not served here): the client's copy of the level the player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ClientLevel extends Level {
    /** Particles added here: drawn by a real client, counted by the stand-in. */
    public int particles;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, new GameRules());
    }

    @Override
    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz) {
        particles++;
    }
}
