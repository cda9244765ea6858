/*
 * Declares the mod's block, items and creative tabs against a Registrar supplied by the loader,
 * and stores the results in RbItems. blocks must run before the shrine item's factory runs,
 * because that factory reads RbItems.shrineBlock. The tabs look items up by id when their contents
 * are built, so they depend on items having filled RbItems. Weapon and material items are
 * generated from the Weapons and Materials lists, and legendary rarity adds fire resistance.
 */
package io.meltevel.runeborn.content;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.weapon.Rarity;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;
import io.meltevel.runeborn.mc.RbItems;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Registration declarations. Everything registers through a {@link Registrar} so the
 * registration mechanism stays the loader's own.
 */
public final class RbContent {

    /**
     * Registration hooks supplied by the loader. Each method takes a path and a factory and
     * returns the registered object, which the code here stores at once.
     */
    public interface Registrar {
        Block block(String path, Supplier<Block> factory);
        Item item(String path, Supplier<Item> factory);
        CreativeModeTab tab(String path, Supplier<CreativeModeTab> factory);

        /** Builds, but does not register, the item for a weapon; a loader may supply its own class. */
        default Item weapon(WeaponSpec spec, Item.Properties props) {
            return new WeaponItem(spec, props);
        }
    }

    public static void blocks(Registrar r) {
        // The shrine is stone-coloured, uses deepslate brick sounds and always emits light level
        // 15. noOcclusion keeps neighbouring faces rendered, and IMMOVEABLE stops pistons from
        // pushing it. The id given to setId matches the registration path.
        RbItems.shrineBlock = r.block("ember_shrine", () -> new ShrineBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, Compat.id("ember_shrine")))
                .mapColor(MapColor.STONE).strength(3.5f, 1200f)
                .sound(SoundType.DEEPSLATE_BRICKS).lightLevel(s -> 15).noOcclusion()
                .pushReaction(PushReaction.IMMOVEABLE)));
    }

    /**
     * Attaches the item's registry key, built from the same path that is later passed to the
     * registrar.
     */
    private static Item.Properties props(String path) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Compat.id(path)));
    }

    public static void items(Registrar r) {
        // This factory reads RbItems.shrineBlock when it is invoked, so blocks(r) must have
        // assigned that field by then.
        Item shrine = r.item("ember_shrine", () -> new BlockItem(RbItems.shrineBlock,
                props("ember_shrine").useBlockDescriptionPrefix()));
        RbItems.shrineItem = shrine;
        // The shrine is indexed by id in RbItems as well as kept in its own field.
        RbItems.add("ember_shrine", shrine);

        for (WeaponSpec spec : Weapons.all()) {
            Item.Properties p = props(spec.id);
            if (spec.rarity == Rarity.LEGENDARY) p.fireResistant();
            // The properties are built outside the factory and captured, so fireResistant is
            // already applied when r.weapon runs. Going through r.weapon lets a loader substitute
            // its own weapon class.
            RbItems.addWeapon(spec, r.item(spec.id, () -> r.weapon(spec, p)));
        }
        for (MaterialSpec spec : Materials.all()) {
            Item.Properties p = props(spec.id());
            if (spec.rarity() == Rarity.LEGENDARY) p.fireResistant();
            // Materials always use MaterialItem; the Registrar has no hook for replacing it.
            RbItems.addMaterial(spec, r.item(spec.id(), () -> new MaterialItem(spec, p)));
        }
    }

    public static void tabs(Registrar r) {
        // displayItems is a callback run when the tab's contents are built, so it reads RbItems
        // after items(r) has filled it. The icon is also a supplier looked up by id.
        r.tab("armaments", () -> Platform.tabBuilder()
                .title(Component.translatable(Lang.TAB))
                .icon(() -> RbItems.stack("lunar_bloomfang", 1))
                .displayItems((params, out) -> {
                    // The shrine is listed first, followed by the weapons in the order Weapons.all
                    // returns them.
                    out.accept(new ItemStack(RbItems.shrineItem));
                    for (WeaponSpec spec : Weapons.all()) out.accept(RbItems.stack(spec.id, 1));
                })
                .build());
        r.tab("materials", () -> Platform.tabBuilder()
                .title(Component.translatable(Lang.TAB_MATERIALS))
                .icon(() -> RbItems.stack("ember_flask", 1))
                .displayItems((params, out) -> {
                    for (MaterialSpec spec : Materials.all()) out.accept(RbItems.stack(spec.id(), 1));
                })
                .build());
    }

    private RbContent() {}
}
