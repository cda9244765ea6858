package io.meltevel.runeborn.core.origin;

import io.meltevel.runeborn.core.stat.Leveling;
import io.meltevel.runeborn.core.weapon.Affinity;

import java.util.List;
import java.util.Locale;

/**
 * The starting classes. Each origin defines the level-1 attributes, the
 * starting weapon with its affinity, and a small kit of consumables.
 */
public enum Origin {
    KNIGHT_ERRANT("Knight-Errant",
            "A wandering knight sworn to no lord. Sturdy, balanced and steady in a fight.",
            new int[]{15, 10, 12, 14, 12, 9, 9, 7}, "errant_longsword", Affinity.STANDARD),

    WARLORD("Warlord",
            "A brute of the war-camps. Unmatched strength, little patience for subtlety.",
            new int[]{14, 9, 12, 17, 9, 7, 8, 11}, "warlord_battleaxe", Affinity.STANDARD),

    DUELIST("Duelist",
            "A blade-dancer of the pits. Dexterous and quick, lives by the dodge.",
            new int[]{11, 12, 11, 10, 17, 10, 7, 9}, "duelist_scimitar", Affinity.STANDARD),

    CUTTHROAT("Cutthroat",
            "A knife in the dark. Arcane-touched blades that make enemies bleed.",
            new int[]{10, 11, 10, 9, 13, 9, 8, 14}, "cutthroat_kris", Affinity.STANDARD),

    ASTROMANCER("Astromancer",
            "A scholar of the falling stars, who sees the world as a sky to be read.",
            new int[]{9, 15, 9, 8, 12, 16, 7, 9}, "astral_staff", Affinity.STANDARD),

    ORACLE("Oracle",
            "A seer whose prayers are answered in flame. Faith is both shield and sword.",
            new int[]{10, 14, 8, 11, 10, 7, 16, 10}, "pilgrim_seal", Affinity.STANDARD),

    RONIN("Ronin",
            "A masterless swordsman from distant shores. The katana is the whole of the path.",
            new int[]{12, 11, 13, 12, 15, 9, 8, 8}, "ronin_uchigatana", Affinity.STANDARD),

    PENITENT("Penitent",
            "A sinner of the old order who fights in penance. Strength tempered by faith.",
            new int[]{10, 13, 10, 12, 12, 9, 14, 9}, "penitent_mace", Affinity.STANDARD),

    /** The only origin whose starting weapon has the magic affinity. */
    HEXBLADE("Hexblade",
            "A spellsword marked by sorcery. Their estoc carries a hex of its own.",
            new int[]{11, 12, 11, 11, 14, 14, 6, 9}, "hexblade_estoc", Affinity.MAGIC),

    /** All attributes at 10. */
    ASHBORN("Ashborn",
            "Risen from ash with nothing. The weakest start, and the freest path.",
            new int[]{10, 10, 10, 10, 10, 10, 10, 10}, "ashborn_club", Affinity.STANDARD);

    /**
     * Cached because values() builds a new array on every call, and byId() scans this array on
     * each lookup.
     */
    public static final Origin[] ALL = values();

    public final String displayName;
    public final String description;
    /**
     * Eight values per origin. The array is never handed out directly: attrs() returns a copy and
     * level() only reads it.
     */
    private final int[] attrs;
    /** Id of the starting weapon. */
    public final String weapon;
    public final Affinity weaponAffinity;

    Origin(String displayName, String description, int[] attrs, String weapon, Affinity weaponAffinity) {
        this.displayName = displayName;
        this.description = description;
        this.attrs = attrs;
        this.weapon = weapon;
        this.weaponAffinity = weaponAffinity;
    }

    /** Level-1 attribute distribution (a copy). */
    public int[] attrs() {
        // The array belongs to a shared enum constant, so callers get a clone and cannot change
        // another character's starting stats.
        return attrs.clone();
    }

    public int level() {
        return Leveling.level(attrs);
    }

    /** Stable lowercase id used in i18n keys. */
    public String id() {
        // The lowercased constant name, e.g. HEXBLADE gives "hexblade". This is the string stored
        // in PlayerData.origin and matched by byId(), so renaming a constant orphans saved
        // characters and breaks their translation keys.
        return name().toLowerCase(Locale.ROOT);
    }

    /** Translatable name/description keys — displayName is the English fallback. */
    public String nameKey() {
        // e.g. "runeborn.origin.hexblade".
        return "runeborn.origin." + id();
    }

    public String descKey() {
        // e.g. "runeborn.origin.hexblade.desc".
        return "runeborn.origin." + id() + ".desc";
    }

    /** One starting-kit line: an item id and a count. */
    public record KitItem(String id, int count) {}

    /**
     * The starting consumables beyond the weapon. Astromancer and Oracle get
     * only faded runes; Ashborn gets more runes and tempering stones.
     */
    public java.util.List<KitItem> kit() {
        // Any origin without its own case falls to the default kit, so a new constant gets two
        // runes and two stones unless listed here.
        return switch (this) {
            case ASTROMANCER, ORACLE -> java.util.List.of(new KitItem("faded_rune", 2));
            case ASHBORN -> java.util.List.of(new KitItem("faded_rune", 5),
                    new KitItem("tempering_stone_1", 6));
            default -> java.util.List.of(new KitItem("faded_rune", 2),
                    new KitItem("tempering_stone_1", 2));
        };
    }

    /** Lookup by stored name; {@code null} for anything not an origin (incl. empty = unassigned). */
    public static Origin byId(String id) {
        for (Origin o : ALL) {
            // equals is called on the known id, so a null argument just fails to match and the
            // method returns null instead of throwing.
            if (o.id().equals(id)) {
                return o;
            }
        }
        return null;
    }
}
