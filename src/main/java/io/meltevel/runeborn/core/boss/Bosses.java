/*
 * Builds the boss roster once, in the static initializer, by passing each BossSpec to add, which
 * indexes it by id and, when it is not summonable, also by entity type id. After the last add, ALL
 * is frozen from BY_ID's values, so all() and byShard() see the eleven specs in insertion order:
 * seven summonable bosses, then four vanilla ones. get and vanilla are map lookups that return
 * null for an unknown key.
 */
package io.meltevel.runeborn.core.boss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The boss roster — summonable bosses plus the vanilla bosses Runeborn hands off to. */
public final class Bosses {

    /**
     * LinkedHashMap keeps insertion order; a repeated id would replace the earlier spec in place,
     * keeping its original position.
     */
    private static final Map<String, BossSpec> BY_ID = new LinkedHashMap<>();
    /**
     * Only non-summonable specs land here, keyed by their entity type id.
     */
    private static final Map<String, BossSpec> BY_ENTITY = new LinkedHashMap<>();
    private static final List<BossSpec> ALL;

    static {
        // Arguments follow BossSpec's component order: here health 300, damage 10, armor 8, speed
        // 0.36, level 20 and 18000 runes.
        add(new BossSpec("varghast", "Varghast the Grafted", "Sovereign of the Hollow Vale",
                "minecraft:vindicator", true, "graft_axe", 300, 10, 8, 0.36, 20, 18000,
                List.of(Ability.GROUND_SLAM, Ability.SUMMON_HOLLOWS, Ability.CHARGE, Ability.ENRAGE),
                List.of("graft_axe", "crownsplitter"), CrownShard.GRAFTED, 0xC98B3C, "minecraft:iron_block"));

        add(new BossSpec("sylvara", "Sylvara, Frost Matron", "Sovereign of the Rime Veil",
                "minecraft:stray", true, "frostbound_staff", 280, 9, 6, 0.30, 25, 22000,
                List.of(Ability.FROST_NOVA, Ability.ICE_VOLLEY, Ability.BLINK, Ability.ENRAGE),
                List.of("rimeveil", "frostbound_staff"), CrownShard.FROST, 0x9ED8F0, "minecraft:blue_ice"));

        add(new BossSpec("kaelthar", "Kaelthar the Stormcaller", "Sovereign of the Drowned Sky",
                "minecraft:evoker", true, "storm_totem", 320, 8, 6, 0.40, 30, 28000,
                List.of(Ability.LIGHTNING_BARRAGE, Ability.BLINK, Ability.STORM_DASH, Ability.ENRAGE),
                List.of("stormcaller_pike", "storm_totem"), CrownShard.STORM, 0xE8D35A, "minecraft:lightning_rod"));

        add(new BossSpec("ysolde", "Ysolde, the Crimson Bloom", "Sovereign of the Scarlet Garden",
                "minecraft:wither_skeleton", true, "crimsonfall", 360, 11, 8, 0.34, 35, 36000,
                List.of(Ability.BLOOD_FLURRY, Ability.BLINK, Ability.BLOOD_BLOOM, Ability.ENRAGE),
                List.of("crimsonfall", "bloodbloom_sigil"), CrownShard.BLOOM, 0xB3262B, "minecraft:redstone_block"));

        add(new BossSpec("morgrath", "Morgrath, Ash Sovereign", "Sovereign of the Burning Crown",
                "minecraft:piglin_brute", true, "voidstar_hammer", 520, 14, 12, 0.36, 50, 70000,
                List.of(Ability.GROUND_SLAM, Ability.FIRE_PILLARS, Ability.METEOR_RAIN, Ability.ASH_CLOUD, Ability.ENRAGE),
                List.of("voidstar_hammer", "ashen_greatsword"), CrownShard.ASH, 0xE8743C, "minecraft:netherite_scrap"));

        add(new BossSpec("vaelorn", "Vaelorn, the Wyrm-Ravager", "Sovereign of the Last Shore",
                "minecraft:ravager", true, "", 700, 18, 14, 0.32, 70, 140000,
                List.of(Ability.ROAR, Ability.CHARGE, Ability.LIGHTNING_BARRAGE, Ability.FIRE_PILLARS, Ability.ENRAGE),
                List.of("wyrmfang_halberd", "dragonsoul_seal"), CrownShard.WYRM, 0x8FC7A0, "minecraft:dragon_breath"));

        // Its entity string joins two type ids with a plus sign; being summonable it never enters
        // BY_ENTITY, and as the first spec with a null shard it is what byShard(null) returns.
        add(new BossSpec("dusk_rider", "The Dusk Rider", "Who Rides When Light Fails",
                "minecraft:skeleton+minecraft:skeleton_horse", true, "duskrider_glaive", 240, 10, 10, 0.30, 15, 12000,
                List.of(Ability.CHARGE, Ability.NIGHTFALL, Ability.ENRAGE),
                List.of("duskrider_glaive", "sunlit_sword"), null, 0x6B6FA8, "minecraft:clock"));

        // Vanilla hand-offs — not summoned, looked up by entity type.
        add(new BossSpec("ender_dragon", "The Ender Dragon", "", "minecraft:ender_dragon", false, "", 0, 0, 0, 0,
                80, 120000, List.of(), List.of("lunar_bloomfang", "abyssal_scepter"), CrownShard.END,
                0xB07CE8, ""));

        // As in every vanilla entry, health, damage, armor and speed are 0 and the ability list is
        // empty.
        add(new BossSpec("wither", "The Wither", "", "minecraft:wither", false, "", 0, 0, 0, 0,
                60, 80000, List.of(), List.of("gravewarden_scythe", "starfall_slab"), null,
                0x6B655B, ""));

        add(new BossSpec("warden", "The Warden", "", "minecraft:warden", false, "", 0, 0, 0, 0,
                55, 60000, List.of(), List.of("shadowfang", "eclipse_twinblade"), null,
                0x2F6F73, ""));

        add(new BossSpec("elder_guardian", "The Elder Guardian", "", "minecraft:elder_guardian", false, "", 0, 0, 0, 0,
                35, 25000, List.of(), List.of("stormfang", "bloomwarden_mace"), null,
                0x6FA8A0, ""));

        // Built only after every add has run; the unmodifiable wrapper makes callers of all() get
        // UnsupportedOperationException on any change.
        ALL = Collections.unmodifiableList(new ArrayList<>(BY_ID.values()));
    }

    private static void add(BossSpec spec) {
        BY_ID.put(spec.id(), spec);
        if (!spec.summonable()) BY_ENTITY.put(spec.entity(), spec);
    }

    public static List<BossSpec> all() {
        return ALL;
    }

    public static BossSpec get(String id) {
        return BY_ID.get(id);
    }

    /** The vanilla hand-off boss for an entity type id, or null. */
    public static BossSpec vanilla(String entityTypeId) {
        // Summonable bosses are never found here even if their entity matches, e.g.
        // vanilla("minecraft:vindicator") returns null.
        return BY_ENTITY.get(entityTypeId);
    }

    /**
     * Scans in roster order and returns the first identity match; each non-null shard sits on one
     * boss, e.g. byShard(CrownShard.END) returns ender_dragon.
     */
    public static BossSpec byShard(CrownShard s) {
        for (BossSpec b : ALL) if (b.shard() == s) return b;
        return null;
    }

    private Bosses() {}
}
