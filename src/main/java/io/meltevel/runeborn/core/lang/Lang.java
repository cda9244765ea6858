/*
 * Builds, during class initialization, an ordered table that maps translation keys to English text
 * for the mod's player-facing strings. Each constant is produced by k, which records its text in
 * EN and returns the key, so the constants hold keys and the English lives only in the map. After
 * the field initializers, the static block walks the mod's registries (attributes, weapon data,
 * arts, origins, bosses, materials and the like) and adds entries built from the data each element
 * carries. Callers read the whole table through english() or a single string through en(), which
 * falls back to the key.
 */
package io.meltevel.runeborn.core.lang;

import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.art.Names;
import io.meltevel.runeborn.core.art.Spell;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.feat.Feat;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.mob.EliteAffix;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.DamageType;
import io.meltevel.runeborn.core.weapon.Rarity;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponClass;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The English source of truth for every player-facing string.
 *
 * <p>Each entry is registered and returned as its key.
 */
public final class Lang {

    /**
     * Insertion-ordered, so english() lists entries in the order they were registered: the
     * constants from top to bottom, then the static block's registry entries. It is declared
     * before every constant because static initializers run in textual order. If it sat below
     * them, the first call to k would find it still null and class initialization would fail. A
     * key registered twice keeps its first position but takes the later text.
     */
    private static final Map<String, String> EN = new LinkedHashMap<>();

    /**
     * Stores the English text under the key and returns the key unchanged, so each constant below
     * is both a registration and the key that callers pass on. For example, LEVEL ends up holding
     * "runeborn.ui.level", and "Level" can only be reached through EN. Because k is public, it can
     * also add entries after class initialization, and those entries appear through english() and
     * en() as well.
     */
    public static String k(String key, String english) {
        EN.put(key, english);
        return key;
    }

    // ---- items & groups ----
    public static final String MOD_NAME = k("runeborn.name", "Runeborn");
    /**
     * The mod name appears in the text of both item group titles as its own literal, not taken
     * from MOD_NAME, so changing MOD_NAME's text leaves these two titles unchanged.
     */
    public static final String TAB = k("itemGroup.runeborn.armaments", "Runeborn: Armaments");
    public static final String TAB_MATERIALS = k("itemGroup.runeborn.materials", "Runeborn: Relics & Materials");

    // ---- shared UI ----
    public static final String LEVEL = k("runeborn.ui.level", "Level");
    public static final String RUNES = k("runeborn.ui.runes", "Runes");
    public static final String RUNES_HELD = k("runeborn.ui.runes_held", "Runes Held");
    public static final String RUNES_NEEDED = k("runeborn.ui.runes_needed", "Runes Needed");
    public static final String CONFIRM = k("runeborn.ui.confirm", "Confirm");
    public static final String CANCEL = k("runeborn.ui.cancel", "Cancel");
    public static final String RESET = k("runeborn.ui.reset", "Reset");
    public static final String BACK = k("runeborn.ui.back", "Back");
    public static final String CLOSE = k("runeborn.ui.close", "Close");
    public static final String ATTRIBUTES = k("runeborn.ui.attributes", "Attributes");
    public static final String BASE_STATS = k("runeborn.ui.base_stats", "Base Stats");
    public static final String ATTACK_POWER = k("runeborn.ui.attack_power", "Attack Power");
    public static final String HEALTH = k("runeborn.ui.health", "HP");
    public static final String FOCUS = k("runeborn.ui.focus", "FP");
    public static final String STAMINA = k("runeborn.ui.stamina", "Stamina");
    public static final String POISE = k("runeborn.ui.poise", "Poise");
    public static final String DISCOVERY = k("runeborn.ui.discovery", "Discovery");
    public static final String WARDING = k("runeborn.ui.warding", "Magic Warding");
    public static final String BLESSING = k("runeborn.ui.blessing", "Healing Bonus");
    public static final String POTENCY = k("runeborn.ui.potency", "Status Potency");
    public static final String ROBUSTNESS = k("runeborn.ui.robustness", "Robustness");
    public static final String NOT_ENOUGH_RUNES = k("runeborn.ui.not_enough_runes", "Not enough runes");
    public static final String MAIN_HAND = k("runeborn.ui.main_hand", "Main Hand");
    public static final String NONE = k("runeborn.ui.none", "None");

