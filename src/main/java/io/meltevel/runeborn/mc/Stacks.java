package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.WeaponClass;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * The custom stack state Runeborn hangs on an {@link ItemStack} (upgrade level
 * and {@link Affinity}), and the lookup of the weapon profile for a held item.
 */
public final class Stacks {

    public static final String UPGRADE  = "upgrade";
    public static final String AFFINITY = "affinity";

    private Stacks() {}

    // ------------------------------------------------------------ helpers

    public static int upgrade(ItemStack stack) {
        // Negative stored values read as 0. setUpgrade does not clamp, so the clamp lives here.
        return Math.max(0, Compat.stackInt(stack, UPGRADE, 0));
    }

    public static void setUpgrade(ItemStack stack, int value) {
        Compat.setStackInt(stack, UPGRADE, value);
    }

    public static Affinity affinity(ItemStack stack) {
        // Stacks with no stored affinity resolve through the id "standard".
        return Affinity.byId(Compat.stackString(stack, AFFINITY, "standard"));
    }

    public static void setAffinity(ItemStack stack, Affinity affinity) {
        Compat.setStackString(stack, AFFINITY, affinity.id());
    }

    /**
     * The weapon profile for any held item.
     *
     * <p>Runeborn items carry their own profile. Other items that map to a
     * vanilla weapon class get one built from their own attack damage.
     * Returns {@code null} for items that are not weapons.</p>
     */
    public static WeaponSpec profile(ItemStack stack) {
        WeaponSpec spec = RbItems.weapon(stack);
        if (spec != null) return spec;

        WeaponClass cls = Compat.vanillaWeaponClass(stack);
        if (cls == null) return null;
        double attack = Compat.attackDamage(stack);
        // Anything at 1.0 attack damage or below, an empty hand included, gets no profile.
        if (attack <= 1.0) return null;             // an empty hand is not a weapon

        // Cached per class and by attack damage: the implicit profile depends
        // only on those two.
        long key = Math.round(attack * 100);
        return IMPLICIT.computeIfAbsent(cls, c -> new HashMap<>())
                .computeIfAbsent(key, k -> Weapons.vanilla(cls, attack));
    }

    /**
     * The cache is never cleared. It grows by one entry per distinct class and damage pair seen.
     */
    private static final Map<WeaponClass, Map<Long, WeaponSpec>> IMPLICIT
            = new EnumMap<>(WeaponClass.class);
}
