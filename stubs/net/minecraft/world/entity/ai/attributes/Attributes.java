// Stand-in for Minecraft (not served here): the attributes the mod reads and writes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    public static final ResourceKey<Registry<Attribute>> KEY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("attribute"));

    /**
     * Only these ten attributes exist in this stub, whereas Minecraft defines many more, such as
     * armor toughness and gravity.
     */
    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20, 1, 1024);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = of("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> LUCK = of("luck", 0, -1024, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> ARMOR = of("armor", 0, 0, 30);
    public static final Holder<Attribute> SCALE = of("scale", 1, 0.0625, 16);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = of("entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32, 0, 2048);

    private static Holder<Attribute> of(String name, double def, double min, double max) {
        return Holder.of(ResourceKey.create(KEY, Identifier.withDefaultNamespace(name)),
                new Attribute("attribute.name." + name, def, min, max));
    }

    private Attributes() {}
}