    // ---- origin screen ----
    public static final String ORIGIN_TITLE = k("runeborn.ui.origin.title", "Choose Your Origin");
    public static final String ORIGIN_SUBTITLE =
            k("runeborn.ui.origin.subtitle", "The crown is sundered. Rise, Runeborn, and choose who you were.");
    public static final String ORIGIN_BEGIN = k("runeborn.ui.origin.begin", "Rise");
    public static final String ORIGIN_WEAPON = k("runeborn.ui.origin.weapon", "Starting Armament");
    public static final String ORIGIN_HINT = k("runeborn.ui.origin.hint", "Press I at any time to see your status and open the Codex.");

    // ---- Ember Shrine ----
    public static final String SHRINE = k("runeborn.ui.shrine", "Ember Shrine");
    public static final String SHRINE_LEVEL_UP = k("runeborn.ui.shrine.level_up", "Level Up");
    public static final String SHRINE_REST = k("runeborn.ui.shrine.rest", "Rest");
    public static final String SHRINE_TRAVEL = k("runeborn.ui.shrine.travel", "Travel");
    public static final String SHRINE_SMITHING = k("runeborn.ui.shrine.smithing", "Reinforce");
    public static final String SHRINE_INFUSE = k("runeborn.ui.shrine.infuse", "Infuse");
    public static final String SHRINE_FLASKS = k("runeborn.ui.shrine.flasks", "Flasks");
    public static final String SHRINE_MERCHANT = k("runeborn.ui.shrine.merchant", "Merchant");
    public static final String SHRINE_RELICS = k("runeborn.ui.shrine.relics", "Relics");
    public static final String SHRINE_SHARDS = k("runeborn.ui.shrine.shards", "Crown Shards");
    public static final String SHRINE_REBIRTH = k("runeborn.ui.shrine.rebirth", "Rebirth");
    public static final String SHRINE_LEAVE = k("runeborn.ui.shrine.leave", "Leave");

    /**
     * This one entry spans several source lines. The embedded \n characters are part of the text,
     * and the + joins of literals form a single constant string for this key.
     */
    public static final String LEVEL_LOCKED = k("runeborn.ui.level.locked",
            "Runeborn levels you through RPG Attribute System.\n"
                    + "Install RPG Attribute System alongside Runeborn to spend runes on attributes here. "
                    + "Every rune level you buy also grants RPG levels, whose points you spend in its own Level Up screen.\n"
                    + "Until then, your origin's attributes carry you: reinforce, infuse and hunt Sovereigns as usual.");
    /**
     * Holds a %s placeholder, so the stored text is a format pattern that needs exactly one
     * argument when it is formatted; used unformatted, it would show the placeholder as is.
     */
    public static final String LEVEL_RPG_BONUS = k("runeborn.ui.level.rpg_bonus", "+%s RPG levels");
    /**
     * Uses the same single-%s pattern as LEVEL_RPG_BONUS, worded per level rather than as a total.
     */
    public static final String LEVEL_RPG_NOTE = k("runeborn.ui.level.rpg_note", "+%s RPG level each");

    public static final String REST_DESC = k("runeborn.ui.rest.desc",
            "Rest by the flame. Restores health, focus and flasks, and binds your return here.");
    public static final String REST_BUTTON = k("runeborn.ui.rest.button", "Rest at Shrine");
    public static final String REST_BOUND = k("runeborn.ui.rest.bound", "You will return here when you fall.");
    public static final String TRAVEL_EMPTY = k("runeborn.ui.travel.empty", "Kindle more shrines to travel between them.");
    public static final String TRAVEL_DISABLED = k("runeborn.ui.travel.disabled", "Fast travel is disabled on this server.");
    public static final String TRAVEL_HERE = k("runeborn.ui.travel.here", "You are here");

    public static final String SMITH_SELECT = k("runeborn.ui.smith.select", "Select an armament from your hotbar");
    public static final String SMITH_MAXED = k("runeborn.ui.smith.maxed", "Fully reinforced");
    public static final String SMITH_BUTTON = k("runeborn.ui.smith.button", "Reinforce");
    public static final String SMITH_NEEDS = k("runeborn.ui.smith.needs", "Requires");
    public static final String SMITH_NOT_WEAPON = k("runeborn.ui.smith.not_weapon", "This item cannot be reinforced.");

