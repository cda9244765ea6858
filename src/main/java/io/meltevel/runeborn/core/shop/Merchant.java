package io.meltevel.runeborn.core.shop;

import io.meltevel.runeborn.core.weapon.Rarity;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The merchant's stock — a static table of offers. Materials, whetstones and
 * armaments, with higher tiers gated by the number of sovereigns felled.
 */
public final class Merchant {

    public enum Category { MATERIALS, WHETSTONES, ARMAMENTS, CATALYSTS }

    /**
     * One stock line.
     *
     * @param itemId             item id of the good
     * @param price              base rune price
     * @param count              stack size
     * @param sovereignsRequired felled-boss count gating the line (0 = always)
     * @param category           shop tab
     */
    public record Offer(String itemId, long price, int count, int sovereignsRequired, Category category) {
        /** Price scaled by the given multiplier, at least 1. */
        public long price(double markup) {
            // Math.round rounds half up, e.g. 3000 at 1.15 gives 3450. The floor of 1 keeps a zero
            // or tiny markup from making an item free.
            return Math.max(1, Math.round(price * markup));
        }
    }

    private static final List<Offer> OFFERS;

    private static long roundPrice(long price) {
        // Rounds to the nearest 100 with a floor of 100. Example: 4575 becomes 4600, and 40
        // becomes 100.
        return Math.max(100, Math.round(price / 100.0) * 100);
    }

    static {
        var list = new ArrayList<Offer>();
        // Materials.
        list.add(new Offer("tempering_stone_1", 200, 1, 0, Category.MATERIALS));
        list.add(new Offer("tempering_stone_2", 600, 1, 0, Category.MATERIALS));
        list.add(new Offer("tempering_stone_3", 1200, 1, 1, Category.MATERIALS));
        list.add(new Offer("tempering_stone_4", 2000, 1, 2, Category.MATERIALS));
        list.add(new Offer("tempering_stone_5", 3200, 1, 3, Category.MATERIALS));
        list.add(new Offer("lustrous_stone_1", 2000, 1, 0, Category.MATERIALS));
        list.add(new Offer("lustrous_stone_2", 4000, 1, 1, Category.MATERIALS));
        list.add(new Offer("lustrous_stone_3", 6000, 1, 2, Category.MATERIALS));
        list.add(new Offer("blank_whetstone", 500, 1, 0, Category.MATERIALS));
        // Whetstones: physical ones from the start, elemental ones later and pricier.
        list.add(new Offer("heavy_whetstone", 3000, 1, 0, Category.WHETSTONES));
        list.add(new Offer("keen_whetstone", 3000, 1, 0, Category.WHETSTONES));
        list.add(new Offer("quality_whetstone", 3000, 1, 0, Category.WHETSTONES));
        list.add(new Offer("magic_whetstone", 6000, 1, 1, Category.WHETSTONES));
        list.add(new Offer("fire_whetstone", 6000, 1, 1, Category.WHETSTONES));
        list.add(new Offer("lightning_whetstone", 6000, 1, 1, Category.WHETSTONES));
        list.add(new Offer("sacred_whetstone", 6000, 1, 2, Category.WHETSTONES));
        list.add(new Offer("cold_whetstone", 6000, 1, 2, Category.WHETSTONES));
        list.add(new Offer("blood_whetstone", 8000, 1, 3, Category.WHETSTONES));
        list.add(new Offer("poison_whetstone", 8000, 1, 3, Category.WHETSTONES));
        list.add(new Offer("flame_art_whetstone", 8000, 1, 3, Category.WHETSTONES));
        list.add(new Offer("occult_whetstone", 12000, 1, 4, Category.WHETSTONES));

        // Armaments and catalysts: common ones from the start, rare ones after
        // the first sovereign falls.
        for (var w : Weapons.all()) {
            // Only common and rare weapons are sold; every other rarity is skipped.
            if (w.rarity != Rarity.COMMON && w.rarity != Rarity.RARE) {
                continue;
            }
            // Example with base attack 12.3: common gives 1500 + 3075 = 4575, which prices at
            // 4600. Rare gives 12000 + 11070 = 23070, which prices at 23100.
            long price = w.rarity == Rarity.COMMON
                    ? 1500 + Math.round(w.baseAttack() * 250.0)
                    : 12000 + Math.round(w.baseAttack() * 900.0);
            int gate = w.rarity == Rarity.COMMON ? 0 : 1;
            list.add(new Offer(w.id, roundPrice(price), 1, gate,
                    w.cls.isCatalyst() ? Category.CATALYSTS : Category.ARMAMENTS));
        }
        // Insertion order fixes the indexes that get(int) takes. Inserting a line or reordering
        // Weapons.all() shifts every later index.
        OFFERS = Collections.unmodifiableList(list);
    }

    private Merchant() {
    }

    public static List<Offer> offers() {
        return OFFERS;
    }

    public static Offer get(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < OFFERS.size() ? OFFERS.get(index) : null;
    }
}
