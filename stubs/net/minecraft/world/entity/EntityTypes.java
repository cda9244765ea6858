// Stand-in for Minecraft (not served here): the entity kinds of the stand-in game.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityTypes {
    private static final Set<TagKey<EntityType<?>>> UNDEAD = Set.of(EntityTypeTags.UNDEAD);

    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, 20, 1, Set.of());
    public static final EntityType<ItemEntity> ITEM = register("item", (t, l) -> new ItemEntity(t, l), 0.25f, 0.25f, 0, 0, Set.of());
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0, 0, 0, 0, Set.of());
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5f, 1.975f, 20, 0, Set.of());
    public static final EntityType<Monster> ZOMBIE = monster("zombie", 0.6f, 1.95f, 20, 3, UNDEAD);
    public static final EntityType<Monster> SKELETON = monster("skeleton", 0.6f, 1.99f, 20, 2, UNDEAD);
    public static final EntityType<Monster> STRAY = monster("stray", 0.6f, 1.99f, 20, 2, UNDEAD);
    public static final EntityType<Monster> WITHER_SKELETON = monster("wither_skeleton", 0.7f, 2.4f, 20, 8, UNDEAD);
    public static final EntityType<Monster> VINDICATOR = monster("vindicator", 0.6f, 1.95f, 24, 5, Set.of());
    public static final EntityType<Monster> EVOKER = monster("evoker", 0.6f, 1.95f, 24, 1, Set.of());
    public static final EntityType<Monster> RAVAGER = monster("ravager", 1.95f, 2.2f, 100, 12, Set.of());
    public static final EntityType<Monster> WARDEN = monster("warden", 0.9f, 2.9f, 500, 30, Set.of());
    /**
     * Minecraft's elder guardian is 1.9975 blocks each way, not 2.
     */
    public static final EntityType<Monster> ELDER_GUARDIAN = monster("elder_guardian", 2f, 2f, 80, 8, Set.of());
    public static final EntityType<Monster> WITHER = monster("wither", 0.9f, 3.5f, 300, 8, UNDEAD);
    public static final EntityType<Monster> ENDER_DRAGON = monster("ender_dragon", 16f, 8f, 200, 10, Set.of());
    public static final EntityType<Monster> CREEPER = monster("creeper", 0.6f, 1.7f, 20, 0, Set.of());
    public static final EntityType<Monster> SPIDER = monster("spider", 1.4f, 0.9f, 16, 2, Set.of());
    public static final EntityType<AbstractPiglin> PIGLIN_BRUTE = register("piglin_brute", AbstractPiglin::new, 0.6f, 1.95f, 50, 7, Set.of());
    public static final EntityType<Animal> SKELETON_HORSE = register("skeleton_horse", Animal::new, 1.4f, 1.6f, 15, 0, UNDEAD);
    public static final EntityType<Animal> COW = register("cow", Animal::new, 0.9f, 1.4f, 10, 0, Set.of());
    public static final EntityType<Animal> PIG = register("pig", Animal::new, 0.9f, 0.9f, 10, 0, Set.of());

    /**
     * Every kind built here is the plain Monster class, so zombies, creepers, wardens and the rest
     * share one behaviour, unlike Minecraft's per-kind classes.
     */
    private static EntityType<Monster> monster(String name, float w, float h, double hp, double dmg,
            Set<TagKey<EntityType<?>>> tags) {
        return register(name, Monster::new, w, h, hp, dmg, tags);
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
            float w, float h, double hp, double dmg, Set<TagKey<EntityType<?>>> tags) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new EntityType<>(factory, w, h, hp, dmg, tags));
    }

    private EntityTypes() {}
}