    public static final String INFUSE_LOCKED = k("runeborn.ui.infuse.locked", "Unique armaments cannot be infused.");
    public static final String INFUSE_NEEDS = k("runeborn.ui.infuse.needs", "Requires a whetstone");
    public static final String INFUSE_BUTTON = k("runeborn.ui.infuse.button", "Infuse");

    public static final String FLASK_DESC = k("runeborn.ui.flask.desc",
            "Divide your flask charges between Ember (health) and Azure (focus).");
    public static final String FLASK_POTENCY = k("runeborn.ui.flask.potency", "Potency");
    public static final String FLASK_CHARGES = k("runeborn.ui.flask.charges", "Charges");

    public static final String MERCHANT_BUY = k("runeborn.ui.merchant.buy", "Buy");
    public static final String MERCHANT_LOCKED = k("runeborn.ui.merchant.locked", "Fell more sovereigns to unlock");

    public static final String RELIC_EMPTY = k("runeborn.ui.relic.empty", "Carry a sovereign's relic to exchange it.");
    public static final String RELIC_BUTTON = k("runeborn.ui.relic.button", "Exchange");

    public static final String SHARD_EMPTY = k("runeborn.ui.shard.empty", "Claim crown shards from felled sovereigns.");
    public static final String SHARD_EQUIP = k("runeborn.ui.shard.equip", "Equip");
    public static final String SHARD_EQUIPPED = k("runeborn.ui.shard.equipped", "Equipped");

    public static final String REBIRTH_DESC = k("runeborn.ui.rebirth.desc",
            "Consume a Tear of Rebirth to redistribute every attribute point. Your level stays the same.");
    public static final String REBIRTH_NEEDS = k("runeborn.ui.rebirth.needs", "Requires a Tear of Rebirth");
    public static final String REBIRTH_POINTS = k("runeborn.ui.rebirth.points", "Points to assign");

    // ---- character screen ----
    public static final String CHARACTER = k("runeborn.ui.character", "Status");
    public static final String CHARACTER_HINT = k("runeborn.ui.character.hint", "Level up by resting at an Ember Shrine.");
    /**
     * The locked variants (this one, LEVEL_LOCKED and MSG_LEVEL_LOCKED) are keys separate from
     * their unlocked counterparts, so each can be picked and translated on its own.
     */
    public static final String CHARACTER_HINT_LOCKED =
            k("runeborn.ui.character.hint_locked", "Install RPG Attribute System to level up at Ember Shrines.");
    public static final String FELLED = k("runeborn.ui.felled", "Sovereigns Felled");
    public static final String KILLS = k("runeborn.ui.kills", "Foes Slain");
    public static final String DEATHS = k("runeborn.ui.deaths", "Deaths");
    public static final String CHAMPIONS = k("runeborn.ui.champions", "Champions Slain");
    public static final String ORIGIN = k("runeborn.ui.origin", "Origin");
    public static final String EQUIPPED_SHARD = k("runeborn.ui.equipped_shard", "Crown Shard");
    public static final String LOST_RUNES = k("runeborn.ui.lost_runes", "Runes lost where you fell");
    public static final String OPEN_CODEX = k("runeborn.ui.open_codex", "Codex");

    // ---- codex ----
    public static final String CODEX = k("runeborn.codex", "Codex");
    public static final String CODEX_HINT = k("runeborn.codex.hint", "All a Runeborn must know.");
    public static final String CODEX_RECIPE = k("runeborn.codex.recipe", "Crafting");
    public static final String CODEX_DEFAULT_KEY = k("runeborn.codex.default_key", "default key");

    public static final String CODEX_UNKNOWN =
            k("runeborn.codex.unknown", "Fell this Sovereign to learn its blessing.");

