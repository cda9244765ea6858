// Stand-in for Minecraft (not served here): a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final String name;

    public MobEffect(String name, MobEffectCategory category) {
        this.name = name;
        this.category = category;
    }

    public MobEffectCategory getCategory() { return category; }
    public String getName() { return name; }
    @Override public String toString() { return name; }
}
