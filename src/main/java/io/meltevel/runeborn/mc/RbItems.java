/*
 * Two-way registry between short content paths and Item instances, with side tables that attach
 * weapon and material specs to items. Registration goes through add, which the weapon and material
 * variants call with the spec's id as the path. Stack lookups resolve through the stack's Item by
 * reference, and every lookup returns null or false for empty stacks. The shrine block and item
 * are plain public fields set elsewhere, and callers check the item for null.
 */
package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Content registry. Lets the shared logic ask "what is this stack?" by its short path,
 * without caring about the loader.
 */
public final class RbItems {

    /**
     * Insertion-ordered, so all() lists items in registration order.
     */
    private static final Map<String, Item> BY_PATH = new LinkedHashMap<>();
    /**
     * Keyed by Item reference rather than equals, since each registered Item is a single shared
     * instance.
     */
    private static final Map<Item, String> PATHS = new IdentityHashMap<>();
    private static final Map<Item, WeaponSpec> WEAPONS = new IdentityHashMap<>();
    private static final Map<Item, MaterialSpec> MATERIALS = new IdentityHashMap<>();

    public static Block shrineBlock;
    public static Item shrineItem;

    public static void add(String path, Item item) {
        BY_PATH.put(path, item);
        PATHS.put(item, path);
    }

    public static void addWeapon(WeaponSpec spec, Item item) {
        add(spec.id, item);
        WEAPONS.put(item, spec);
    }

    public static void addMaterial(MaterialSpec spec, Item item) {
        add(spec.id(), item);
        MATERIALS.put(item, spec);
    }

    public static Item get(String path) {
        return BY_PATH.get(path);
    }

    public static Map<String, Item> all() {
        // Read-only view of the live map, so later registrations show through it.
        return Collections.unmodifiableMap(BY_PATH);
    }

    public static ItemStack stack(String path, int count) {
        Item item = BY_PATH.get(path);
        // An unknown path yields the empty stack, which give and count callers treat as nothing.
        return item == null ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    /** Short path of a runeborn item, or null for foreign items. */
    public static String path(ItemStack stack) {
        return stack.isEmpty() ? null : PATHS.get(stack.getItem());
    }

    public static boolean is(ItemStack stack, String path) {
        // The comparison starts from the path argument, so a foreign item whose lookup is null
        // just gives false.
        return !stack.isEmpty() && path.equals(PATHS.get(stack.getItem()));
    }

    public static WeaponSpec weapon(ItemStack stack) {
        return stack.isEmpty() ? null : WEAPONS.get(stack.getItem());
    }

    public static MaterialSpec material(ItemStack stack) {
        return stack.isEmpty() ? null : MATERIALS.get(stack.getItem());
    }

    private RbItems() {
    }
}
