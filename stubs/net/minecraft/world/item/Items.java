// Stand-in for Minecraft (not served here): the stand-in game's own items and the tags they carry.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public final class Items {
    private static final Map<Item, Set<TagKey<Item>>> TAGS = new HashMap<>();

    public static final Item AIR = plain("air");
    public static final Item WOODEN_SWORD = weapon("wooden_sword", 4, 1.6, ItemTags.SWORDS, Item::new);
    public static final Item STONE_SWORD = weapon("stone_sword", 5, 1.6, ItemTags.SWORDS, Item::new);
    public static final Item IRON_SWORD = weapon("iron_sword", 6, 1.6, ItemTags.SWORDS, Item::new);
    public static final Item DIAMOND_SWORD = weapon("diamond_sword", 7, 1.6, ItemTags.SWORDS, Item::new);
    public static final Item NETHERITE_SWORD = weapon("netherite_sword", 8, 1.6, ItemTags.SWORDS, Item::new);
    public static final Item IRON_AXE = weapon("iron_axe", 9, 0.9, ItemTags.AXES, Item::new);
    public static final Item DIAMOND_AXE = weapon("diamond_axe", 9, 1.0, ItemTags.AXES, Item::new);
    public static final Item IRON_SPEAR = weapon("iron_spear", 4, 1.0, ItemTags.SPEARS, Item::new);
    public static final Item TRIDENT = weapon("trident", 9, 1.1, null, TridentItem::new);
    public static final Item MACE = weapon("mace", 6, 0.6, null, MaceItem::new);
    public static final Item STICK = plain("stick");
    public static final Item IRON_INGOT = plain("iron_ingot");
    public static final Item GOLD_INGOT = plain("gold_ingot");
    public static final Item FLINT = plain("flint");
    public static final Item BLAZE_POWDER = plain("blaze_powder");
    public static final Item GLASS_BOTTLE = plain("glass_bottle");
    /**
     * Iron block and blue ice are plain items here, not block items, so their description ids
     * begin with item., where Minecraft's begin with block.
     */
    public static final Item IRON_BLOCK = plain("iron_block");
    public static final Item BLUE_ICE = plain("blue_ice");
    public static final Item CLOCK = plain("clock");

    private static Item plain(String name) {
        return register(name, new Item(props(name)));
    }

    /** Attack damage and speed as the tooltip shows them: the player's base 1 and 4 are taken off. */
    private static Item weapon(String name, double damage, double speed, TagKey<Item> tag, Function<Item.Properties, Item> make) {
        // No durability, enchantability or tool component is set here, while Minecraft's swords
        // and axes carry all three.
        Item item = register(name, make.apply(props(name).stacksTo(1).attributes(ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, damage - 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, speed - 4, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build())));
        if (tag != null) TAGS.put(item, Set.of(tag));
        return item;
    }

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }

    static Set<TagKey<Item>> tags(Item item) { return TAGS.getOrDefault(item, Set.of()); }

    private Items() {}
}
