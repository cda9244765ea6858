// Stand-in for Minecraft (not served here): what a particle looks like.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