    public static final String CX_RUNES = k("runeborn.codex.runes", "Runes and Levels");
    /**
     * Long codex bodies are single entries whose paragraphs are separated by \n inside the text.
     * Each \n starts a new paragraph of the same value, not a new key.
     */
    public static final String CX_RUNES_BODY = k("runeborn.codex.runes.body",
            "Runes are the currency of growth. Every foe you slay yields runes, more for foes of higher level and far more "
                    + "for champions and Sovereigns.\n"
                    + "Spend runes at an Ember Shrine to raise an attribute by one. Your rune level is the sum of your attributes, and every level costs more than the last.\n"
                    + "Shrine leveling is shared with RPG Attribute System, which must be installed too: every rune level you buy also grants RPG levels, "
                    + "whose points you spend in its own Level Up screen.\n"
                    + "When you fall, the runes you carry stay where you died, marked by a green glow. Walk back to them to reclaim them. "
                    + "Fall again on the way and they are lost for good.");
    public static final String CX_SHRINES = k("runeborn.codex.shrines", "Ember Shrines");
    public static final String CX_SHRINES_BODY = k("runeborn.codex.shrines.body",
            "Craft an Ember Shrine, place it and use it to kindle it. A kindled shrine takes a name from the land around it "
                    + "and is never forgotten.\n"
                    + "Resting at a shrine restores HP and FP, refills your flasks and binds you to it, so you return there when you fall.\n"
                    + "From a shrine you can level up, reinforce and infuse armaments, divide your flasks, travel to any kindled shrine, "
                    + "trade with the merchant, exchange relics, equip crown shards and seek rebirth.");
    public static final String CX_ATTRS = k("runeborn.codex.attributes", "Attributes");
    public static final String CX_ATTRS_BODY = k("runeborn.codex.attributes.body",
            "Eight attributes shape a Runeborn. Each armament lists the attributes it requires and how strongly it scales with each "
                    + "one.");
    public static final String CX_ATTR_VIG = k("runeborn.codex.attr.vigor", "Maximum HP, and resistance to poison and blight.");
    public static final String CX_ATTR_MND = k("runeborn.codex.attr.mind", "Maximum FP, spent on weapon arts and spells.");
    public static final String CX_ATTR_END = k("runeborn.codex.attr.endurance", "Maximum stamina, poise, and resistance to bleed and frost.");
    public static final String CX_ATTR_STR = k("runeborn.codex.attr.strength", "Damage of heavy armaments.");
    public static final String CX_ATTR_DEX = k("runeborn.codex.attr.dexterity", "Damage of quick and keen armaments.");
    public static final String CX_ATTR_INT = k("runeborn.codex.attr.intelligence", "Sorceries, magic damage and magic warding.");
    public static final String CX_ATTR_FTH = k("runeborn.codex.attr.faith", "Incantations, holy and fire damage, and healing.");
    public static final String CX_ATTR_ARC = k("runeborn.codex.attr.arcane", "Status potency and item discovery.");
    public static final String CX_FLASKS = k("runeborn.codex.flasks", "Flasks");
    public static final String CX_FLASKS_BODY = k("runeborn.codex.flasks.body",
            "The Ember Flask restores HP and the Azure Flask restores FP. Their charges refill whenever you rest at a shrine, "
                    + "and the Flasks service divides charges between the two.\n"
                    + "Sunseeds add a charge and Hallowed Tears raise potency. Champions sometimes carry them, and every Sovereign "
                    + "does.");
    public static final String CX_ARMAMENTS = k("runeborn.codex.armaments", "Armaments");
    public static final String CX_ARMAMENTS_BODY = k("runeborn.codex.armaments.body",
            "An armament deals up to five kinds of damage, scales with attributes on a grade from S down to E and has attribute "
                    + "requirements. Wield one without meeting them and its damage suffers badly.\n"
                    + "Tempering stones reinforce standard armaments up to +25, lustrous stones reinforce legendary ones up to +10. "
                    + "Foes drop stones, with higher tiers deeper in the world, and the merchant sells them.\n"
                    + "A whetstone infuses a standard armament with an affinity that reshapes its damage and scaling. Craft a blank "
                    + "whetstone, then combine it with reagents.");
    public static final String CX_WHETSTONES = k("runeborn.codex.whetstones", "Whetstones");
    public static final String CX_ARTS = k("runeborn.codex.arts", "Arts and Spells");
    public static final String CX_ARTS_BODY = k("runeborn.codex.arts.body",
            "Every armament carries a weapon art. Unleash it with the art key. Arts cost FP and recover after a short cooldown.\n"
                    + "Staves cast sorceries that scale with Intelligence, and sacred seals cast incantations that scale with Faith. "
                    + "A catalyst's art is its spell, and its spell power is shown in its tooltip.");
    public static final String CX_COMBAT = k("runeborn.codex.combat", "Combat");
    public static final String CX_COMBAT_BODY = k("runeborn.codex.combat.body",
            "Attacks and dodges cost stamina, which recovers quickly once you stop. Fight exhausted and your blows weaken.\n"
                    + "Dodge roll to slip through attacks, untouchable for a moment.\n"
                    + "Status builds up with every hit and bursts when full. Bleed tears away a share of max HP, frost deals damage "
                    + "and leaves the foe slowed and vulnerable, poison and blight eat away over time.");
    public static final String CX_WORLD = k("runeborn.codex.world", "The World");
    public static final String CX_WORLD_BODY = k("runeborn.codex.world.body",
            "The farther you roam from the world's spawn, the stronger foes become. The Nether and the End are far deadlier. "
                    + "A foe's level is shown above its health bar.\n"
                    + "Champions bear affixes such as Ironclad, Frenzied or Phasing. They are dangerous, and they carry rich spoils: "
                    + "stones, Sovereign Fragments, runes, flask upgrades and armaments.");
    public static final String CX_SOVEREIGNS = k("runeborn.codex.sovereigns", "Sovereigns");
    public static final String CX_SOVEREIGNS_BODY = k("runeborn.codex.sovereigns.body",
            "Combine six Sovereign Fragments, carried by champions, with a token to craft a sigil, then use the sigil to call "
                    + "its Sovereign before you.\n"
                    + "A felled Sovereign leaves a relic, exchanged at a shrine for its legendary armaments, and a crown shard, "
                    + "a blessing you equip at a shrine. The Wither, the Ender Dragon, the Warden and the Elder Guardian guard "
                    + "relics of their own.");

