/*
 * Holds a read-only description of one inventory slot for the HUD, resolving its weapon through
 * Weapons by id.
 */
package io.meltevel.runeborn.core.client;

import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

/**
 * A lightweight view of one inventory slot, as used by the HUD.
 */
public record ItemView(int slot, String itemId, String weaponId, int upgrade, Affinity affinity,
                       int count, String name) {

    /**
     * Air with count 0, so isEmpty() is true, and a blank weapon id, so weapon() returns null.
     */
    public static final ItemView EMPTY = new ItemView(-1, "minecraft:air", "", 0, Affinity.STANDARD, 0, "");

    public boolean isEmpty() { return count <= 0 || "minecraft:air".equals(itemId); }

    public WeaponSpec weapon() {
        // A blank weapon id means no weapon, without any lookup.
        return weaponId.isEmpty() ? null : Weapons.get(weaponId);
    }
}
