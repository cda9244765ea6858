// Stand-in for Minecraft (not served here): a particle with a power.
package net.minecraft.core.particles;

public record PowerParticleOption(ParticleType<PowerParticleOption> type, float power) implements ParticleOptions {
    public static PowerParticleOption create(ParticleType<PowerParticleOption> type, float power) {
        return new PowerParticleOption(type, power);
    }

    @Override public ParticleType<?> getType() { return type; }
}
