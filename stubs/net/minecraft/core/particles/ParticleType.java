// Stand-in for Minecraft (not served here): a particle kind.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    public ParticleType(String name) {
        this.name = name;
    }

    public String name() { return name; }
    @Override public String toString() { return "minecraft:" + name; }
}