    public static final String CX_CONTROLS = k("runeborn.codex.controls", "Controls");
    public static final String CX_CONTROLS_BODY =
            k("runeborn.codex.controls.body", "Keys can be changed in the game's controls menu, under Runeborn.");

    public static final String CX_KEY_ART = k("runeborn.codex.key.art", "Weapon art");
    public static final String CX_KEY_DODGE = k("runeborn.codex.key.dodge", "Dodge roll");
    public static final String CX_KEY_STATUS = k("runeborn.codex.key.status", "Status and Codex");
    public static final String CX_KEY_FLASK = k("runeborn.codex.key.flask", "Drink a flask");
    public static final String CX_KEY_FLASK_HOW = k("runeborn.codex.key.flask_how", "Use item");

    // ---- tooltips ----
    public static final String TT_ATTACK = k("runeborn.tooltip.attack", "Attack Rating");
    public static final String TT_SPELL_POWER = k("runeborn.tooltip.spell_power", "Spell Power");
    public static final String TT_SCALING = k("runeborn.tooltip.scaling", "Scaling");
    public static final String TT_REQUIRES = k("runeborn.tooltip.requires", "Requires");
    public static final String TT_PASSIVE = k("runeborn.tooltip.passive", "Passive");
    public static final String TT_ART = k("runeborn.tooltip.art", "Art");
    public static final String TT_SPELL = k("runeborn.tooltip.spell", "Spell");
    public static final String TT_FP = k("runeborn.tooltip.fp", "FP");
    public static final String TT_USE = k("runeborn.tooltip.use", "Use to activate");
    public static final String TT_UNMET = k("runeborn.tooltip.unmet", "Requirements not met: damage reduced");
    public static final String TT_SPEED = k("runeborn.tooltip.speed", "Attack Speed");
    public static final String TT_STAMINA = k("runeborn.tooltip.stamina", "Stamina per swing");
    public static final String TT_SHIFT = k("runeborn.tooltip.shift", "Hold Shift for details");
    public static final String TT_IMPLICIT = k("runeborn.tooltip.implicit", "Scales with your attributes");

    // ---- banners & toasts ----
    public static final String B_KINDLED = k("runeborn.banner.kindled", "Shrine Kindled");
    public static final String B_DIED = k("runeborn.banner.died", "You Died");
    public static final String B_FELLED = k("runeborn.banner.felled", "Sovereign Felled");
    public static final String B_RECOVERED = k("runeborn.banner.recovered", "Runes Recovered");
    public static final String B_RISE = k("runeborn.banner.rise", "Rise, Runeborn");
    public static final String B_CHAMPION = k("runeborn.banner.champion", "Champion Slain");
    public static final String B_LEVEL = k("runeborn.banner.level", "Level Up");
    public static final String B_SHARD = k("runeborn.banner.shard", "Crown Shard Claimed");

