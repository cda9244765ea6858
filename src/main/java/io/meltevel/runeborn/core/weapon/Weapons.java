/*
 * Builds a fixed catalogue of weapon specs once, when the class initializes. The static block
 * passes each fluent builder from w to add, which turns it into a WeaponSpec, rejects it if it has
 * no model, if its class is a catalyst without a spell, or if its id repeats, and stores it in an
 * insertion-ordered map. After the last registration the map's values are copied into an
 * unmodifiable list, so all() yields entries in registration order and get finds one by id.
 * vanilla builds a spec that is never registered, for items outside the catalogue, and reuses the
 * grade constants as its default scaling.
 */
package io.meltevel.runeborn.core.weapon;

import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.art.Spell;
import io.meltevel.runeborn.core.stat.Attr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The weapon catalogue: every melee weapon and catalyst, keyed by id in registration order. */
public final class Weapons {
    /**
     * Private and empty so the class is never instantiated; every use goes through the static
     * members.
     */
    private Weapons() {}

    // Scaling letter grades (internal multiplier buckets used by the catalogue below).
    static final double E = 0.15, D = 0.45, C = 0.75, B = 1.10, A = 1.55, S = 1.90;

    /**
     * Must stay above the static block, because static initializers run in text order; declared
     * here, BY_ID exists before the first add call. LinkedHashMap keeps insertion order, which is
     * why all() follows the section order of the block below rather than hash order.
     */
    private static final Map<String, WeaponSpec> BY_ID = new LinkedHashMap<>();
    /**
     * Blank final, assigned once at the very end of the static block; the compiler rejects any
     * path that leaves it unassigned or assigns it twice.
     */
    private static final List<WeaponSpec> ALL;

    /**
     * Short factory so each catalogue entry reads as one fluent chain. It only creates the
     * builder; nothing is validated or registered until the finished chain is handed to add.
     */
    private static WeaponSpec.Builder w(String id, String name, WeaponClass cls, Rarity r) {
        return new WeaponSpec.Builder(id, name, cls, r);
    }

    /**
     * Validates and registers one entry. The checks run in a fixed order (model, then spell, then
     * id) and the first failure throws. Since every call happens inside the static initializer, a
     * throw surfaces as ExceptionInInitializerError and the class stays unusable for the rest of
     * the run, so a bad entry fails at startup rather than at some later lookup.
     */
    private static void add(WeaponSpec.Builder b) {
        // The spec is built before any check, so the checks see the builder's final values,
        // including whatever defaults apply to setters a chain never called.
        WeaponSpec s = new WeaponSpec(b);
        if (s.model == null) {
            throw new IllegalStateException("Weapon " + s.id + " has no model");
        }
        // The test is on the class's isCatalyst, not on the entry's name, so any class reporting
        // itself a catalyst must carry a spell call in its chain or initialization stops here.
        if (s.cls.isCatalyst() && s.spell == null) {
            throw new IllegalStateException("Catalyst " + s.id + " has no spell");
        }
        // put both stores and detects: it returns the spec previously held under the id, and
        // non-null means the id was already taken. Because it comes after the model and spell
        // checks, a spec failing those is never inserted. On a duplicate the new spec has already
        // replaced the old one when the exception is thrown, but the failed class initialization
        // makes the map unreachable anyway.
        if (BY_ID.put(s.id, s) != null) {
            throw new IllegalStateException("Duplicate weapon id " + s.id);
        }
    }

