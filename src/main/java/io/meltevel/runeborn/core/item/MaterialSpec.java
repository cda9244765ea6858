package io.meltevel.runeborn.core.item;

import io.meltevel.runeborn.core.weapon.Rarity;

import java.util.List;

/** One crafting material / consumable / key item. */
public record MaterialSpec(
        String id,
        String name,
        MaterialSpec.Kind kind,
        Rarity rarity,
        int stack,
        int value,
        String ref,               // affinity id for whetstones, boss id for sigils/relics/shards
        String texture,
        List<String> lore
) {
    public enum Kind {
        TEMPERING_STONE,     // reinforce standard weapons
        LUSTROUS_STONE,      // reinforce unique weapons
        WHETSTONE,           // infuse an affinity
        BLANK_WHETSTONE,     // crafting step for whetstones
        RUNE,                // grants runes on use
        EMBER_FLASK,         // HP vessel, rechargeable
        AZURE_FLASK,         // FP vessel, rechargeable
        SUNSEED,             // +1 flask charge
        HALLOWED_TEAR,       // strengthens flasks
        REBIRTH_TEAR,        // redo attribute allocation
        SIGIL,               // summon a boss
        RELIC,               // trade for boss armaments
        CROWN_SHARD,         // crown quest
        FRAGMENT             // sigil ingredient
    }

    /**
     * Built from id, e.g. "item.runeborn.faded_rune".
     */
    public String langKey() {
        return "item.runeborn." + id;
    }

    /**
     * True only for kinds that act when used. Stones, whetstones, rebirth tears, relics and
     * fragments return false. Any new kind also returns false unless it is listed here.
     */
    public boolean usable() {
        return switch (kind) {
            case RUNE, EMBER_FLASK, AZURE_FLASK, SUNSEED, HALLOWED_TEAR, SIGIL, CROWN_SHARD -> true;
            default -> false;
        };
    }
}