    // ---- messages ----
    public static final String MSG_NO_FP = k("runeborn.msg.no_fp", "Not enough FP");
    public static final String MSG_NO_STAMINA = k("runeborn.msg.no_stamina", "Too exhausted");
    public static final String MSG_COOLDOWN = k("runeborn.msg.cooldown", "Not ready yet");
    public static final String MSG_LEVEL_LOCKED =
            k("runeborn.msg.level_locked", "Install RPG Attribute System to level up at Ember Shrines");
    public static final String MSG_REQUIREMENT = k("runeborn.msg.requirement", "You lack the attributes to wield this");
    public static final String MSG_SPELL_REQ =
            k("runeborn.msg.spell_requirement", "Your mind or faith is too weak for this spell");
    public static final String MSG_FLASK_EMPTY = k("runeborn.msg.flask_empty", "The flask is empty. Rest at a shrine.");
    public static final String MSG_NO_ORIGIN = k("runeborn.msg.no_origin", "Choose your origin first.");
    public static final String MSG_TRAVEL_FAIL = k("runeborn.msg.travel_fail", "That shrine has gone cold.");
    public static final String MSG_TOO_FAR = k("runeborn.msg.too_far", "You are too far from the shrine.");
    public static final String MSG_BOSS_ACTIVE = k("runeborn.msg.boss_active", "A sovereign already walks here.");
    public static final String MSG_SEED = k("runeborn.msg.seed", "Your flasks gain a charge.");
    public static final String MSG_SEED_MAX = k("runeborn.msg.seed_max", "Your flasks can hold no more.");
    public static final String MSG_TEAR = k("runeborn.msg.tear", "Your flasks grow more potent.");
    public static final String MSG_TEAR_MAX = k("runeborn.msg.tear_max", "Your flasks are as potent as they can be.");
    public static final String MSG_SHARD_KNOWN = k("runeborn.msg.shard_known", "You already hold this shard.");
    public static final String MSG_RUNES_LOST = k("runeborn.msg.runes_lost", "Your runes lie where you fell.");
    /**
     * Registered under runeborn.ui.rest.enemies, not under a runeborn.msg key, even though it sits
     * among the messages. Lookups go by that key, not by the field's section.
     */
    public static final String NO_REST = k("runeborn.ui.rest.enemies", "You cannot rest while enemies are near.");
    /**
     * Stored under runeborn.msg.no_space. The key, not the field name, is what appears in the
     * table.
     */
    public static final String MSG_NOT_SUMMONABLE = k("runeborn.msg.no_space", "There is no room for a sovereign here.");

    // ---- key mappings ----
    public static final String KEY_CATEGORY = k("key.categories.runeborn", "Runeborn");
    // Second category key, registered under the "key.category.<namespace>.<path>" form.
    public static final String KEY_CATEGORY_26 = k("key.category.runeborn.main", "Runeborn");
    /**
     * Key-mapping names use the key.runeborn prefix instead of runeborn. like most entries. The
     * two category entries above carry the same English text under different keys, so both key
     * forms resolve to Runeborn.
     */
    public static final String KEY_DODGE = k("key.runeborn.dodge", "Dodge Roll");
    public static final String KEY_CHARACTER = k("key.runeborn.character", "Status Screen");
    public static final String KEY_ART = k("key.runeborn.art", "Weapon Art");

    // ---- the ember shrine block ----
    public static final String BLOCK_SHRINE = k("block.runeborn.ember_shrine", "Ember Shrine");
    /**
     * Sits under runeborn.msg, like the chat messages. BLOCK_SHRINE repeats SHRINE's text under a
     * block.runeborn key, so the block name and the shrine menu title are two entries whose text
     * happens to match.
     */
    public static final String SHRINE_KINDLE_HINT = k("runeborn.msg.kindle", "Right-click to kindle");