    static {
        // ──────────────────────────────── DAGGERS ────────────────────────────────
        add(w("rusted_dagger", "Rusted Dagger", WeaponClass.DAGGER, Rarity.COMMON)
                .scale(Attr.STRENGTH, E).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 5).req(Attr.DEXTERITY, 9)
                .sprite("dagger", "rust").lore("Pitted and notched, yet it still finds the gap in armor."));
        // Unlike rusted_dagger above, this chain sets phys explicitly; chains that skip phys, such
        // as rusted_dagger, morning_star or stoneheart_maul, keep whatever base physical damage
        // the builder holds by default. Bleed buildup here is 40, with arcane graded D (0.45).
        add(w("cutthroat_kris", "Cutthroat's Kris", WeaponClass.DAGGER, Rarity.COMMON)
                .phys(3.4).scale(Attr.STRENGTH, E).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, D)
                .req(Attr.DEXTERITY, 10).status(StatusType.BLEED, 40).sprite("kris", "crimson")
                .lore("A wavy blade favored by those who work in the dark."));
        // Split damage: 2.6 physical from phys plus 2.0 magic from dmg. Intelligence at B (1.10)
        // outweighs dexterity at D (0.45), in line with its intelligence requirement of 16 against
        // dexterity 10.
        add(w("starshard_kris", "Starshard Kris", WeaponClass.DAGGER, Rarity.RARE)
                .phys(2.6).dmg(DamageType.MAGIC, 2.0).scale(Attr.DEXTERITY, D).scale(Attr.INTELLIGENCE, B)
                .req(Attr.DEXTERITY, 10).req(Attr.INTELLIGENCE, 16).art(Art.STARBLADE_VOLLEY)
                .sprite("dagger", "glint").lore("Its edge is a sliver of fallen star."));
        // Poison buildup of 55, one of the two highest status values the catalogue uses; no art
        // call, so the art is whatever the builder leaves unset.
        add(w("venomfang_stiletto", "Venomfang Stiletto", WeaponClass.DAGGER, Rarity.RARE)
                .phys(3.2).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, D)
                .req(Attr.DEXTERITY, 12).status(StatusType.POISON, 55).sprite("stiletto", "venom")
                .lore("The groove along its spine still weeps green."));
        // Two lore calls in one chain; the same pattern appears on several legendary entries such
        // as crimsonfall, crownsplitter and voidstar_hammer. Requirements are dexterity 20 and
        // arcane 14, with bleed 35 and the SHADOWSTEP art.
        add(w("shadowfang", "Shadowfang", WeaponClass.DAGGER, Rarity.LEGENDARY)
                .phys(4.2).scale(Attr.DEXTERITY, B).scale(Attr.ARCANE, C)
                .req(Attr.DEXTERITY, 20).req(Attr.ARCANE, 14).status(StatusType.BLEED, 35)
                .art(Art.SHADOWSTEP).sprite("kris", "shadow")
                .lore("Taken from the deep where the Warden listens.")
                .lore("It strikes from where you are not."));

        // ─────────────────────────────── STRAIGHT SWORDS ─────────────────────────
        add(w("errant_longsword", "Errant Longsword", WeaponClass.STRAIGHT_SWORD, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 10).req(Attr.DEXTERITY, 10)
                .sprite("longsword", "steel").lore("Carried by knights who swore to no lord."));
        // sprite takes two keys, and the first is shared across weapons while the second varies:
        // broadsword appears here and on rimeguard_sword, longsword on errant_longsword,
        // emberbrand and sunlit_sword.
        add(w("oathsworn_blade", "Oathsworn Blade", WeaponClass.STRAIGHT_SWORD, Rarity.COMMON)
                .phys(5.3).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D)
                .req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 10).sprite("broadsword", "iron")
                .lore("Heavy, honest steel for an honest oath."));
        // custom appears in place of sprite here; whichever of the two a chain uses, add still
        // demands a non-null model on the built spec. Blight buildup is 40.
        add(w("ossuary_blade", "Ossuary Blade", WeaponClass.STRAIGHT_SWORD, Rarity.RARE)
                .phys(5.2).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, E)
                .req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 12).status(StatusType.BLIGHT, 40)
                .art(Art.SPINNING_REAP).custom("bone_sword", "0=bone_sword")
                .lore("Carved from the femur of something that should not have walked."));
        // Arts are not unique per weapon: EMBER_CLEAVE is also given to magma_falchion, hellbrand
        // and ashen_greatsword. Damage is split 3.8 physical and 2.6 fire, with strength and faith
        // both at C (0.75).
        add(w("emberbrand", "Emberbrand", WeaponClass.STRAIGHT_SWORD, Rarity.RARE)
                .phys(3.8).dmg(DamageType.FIRE, 2.6).scale(Attr.STRENGTH, C).scale(Attr.FAITH, C)
                .req(Attr.STRENGTH, 12).req(Attr.FAITH, 12).art(Art.EMBER_CLEAVE).sprite("longsword", "ember")
                .lore("Never cools, even when sheathed."));
        // Three scaling attributes, each paired with its own requirement (strength 10, dexterity
        // 12, intelligence 12), plus frost buildup of 50.
        add(w("rimeguard_sword", "Rimeguard Sword", WeaponClass.STRAIGHT_SWORD, Rarity.RARE)
                .phys(4.0).dmg(DamageType.MAGIC, 1.8).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C)
                .scale(Attr.INTELLIGENCE, C).req(Attr.STRENGTH, 10).req(Attr.DEXTERITY, 12)
                .req(Attr.INTELLIGENCE, 12).status(StatusType.FROST, 50).art(Art.RIMEFROST_STOMP)
                .sprite("broadsword", "frost").lore("Frost blooms wherever its point touches."));
        // Faith graded B (1.10) against D (0.45) for strength and dexterity, with the faith
        // requirement of 18 the highest in this section.
        add(w("sunlit_sword", "Sunlit Sword", WeaponClass.STRAIGHT_SWORD, Rarity.EPIC)
                .phys(4.2).dmg(DamageType.HOLY, 3.0).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, D)
                .scale(Attr.FAITH, B).req(Attr.STRENGTH, 12).req(Attr.FAITH, 18).art(Art.SACRED_EDGE)
                .sprite("longsword", "sun").lore("Forged at dawn and blessed at noon."));

        // ─────────────────────────────── THRUSTING SWORDS ────────────────────────
        add(w("hexblade_estoc", "Hexblade Estoc", WeaponClass.THRUSTING_SWORD, Rarity.COMMON)
                .scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 8).req(Attr.DEXTERITY, 12)
                .sprite("estoc", "steel").lore("A spellblade's needle. Hex it, then hunt."));
        // A single scaling attribute, dexterity at B, and only a dexterity requirement of 14; no
        // strength requirement is set.
        add(w("noble_rapier", "Noble's Rapier", WeaponClass.THRUSTING_SWORD, Rarity.COMMON)
                .phys(4.2).scale(Attr.DEXTERITY, B).req(Attr.DEXTERITY, 14).art(Art.QUICKSTEP)
                .sprite("rapier", "gold").lore("An heirloom of a house that no longer stands."));
        // Blight buildup of 55 with a single requirement, dexterity 14.
        add(w("thornspur_rapier", "Thornspur Rapier", WeaponClass.THRUSTING_SWORD, Rarity.RARE)
                .phys(4.0).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, D).req(Attr.DEXTERITY, 14)
                .status(StatusType.BLIGHT, 55).sprite("rapier", "blight")
                .lore("Each thrust leaves a festering bloom."));

        // ─────────────────────────────── CURVED SWORDS ───────────────────────────
        add(w("duelist_scimitar", "Duelist's Scimitar", WeaponClass.CURVED_SWORD, Rarity.COMMON)
                .scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C).req(Attr.DEXTERITY, 11)
                .sprite("scimitar", "steel").lore("Sing it through the air and the crowd will follow."));
        // Same grades as duelist_scimitar above, D strength and C dexterity, but with phys 4.8 and
        // an added strength requirement of 9.
        add(w("desert_shamshir", "Desert Shamshir", WeaponClass.CURVED_SWORD, Rarity.COMMON)
                .phys(4.8).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C)
                .req(Attr.STRENGTH, 9).req(Attr.DEXTERITY, 13).sprite("scimitar", "brass")
                .lore("Polished by sand and wind."));
        // Arcane at E (0.15), the lowest grade, alongside bleed 45 and the FRENZIED_STRIKES art;
        // the model comes from custom rather than sprite.
        add(w("fangtooth_cleaver", "Fangtooth Cleaver", WeaponClass.CURVED_SWORD, Rarity.RARE)
                .phys(5.0).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, E)
                .req(Attr.STRENGTH, 13).req(Attr.DEXTERITY, 13).status(StatusType.BLEED, 45)
                .art(Art.FRENZIED_STRIKES).custom("inosukes_sword", "0=inosukes_sword")
                .lore("Its saw-teeth were filed by a beast, not a smith."));
        // Fire split of 2.4 on top of 3.6 physical, with the same art as emberbrand.
        add(w("magma_falchion", "Magma Falchion", WeaponClass.CURVED_SWORD, Rarity.RARE)
                .phys(3.6).dmg(DamageType.FIRE, 2.4).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D)
                .req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 10).art(Art.EMBER_CLEAVE).sprite("falchion", "magma")
                .lore("Quenched in a river of molten rock."));

        // ──────────────────────────────── KATANAS ────────────────────────────────
        add(w("ronin_uchigatana", "Ronin's Uchigatana", WeaponClass.KATANA, Rarity.COMMON)
                .scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 11).req(Attr.DEXTERITY, 15)
                .status(StatusType.BLEED, 35).custom("katana", "0=katana_texture")
                .lore("The blade of one who walks without a master."));
        // Highest requirements among the katanas: strength 18 and dexterity 22.
        add(w("longfang_nodachi", "Longfang Nodachi", WeaponClass.KATANA, Rarity.RARE)
                .phys(6.0).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, B)
                .req(Attr.STRENGTH, 18).req(Attr.DEXTERITY, 22).status(StatusType.BLEED, 45)
                .sprite("nodachi", "steel").lore("Too long to draw quickly. Too deadly to matter."));
        // Equal C grades and equal requirements of 14 for dexterity and intelligence, with 2.0
        // magic damage.
        add(w("mistveil_katana", "Mistveil Katana", WeaponClass.KATANA, Rarity.RARE)
                .phys(4.0).dmg(DamageType.MAGIC, 2.0).scale(Attr.DEXTERITY, C).scale(Attr.INTELLIGENCE, C)
                .req(Attr.DEXTERITY, 14).req(Attr.INTELLIGENCE, 14).sprite("katana", "mist")
                .lore("Seen only in the instant before it cuts."));
        // Lightning damage 2.8 and a single requirement, dexterity 20, with the THUNDERSTEP art.
        add(w("stormfang", "Stormfang", WeaponClass.KATANA, Rarity.EPIC)
                .phys(3.8).dmg(DamageType.LIGHTNING, 2.8).scale(Attr.DEXTERITY, B)
                .req(Attr.DEXTERITY, 20).art(Art.THUNDERSTEP).custom("zenitsus_sword", "0=zenitsus_sword")
                .lore("Drawn from the eye of the storm that drowned the old sea-temple."));
        // Three requirements (strength 12, dexterity 18, arcane 20) although strength has no scale
        // call; arcane carries the B grade, and bleed buildup is 55.
        add(w("crimsonfall", "Crimsonfall", WeaponClass.KATANA, Rarity.LEGENDARY)
                .phys(5.2).dmg(DamageType.FIRE, 1.2).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, B)
                .req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 18).req(Attr.ARCANE, 20)
                .status(StatusType.BLEED, 55).art(Art.CRIMSON_FLURRY)
                .custom("blood_katana", "0=blood_katana_texture")
                .lore("Ysolde's blade. Its bloom never wilts.")
                .lore("It drinks before you do."));
        // Requires intelligence 23 and strength 12 while scaling only on dexterity and
        // intelligence; frost buildup is 55.
        add(w("rimeveil", "Rimeveil", WeaponClass.KATANA, Rarity.LEGENDARY)
                .phys(3.8).dmg(DamageType.MAGIC, 2.6).scale(Attr.DEXTERITY, D).scale(Attr.INTELLIGENCE, B)
                .req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 16).req(Attr.INTELLIGENCE, 23)
                .status(StatusType.FROST, 55).art(Art.RIMEFROST_STOMP)
                .sprite("katana", "rime").lore("Sylvara's veil, folded into steel."));

        // ─────────────────────────────── TWINBLADES ──────────────────────────────
        add(w("twinfang_glaive", "Twinfang Glaive", WeaponClass.TWINBLADE, Rarity.COMMON)
                .scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 10).req(Attr.DEXTERITY, 14)
                .sprite("twinblade", "steel").lore("Two edges, no rest."));
        // Registered as a TWINBLADE despite the word Staff in its id, so add's catalyst check goes
        // by this class and no spell call is needed.
        add(w("hollow_monk_staff", "Hollow Monk's Staff", WeaponClass.TWINBLADE, Rarity.RARE)
                .phys(4.6).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 13).req(Attr.DEXTERITY, 13)
                .custom("pole", "2=classic_pole_texture").lore("The monk who carried it was hollow. The staff was not."));
        // Holy damage 2.5 with dexterity and faith both at C; no art call.
        add(w("eclipse_twinblade", "Eclipse Twinblade", WeaponClass.TWINBLADE, Rarity.EPIC)
                .phys(3.5).dmg(DamageType.HOLY, 2.5).scale(Attr.DEXTERITY, C).scale(Attr.FAITH, C)
                .req(Attr.DEXTERITY, 18).req(Attr.FAITH, 16).sprite("twinblade", "eclipse")
                .lore("Sun at one end, moon at the other."));

        // ─────────────────────────────── GREATSWORDS ─────────────────────────────
        add(w("highland_claymore", "Highland Claymore", WeaponClass.GREATSWORD, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 16).req(Attr.DEXTERITY, 13)
                .sprite("greatsword", "steel").lore("Swung by clansmen in the cold hills."));
        // COMMON rarity yet phys 7.6 with dexterity at B, plus bleed 30.
        add(w("wavecut_flamberge", "Wavecut Flamberge", WeaponClass.GREATSWORD, Rarity.COMMON)
                .phys(7.6).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, B)
                .req(Attr.STRENGTH, 15).req(Attr.DEXTERITY, 14).status(StatusType.BLEED, 30)
                .sprite("flamberge", "steel").lore("The waved edge tears more than it cuts."));
        // Strength at B with a strength requirement of 22, the heaviest non-elemental greatsword
        // here at phys 8.4.
        add(w("banneret_greatsword", "Banneret's Greatsword", WeaponClass.GREATSWORD, Rarity.RARE)
                .phys(8.4).scale(Attr.STRENGTH, B).scale(Attr.DEXTERITY, D)
                .req(Attr.STRENGTH, 22).req(Attr.DEXTERITY, 12).sprite("greatsword", "gold")
                .lore("Raised high, it was a banner on its own."));
        // Fire 3.0 with faith at D; the model comes from custom.
        add(w("hellbrand", "Hellbrand", WeaponClass.GREATSWORD, Rarity.RARE)
                .phys(5.6).dmg(DamageType.FIRE, 3.0).scale(Attr.STRENGTH, C).scale(Attr.FAITH, D)
                .req(Attr.STRENGTH, 20).req(Attr.FAITH, 10).art(Art.EMBER_CLEAVE)
                .custom("deathbringer", "0=death_bringer_texture")
                .lore("Hammered on the anvils below the Nether's crust."));
        // The id ashen_greatsword differs from the display name; only the id is used as the map
        // key and for duplicate detection.
        add(w("ashen_greatsword", "Morgrath's Ashen Greatsword", WeaponClass.GREATSWORD, Rarity.LEGENDARY)
                .phys(6.0).dmg(DamageType.FIRE, 3.6).scale(Attr.STRENGTH, B).scale(Attr.FAITH, C)
                .req(Attr.STRENGTH, 24).req(Attr.FAITH, 16).art(Art.EMBER_CLEAVE).sprite("greatsword", "ash")
                .lore("Morgrath's blade. It remembers the burning of the old crown."));
        // Intelligence requirement of 28, the highest of any non-catalyst entry, with intelligence
        // at B and frost buildup 45.
        add(w("lunar_bloomfang", "Lunar Bloomfang", WeaponClass.GREATSWORD, Rarity.LEGENDARY)
                .phys(5.0).dmg(DamageType.MAGIC, 3.4).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D)
                .scale(Attr.INTELLIGENCE, B).req(Attr.STRENGTH, 16).req(Attr.DEXTERITY, 10)
                .req(Attr.INTELLIGENCE, 28).status(StatusType.FROST, 45).art(Art.LUNAR_WAVE)
                .custom("moonrayys_sword", "0=lunar_text")
                .lore("Blooms only beneath a full moon.")
                .lore("Taken from the dragon at the world's end."));

        // ─────────────────────────────── COLOSSAL SWORDS ─────────────────────────
        add(w("ruinbreaker", "Ruinbreaker", WeaponClass.COLOSSAL_SWORD, Rarity.COMMON)
                .scale(Attr.STRENGTH, B).scale(Attr.DEXTERITY, E).req(Attr.STRENGTH, 26).req(Attr.DEXTERITY, 10)
                .sprite("colossal", "stone").lore("Less a sword than a falling wall."));
        // Magic damage 4.0 on phys 8.0, with strength 28 and intelligence 18 required.
        add(w("starfall_slab", "Starfall Slab", WeaponClass.COLOSSAL_SWORD, Rarity.EPIC)
                .phys(8.0).dmg(DamageType.MAGIC, 4.0).scale(Attr.STRENGTH, C).scale(Attr.INTELLIGENCE, C)
                .req(Attr.STRENGTH, 28).req(Attr.INTELLIGENCE, 18).art(Art.GRAVITY_WELL)
                .sprite("colossal", "star").lore("A slab of meteorite with a hilt bolted on."));
        // phys 12.5, the largest base physical value in the catalogue, with strength graded A
        // (1.55) and required at 34.
        add(w("crownsplitter", "Crownsplitter", WeaponClass.COLOSSAL_SWORD, Rarity.LEGENDARY)
                .phys(12.5).scale(Attr.STRENGTH, A).req(Attr.STRENGTH, 34).req(Attr.DEXTERITY, 12)
                .art(Art.EARTHSHAKER).sprite("colossal", "crown")
                .lore("Varghast grafted it to his own arm.")
                .lore("It split the crown that started it all."));

        // ──────────────────────────────── AXES ───────────────────────────────────
        add(w("warlord_battleaxe", "Warlord's Battleaxe", WeaponClass.AXE, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D).req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 8)
                .sprite("axe", "iron").lore("Notched once for every war survived."));
        // Only strength scaling and only a strength requirement (13).
        add(w("jawbone_axe", "Jawbone Axe", WeaponClass.AXE, Rarity.COMMON)
                .phys(6.3).scale(Attr.STRENGTH, C).req(Attr.STRENGTH, 13).sprite("axe_bone", "bone")
                .lore("The teeth are still in it."));
        // Magic 1.6 with frost buildup 55; shares RIMEFROST_STOMP with rimeguard_sword and
        // rimeveil.
        add(w("rimebite_axe", "Rimebite Axe", WeaponClass.AXE, Rarity.RARE)
                .phys(5.0).dmg(DamageType.MAGIC, 1.6).scale(Attr.STRENGTH, C).scale(Attr.INTELLIGENCE, D)
                .req(Attr.STRENGTH, 14).req(Attr.INTELLIGENCE, 10).status(StatusType.FROST, 55)
                .art(Art.RIMEFROST_STOMP).sprite("axe", "frost").lore("Bites, and the cold bites after."));

        // ─────────────────────────────── GREATAXES ───────────────────────────────
        add(w("executioner_greataxe", "Executioner's Greataxe", WeaponClass.GREATAXE, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D).req(Attr.STRENGTH, 20)
                .sprite("greataxe", "iron").lore("It has only ever had one job."));
        // Strength B and strength 24 required, phys 9.8; model via custom.
        add(w("ravager_greataxe", "Ravager Greataxe", WeaponClass.GREATAXE, Rarity.RARE)
                .phys(9.8).scale(Attr.STRENGTH, B).req(Attr.STRENGTH, 24).custom("war_axe", "4=war_axe")
                .lore("Built for chaos, it shatters shields and the arms behind them."));
        // Strength at A (1.55) with requirement 30, and the same EARTHSHAKER art as crownsplitter.
        add(w("graft_axe", "Varghast's Graft-Axe", WeaponClass.GREATAXE, Rarity.LEGENDARY)
                .phys(11.0).scale(Attr.STRENGTH, A).scale(Attr.DEXTERITY, D).req(Attr.STRENGTH, 30).req(Attr.DEXTERITY, 10)
                .art(Art.EARTHSHAKER).sprite("greataxe", "graft")
                .lore("Bone and steel and stolen limbs, fused into one hunger."));

        // ─────────────────────────── HAMMERS / MACES ─────────────────────────────
        add(w("ashborn_club", "Ashborn Club", WeaponClass.HAMMER, Rarity.COMMON)
                .phys(5.6).scale(Attr.STRENGTH, C).req(Attr.STRENGTH, 8).art(Art.WAR_CRY)
                .sprite("club", "wood").lore("Rise from ash with nothing but this. It is enough."));
        // Strength C with a dexterity E (0.15) grade but no dexterity requirement.
        add(w("iron_warhammer", "Iron Warhammer", WeaponClass.HAMMER, Rarity.COMMON)
                .phys(6.2).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, E).req(Attr.STRENGTH, 14)
                .custom("hammer", "0=ham_texture").lore("Simple. Solid. Final."));
        // SACRED_EDGE is shared with sunlit_sword; this COMMON hammer scales on strength and
        // dexterity only.
        add(w("penitent_mace", "Penitent's Mace", WeaponClass.HAMMER, Rarity.COMMON)
                .phys(5.8).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D).req(Attr.STRENGTH, 12)
                .art(Art.SACRED_EDGE).sprite("mace", "iron").lore("Each blow is a prayer for forgiveness."));
        // No phys call, bleed 35, strength 12 required.
        add(w("morning_star", "Morning Star", WeaponClass.HAMMER, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, D).req(Attr.STRENGTH, 12).status(StatusType.BLEED, 35)
                .sprite("morningstar", "iron").lore("Spiked to make every hit count twice."));
        // Holy 2.4 with faith at B and faith 20 required; model via custom.
        add(w("bloomwarden_mace", "Bloomwarden's Mace", WeaponClass.HAMMER, Rarity.EPIC)
                .phys(4.4).dmg(DamageType.HOLY, 2.4).scale(Attr.STRENGTH, D).scale(Attr.FAITH, B)
                .req(Attr.STRENGTH, 12).req(Attr.FAITH, 20).art(Art.BLOOMWARD)
                .custom("rosehammer", "0=pink_ham_texture")
                .lore("A gardener's maul. What it plants, heals."));

        // ───────────────────────────── GREAT HAMMERS ─────────────────────────────
        add(w("titans_gavel", "Titan's Gavel", WeaponClass.GREAT_HAMMER, Rarity.COMMON)
                .phys(11.0).scale(Attr.STRENGTH, B).req(Attr.STRENGTH, 30).sprite("greathammer", "stone")
                .lore("Judgement, delivered by weight."));
        // No phys call, so base damage is the builder's default; strength B with 26 required.
        add(w("stoneheart_maul", "Stoneheart Maul", WeaponClass.GREAT_HAMMER, Rarity.RARE)
                .scale(Attr.STRENGTH, B).req(Attr.STRENGTH, 26).custom("earthhammer", "0=earth_ham_texture")
                .lore("Forged from the heart of the earth; the ground answers it."));
        // Fire 3.5 on phys 8.0, strength B and faith C, and two lore lines.
        add(w("voidstar_hammer", "Voidstar Hammer", WeaponClass.GREAT_HAMMER, Rarity.LEGENDARY)
                .phys(8.0).dmg(DamageType.FIRE, 3.5).scale(Attr.STRENGTH, B).scale(Attr.FAITH, C)
                .req(Attr.STRENGTH, 28).req(Attr.FAITH, 14).art(Art.VOIDSTAR_FALL)
                .custom("obshammer", "0=obs_ham_texture")
                .lore("Dark as the void and unyielding as obsidian.")
                .lore("Morgrath called stars down with it."));

        // ───────────────────────── SPEARS / HALBERDS ─────────────────────────────
        add(w("militia_spear", "Militia Spear", WeaponClass.SPEAR, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 10).req(Attr.DEXTERITY, 10)
                .sprite("spear", "iron").lore("Handed to farmers when the walls began to fall."));
        // Three scaling attributes but only two requirements: dexterity 12 and faith 14.
        add(w("hallowed_lance", "Hallowed Lance", WeaponClass.SPEAR, Rarity.RARE)
                .phys(4.0).dmg(DamageType.HOLY, 2.0).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C)
                .scale(Attr.FAITH, D).req(Attr.DEXTERITY, 12).req(Attr.FAITH, 14).sprite("spear", "holy")
                .lore("The undead flinch before its point."));
        // Lightning 3.2 with dexterity at B and 20 required; STORMCALL is shared with
        // wyrmfang_halberd.
        add(w("stormcaller_pike", "Stormcaller's Pike", WeaponClass.SPEAR, Rarity.LEGENDARY)
                .phys(4.2).dmg(DamageType.LIGHTNING, 3.2).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, B)
                .req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 20).art(Art.STORMCALL)
                .sprite("pike", "storm").lore("Kaelthar raised it and the sky obeyed."));
        // Matching C grades for strength and dexterity, with requirements 14 and 12.
        add(w("sentinel_halberd", "Sentinel Halberd", WeaponClass.HALBERD, Rarity.COMMON)
                .scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 14).req(Attr.DEXTERITY, 12)
                .sprite("halberd", "steel").lore("It stood guard long after the guard fell."));
        // No elemental damage; phys 8.0 with strength B and strength 22 required.
        add(w("duskrider_glaive", "Duskrider Glaive", WeaponClass.HALBERD, Rarity.EPIC)
                .phys(8.0).scale(Attr.STRENGTH, B).scale(Attr.DEXTERITY, C)
                .req(Attr.STRENGTH, 22).req(Attr.DEXTERITY, 12).sprite("glaive", "dusk")
                .lore("Carried by the rider who only comes at night."));
        // Lightning 2.6 with strength and dexterity at C, and requirements 20 and 16.
        add(w("wyrmfang_halberd", "Wyrmfang Halberd", WeaponClass.HALBERD, Rarity.LEGENDARY)
                .phys(6.5).dmg(DamageType.LIGHTNING, 2.6).scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, C)
                .req(Attr.STRENGTH, 20).req(Attr.DEXTERITY, 16).art(Art.STORMCALL)
                .sprite("halberd", "wyrm").lore("Shaped from the fang of Vaelorn, the wyrm-ravager."));

        // ──────────────────────────────── REAPERS ────────────────────────────────
        add(w("grave_scythe", "Grave Scythe", WeaponClass.REAPER, Rarity.COMMON)
                .scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C).req(Attr.STRENGTH, 12).req(Attr.DEXTERITY, 14)
                .status(StatusType.BLEED, 40).sprite("scythe", "iron").lore("The harvest is always ready."));
        // Magic 1.6 with frost buildup 55, dexterity C and intelligence D.
        add(w("winters_hook", "Winter's Reaping Hook", WeaponClass.REAPER, Rarity.RARE)
                .phys(5.4).dmg(DamageType.MAGIC, 1.6).scale(Attr.DEXTERITY, C).scale(Attr.INTELLIGENCE, D)
                .req(Attr.DEXTERITY, 14).req(Attr.INTELLIGENCE, 12).status(StatusType.FROST, 55)
                .sprite("scythe", "frost").lore("It reaps the warmth first, then the rest."));
        // Three attributes all graded C (0.75), each with its own requirement (16, 16, 14), plus
        // bleed 30; model via custom.
        add(w("gravewarden_scythe", "Gravewarden's Scythe", WeaponClass.REAPER, Rarity.LEGENDARY)
                .phys(6.0).dmg(DamageType.MAGIC, 2.5).scale(Attr.DEXTERITY, C).scale(Attr.INTELLIGENCE, C)
                .scale(Attr.ARCANE, C).req(Attr.DEXTERITY, 16).req(Attr.INTELLIGENCE, 16).req(Attr.ARCANE, 14)
                .status(StatusType.BLEED, 30).art(Art.GRAVE_HARVEST).custom("deathscythe", "2=javion_scythe_texture")
                .lore("Wielded by those who transcended death.")
                .lore("It returns the life it takes to you."));

        // ──────────────────────────── CLAWS / WHIPS ──────────────────────────────
        add(w("beast_claws", "Beast Claws", WeaponClass.CLAW, Rarity.COMMON)
                .scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C).req(Attr.DEXTERITY, 10).status(StatusType.BLEED, 30)
                .sprite("claw", "bone").lore("Fight like the thing you hunt."));
        // Strength-only scaling with requirement 10 and the WAR_CRY art shared with ashborn_club.
        add(w("ironbound_knuckles", "Ironbound Knuckles", WeaponClass.CLAW, Rarity.COMMON)
                .phys(3.4).scale(Attr.STRENGTH, C).req(Attr.STRENGTH, 10).art(Art.WAR_CRY)
                .sprite("knuckles", "iron").lore("No blade to break. No reach to speak of."));
        // A WHIP entry with dexterity C, arcane D and bleed 50.
        add(w("thornlash", "Thornlash", WeaponClass.WHIP, Rarity.RARE)
                .phys(3.6).scale(Attr.DEXTERITY, C).scale(Attr.ARCANE, D).req(Attr.DEXTERITY, 14)
                .status(StatusType.BLEED, 50).sprite("whip", "thorn").lore("A vine that learned to bite."));

        // ─────────────────────────────── STAVES ──────────────────────────────────
        add(w("astral_staff", "Astral Staff", WeaponClass.STAFF, Rarity.COMMON)
                .scale(Attr.INTELLIGENCE, C).req(Attr.INTELLIGENCE, 10).spell(Spell.STARSHARD_BOLT)
                .sprite("staff", "astral").lore("A first staff for those who read the stars."));
        // Scales on dexterity at D although only intelligence is required; the spell call
        // satisfies add's catalyst check.
        add(w("stormglass_rod", "Stormglass Rod", WeaponClass.STAFF, Rarity.RARE)
                .scale(Attr.INTELLIGENCE, C).scale(Attr.DEXTERITY, D).req(Attr.INTELLIGENCE, 16)
                .spell(Spell.STORM_BOLT).sprite("rod", "storm").lore("Glass that caught lightning and kept it."));
        // Intelligence at B with 20 required and the STARSHARD_BARRAGE spell.
        add(w("crystal_spire_staff", "Crystal Spire Staff", WeaponClass.STAFF, Rarity.RARE)
                .scale(Attr.INTELLIGENCE, B).req(Attr.INTELLIGENCE, 20).spell(Spell.STARSHARD_BARRAGE)
                .sprite("staff_crystal", "crystal").lore("Grown, not carved, in a cave of stars."));
        // Intelligence at B with 22 required and the GRAVITY_ORB spell.
        add(w("gravebound_staff", "Gravebound Staff", WeaponClass.STAFF, Rarity.RARE)
                .scale(Attr.INTELLIGENCE, B).req(Attr.INTELLIGENCE, 22).spell(Spell.GRAVITY_ORB)
                .sprite("staff_orb", "void").lore("Heavy beyond its weight."));
        // Intelligence at A (1.55) with 28 required.
        add(w("frostbound_staff", "Sylvara's Frostbound Staff", WeaponClass.STAFF, Rarity.LEGENDARY)
                .scale(Attr.INTELLIGENCE, A).req(Attr.INTELLIGENCE, 28).spell(Spell.FROST_COMET)
                .sprite("staff", "frost").lore("The Frost Matron's scepter. Winter answers it."));
        // The only use of grade S (1.90) in the catalogue, paired with the highest requirement
        // anywhere, intelligence 36.
        add(w("abyssal_scepter", "Abyssal Scepter", WeaponClass.STAFF, Rarity.LEGENDARY)
                .scale(Attr.INTELLIGENCE, S).req(Attr.INTELLIGENCE, 36).spell(Spell.ABYSSAL_RAY)
                .sprite("staff_orb", "abyss").lore("Stare into it and it stares back, then fires."));

        // ─────────────────────────────── SEALS ───────────────────────────────────
        add(w("pilgrim_seal", "Pilgrim's Seal", WeaponClass.SEAL, Rarity.COMMON)
                .scale(Attr.FAITH, C).req(Attr.FAITH, 10).spell(Spell.BLESSED_FLAME).sprite("seal", "pilgrim")
                .lore("Worn smooth by a thousand prayers on the road."));
        // Faith at B with 20 required and the MENDING_LIGHT spell.
        add(w("golden_rite_seal", "Seal of the Golden Rite", WeaponClass.SEAL, Rarity.RARE)
                .scale(Attr.FAITH, B).req(Attr.FAITH, 20).spell(Spell.MENDING_LIGHT).sprite("seal", "gold")
                .lore("The rite heals; the faithful endure."));
        // Faith at B with 18 required and the PILLAR_OF_FLAME spell.
        add(w("flame_prayer_seal", "Flame Prayer Seal", WeaponClass.SEAL, Rarity.RARE)
                .scale(Attr.FAITH, B).req(Attr.FAITH, 18).spell(Spell.PILLAR_OF_FLAME).sprite("seal", "flame")
                .lore("Prayers that end in fire."));
        // Faith at A with 26 required and the STORM_SPEAR spell.
        add(w("storm_totem", "Kaelthar's Storm Totem", WeaponClass.SEAL, Rarity.LEGENDARY)
                .scale(Attr.FAITH, A).req(Attr.FAITH, 26).spell(Spell.STORM_SPEAR).sprite("totem", "storm")
                .lore("Kaelthar spoke to the storm through it."));
        // Two attributes, faith at C and arcane at A, each with its own requirement (14 and 24).
        add(w("bloodbloom_sigil", "Bloodbloom Sigil", WeaponClass.SEAL, Rarity.LEGENDARY)
                .scale(Attr.FAITH, C).scale(Attr.ARCANE, A).req(Attr.FAITH, 14).req(Attr.ARCANE, 24)
                .spell(Spell.BLOOD_SIGIL).sprite("seal", "blood")
                .lore("Ysolde's sigil. Its petals are wet."));
        // Faith at A with 30 required, the highest faith requirement in the catalogue; this is the
        // last entry registered.
        add(w("dragonsoul_seal", "Dragonsoul Seal", WeaponClass.SEAL, Rarity.LEGENDARY)
                .scale(Attr.FAITH, A).req(Attr.FAITH, 30).spell(Spell.DRAGONFIRE).sprite("totem", "dragon")
                .lore("A wyrm's heart, still beating, bound in gold."));

        // Copied after the last add, so the list is detached from BY_ID; the unmodifiable wrapper
        // makes add, remove and set throw UnsupportedOperationException. Order is registration
        // order, so all().get(0) is rusted_dagger and the last element is dragonsoul_seal.
        ALL = Collections.unmodifiableList(new ArrayList<>(BY_ID.values()));
    }

    /**
     * Returns the same shared list on every call, with no per-call copy.
     */
    public static List<WeaponSpec> all() {
        return ALL;
    }

    /**
     * Exact, case-sensitive lookup by id; an id that was never registered yields null rather than
     * an exception, so callers must check the result.
     */
    public static WeaponSpec get(String id) {
        return BY_ID.get(id);
    }

    /** A neutral fallback spec for an uncatalogued item of the given class and raw damage. */
    public static WeaponSpec vanilla(WeaponClass cls, double attackDamage) {
        // The id comes from the enum constant's name lowercased with Locale.ROOT, so it does not
        // depend on the default locale; GREAT_HAMMER gives vanilla_great_hammer. The display name
        // is empty, attackDamage goes straight into phys, and every class starts from strength D
        // and dexterity D.
        WeaponSpec.Builder b = new WeaponSpec.Builder("vanilla_" + cls.name().toLowerCase(Locale.ROOT), "", cls, Rarity.COMMON)
                .phys(attackDamage).scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, D).sprite("none", "none");
        // Axe, greataxe and hammer get a further scale call with strength C and dexterity E after
        // the D/D defaults; GREAT_HAMMER is a separate constant and does not take this branch.
        if (cls == WeaponClass.AXE || cls == WeaponClass.GREATAXE || cls == WeaponClass.HAMMER) {
            b.scale(Attr.STRENGTH, C).scale(Attr.DEXTERITY, E);
        } else if (cls == WeaponClass.SPEAR) {
            // Spears get a further scale call with strength D and dexterity C; HALBERD is a
            // separate constant and takes neither branch.
            b.scale(Attr.STRENGTH, D).scale(Attr.DEXTERITY, C);
        }
        // Built directly rather than through add, so none of add's checks run, nothing is stored
        // in BY_ID, each call returns a new spec, and a catalyst class passed in gets no spell.
        return new WeaponSpec(b);
    }
}