    static {
        // ---- registries ----
        for (var a : Attr.ALL) {
            // The static block runs after every field initializer above, so these registry entries
            // come after all constants in EN's order, and reading each registry here makes that
            // class initialize first. Each attribute gets a full name built by Names.title from
            // its constant name, plus a short label built from its code.
            k(a.langKey(), Names.title(a.name()));
            // Upper-cases only the first character of code, using Locale.ROOT so the result does
            // not depend on the default locale; a code of "str" would give "Str". An empty code
            // would make substring throw, so every attribute needs a code of at least one
            // character.
            k(a.shortKey(), a.code.substring(0, 1).toUpperCase(Locale.ROOT) + a.code.substring(1));
        }
        // Damage types take their label from Names.title applied to the constant name, with no
        // per-type overrides.
        for (var t : DamageType.ALL) {
            k(t.langKey(), Names.title(t.name()));
        }
        for (var s : StatusType.ALL) {
            // A switch expression with no default must cover every StatusType constant, so adding
            // a constant without a case here stops compilation. The labels are fixed per case
            // rather than derived from the constant, so BLEED becomes Hemorrhage and FROST becomes
            // Frostbite.
            k(s.langKey(), switch (s) {
                case BLEED -> "Hemorrhage";
                case FROST -> "Frostbite";
                case POISON -> "Poison";
                case BLIGHT -> "Blight";
            });
        }
        // Uses values() rather than an ALL list, so every Rarity constant gets an entry.
        for (var r : Rarity.values()) {
            k(r.langKey(), Names.title(r.name()));
        }
        for (var a : Affinity.ALL) {
            // STANDARD gets a literal label instead of going through Names.title; every other
            // affinity is titled from its constant name.
            k(a.langKey(), a == Affinity.STANDARD ? "Standard" : Names.title(a.name()));
        }
        for (var c : WeaponClass.values()) {
            // Only CLAW and SEAL get fixed names. Every other class falls to the default branch
            // and is titled from its constant name.
            k(c.langKey(), switch (c) {
                case CLAW -> "Fist";
                case SEAL -> "Sacred Seal";
                default -> Names.title(c.name());
            });
        }
        // Arts, and spells in the next loop, register two entries per constant: a name from
        // englishName() and the description field under a separate descKey. Both loops cover all
        // constants through values().
        for (var a : Art.values()) {
            k(a.langKey(), a.englishName());
            k(a.descKey(), a.description);
        }
        for (var s : Spell.values()) {
            k(s.langKey(), s.englishName());
            k(s.descKey(), s.description);
        }
        // Origins, elite affixes and feats carry their English text as fields, and each loop
        // stores that text under the element's own keys without changing it.
        for (var o : Origin.ALL) {
            k(o.nameKey(), o.displayName);
            k(o.descKey(), o.description);
        }
        for (var a : EliteAffix.ALL) {
            k(a.langKey(), a.title);
        }
        // Crown shards register only a description under descKey; no name key is added for them in
        // this block.
        for (var s : CrownShard.values()) {
            k(s.descKey(), s.description);
        }
        for (var f : Feat.all()) {
            k(f.titleKey(), f.title);
            k(f.descKey(), f.description);
        }
        // Every boss registers its name. The title check below calls isEmpty on title() directly,
        // so title() must not return null.
        for (var b : Bosses.all()) {
            k(b.nameKey(), b.name());
            // Bosses without a title get no title entry.
            if (!b.title().isEmpty()) {
                k(b.titleKey(), b.title());
            }
        }
        // Each weapon registers its name, then one entry per lore line, keyed by the weapon's
        // langKey plus ".lore" and the zero-based index, in list order.
        for (var w : Weapons.all()) {
            k(w.langKey(), w.name);
            for (int i = 0; i < w.lore.size(); i++) {
                // A weapon with two lore lines yields keys ending in .lore0 and .lore1, and an
                // empty list adds nothing. The table stores no separate count of lines.
                k(w.langKey() + ".lore" + i, w.lore.get(i));
            }
        }
        // Materials follow the same name and lore-key scheme as weapons, but read name() and
        // lore() through accessor methods rather than fields.
        for (var m : Materials.all()) {
            k(m.langKey(), m.name());
            for (int i = 0; i < m.lore().size(); i++) {
                k(m.langKey() + ".lore" + i, m.lore().get(i));
            }
        }
    }

    /**
     * Wraps EN in an unmodifiable view, so callers cannot change the table through it. Later calls
     * to k still show up, because the view reads through to EN rather than holding a snapshot.
     */
    public static Map<String, String> english() {
        return Collections.unmodifiableMap(EN);
    }

    /**
     * Returns the English text for a key, or the key itself when nothing is registered under it.
     * For example, en("runeborn.ui.level") gives "Level", while an unknown key comes back
     * unchanged rather than as null.
     */
    public static String en(String key) {
        return EN.getOrDefault(key, key);
    }

    /**
     * Private and empty, because the class holds only static state and is never instantiated.
     */
    private Lang() {}
}
