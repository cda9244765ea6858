/*
 * Builds tooltip text for weapons, creature implicits and materials as lists of plain strings
 * carrying § colour codes, with every label resolved through the caller's translation function tr.
 * The weapon body computes one AttackRating from spec, upgrade, affinity and attributes, then
 * reads its totals, per-type base and bonus, scaling grades and status values row by row. color
 * maps the RGB values of damage types, grades and statuses to the nearest code in a fixed palette.
 * Rows with nothing to show are dropped, so the line count varies by weapon.
 */
package io.meltevel.runeborn.core.client;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.AttackRating;
import io.meltevel.runeborn.core.weapon.DamageType;
import io.meltevel.runeborn.core.weapon.Grade;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * The weapon tooltip: class and rarity, attack rating by damage type, per-stat scaling letters, the
 * requirement row (unmet values in red), passives, the bound art or spell, speed and stamina.
 * Plain strings with §codes.
 */
public final class Tooltips {

    /** Title line: "Name +upgrade", prefixed by the affinity's name on infused weapons. */
    public static String weaponName(WeaponSpec spec, int upgrade, Affinity affinity, Function<String, String> tr) {
        StringBuilder sb = new StringBuilder();
        // The affinity prefix appears only when the weapon is infusable and the affinity is not
        // STANDARD, so a non-infusable spec shows just its name; upgrade 0 drops the "+n" suffix.
        if (affinity != Affinity.STANDARD && spec.infusable()) sb.append(tr.apply(affinity.langKey())).append(' ');
        sb.append(tr.apply(spec.langKey()));
        if (upgrade > 0) sb.append(" +").append(upgrade);
        return sb.toString();
    }

    /** Full body. Pass {@code attrs == null} for a generic (stat-neutral) item with no owner. */
    public static List<String> weapon(WeaponSpec spec, int upgrade, Affinity affinity, int[] attrs,
                                      boolean detail, Function<String, String> tr) {
        List<String> lines = new ArrayList<>();
        // Default attributes feed only the rating; the requirement row and the unmet warning below
        // test attrs itself, so a generic item never shows red values or the unmet line.
        int[] a = attrs != null ? attrs : PlayerData.defaultAttrs();
        AttackRating ar = AttackRating.of(spec, upgrade, affinity, a);

        // Header row: class, then rarity in its own colour, then current upgrade over the path
        // maximum, e.g. "+3/10".
        lines.add("§8" + tr.apply(spec.cls.langKey()) + " · "
            + rarityColor(spec) + tr.apply(spec.rarity.langKey())
            + " §8· §7+" + upgrade + "/" + spec.path.max);

        // Catalysts show spell power as is, while other weapons show total attack multiplied by
        // Rb.DISPLAY_SCALE and rounded.
        if (spec.cls.isCatalyst()) {
            lines.add("§6" + tr.apply(Lang.TT_SPELL_POWER) + " §f" + Math.round(ar.spellPower));
        } else {
            lines.add("§6" + tr.apply(Lang.TT_ATTACK) + " §f" + Math.round(ar.total * Rb.DISPLAY_SCALE));
            if (detail) {
                for (DamageType t : DamageType.ALL) {
                    double base = ar.base[t.ordinal()];
                    // Damage types with no base value get no row at all.
                    if (base <= 0) continue;
                    // Unmet requirements zero only the bonus; the base breakdown stays.
                    double bonus = ar.anyUnmet ? 0 : ar.bonus[t.ordinal()];
                    // Bonuses of 0.05 or less are left off, so the row shows the base value alone.
                    lines.add("  " + color(t.color) + tr.apply(t.langKey()) + " §f" + Math.round(base * Rb.DISPLAY_SCALE)
                        + (bonus > 0.05 ? " §9+ " + Math.round(bonus * Rb.DISPLAY_SCALE) : ""));
                }
            }
        }

        // Scaling row — letters only, coloured.
        StringBuilder scaling = new StringBuilder("§7" + tr.apply(Lang.TT_SCALING) + " ");
        boolean any = false;
        // Five attributes in fixed order; Grade.NONE entries are skipped, trailing spaces trimmed,
        // and the whole row omitted when none remain.
        for (Attr attr : new Attr[] {Attr.STRENGTH, Attr.DEXTERITY, Attr.INTELLIGENCE, Attr.FAITH, Attr.ARCANE}) {
            Grade g = ar.grade(attr);
            if (g == Grade.NONE) continue;
            scaling.append("§8").append(tr.apply(attr.shortKey())).append(' ').append(color(g.color)).append(g.letter).append("  ");
            any = true;
        }
        if (any) lines.add(scaling.toString().trim());

        StringBuilder req = new StringBuilder("§7" + tr.apply(Lang.TT_REQUIRES) + " ");
        boolean anyReq = false;
        for (Attr attr : Attr.ALL) {
            int r = spec.requirement(attr);
            if (r <= 0) continue;
            // A requirement of 12 against a strength of 10 prints 12 in red (§c); met requirements
            // print white.
            boolean unmet = attrs != null && attrs[attr.ordinal()] < r;
            req.append("§8").append(tr.apply(attr.shortKey())).append(' ').append(unmet ? "§c" : "§f").append(r).append("  ");
            anyReq = true;
        }
        if (anyReq) lines.add(req.toString().trim());

        StringBuilder status = new StringBuilder();
        for (StatusType s : StatusType.ALL) {
            int v = ar.status[s.ordinal()];
            if (v <= 0) continue;
            status.append(color(s.color)).append(tr.apply(s.langKey())).append(" §f").append(v).append("  ");
        }
        // The passive row appears only when at least one status value is positive.
        if (status.length() > 0) lines.add("§7" + tr.apply(Lang.TT_PASSIVE) + " " + status.toString().trim());

        // A SPELLCAST weapon with no bound spell takes the else branch and shows its art instead.
        if (spec.art == Art.SPELLCAST && spec.spell != null) {
            lines.add("§b" + tr.apply(Lang.TT_SPELL) + ": §f" + tr.apply(spec.spell.langKey())
                + " §8(" + spec.spell.fp + " " + tr.apply(Lang.TT_FP) + ")");
            if (detail) lines.add("  §7§o" + tr.apply(spec.spell.descKey()));
        } else {
            lines.add("§b" + tr.apply(Lang.TT_ART) + ": §f" + tr.apply(spec.art.langKey())
                + " §8(" + spec.art.fp + " " + tr.apply(Lang.TT_FP) + ")");
            if (detail) lines.add("  §7§o" + tr.apply(spec.art.descKey()));
        }

        if (detail) {
            // Locale.ROOT keeps the decimal separator a '.' whatever the player's locale.
            lines.add("§8" + tr.apply(Lang.TT_SPEED) + " §7" + String.format(Locale.ROOT, "%.2f", spec.cls.speed)
                + "  §8" + tr.apply(Lang.TT_STAMINA) + " §7" + spec.cls.stamina);
            // Lore text comes from translation keys built as langKey + ".lore" + index, one key
            // per lore entry.
            for (int i = 0; i < spec.lore.size(); i++)
                lines.add("§8§o" + tr.apply(spec.langKey() + ".lore" + i));
        } else {
            lines.add("§8" + tr.apply(Lang.TT_SHIFT));
        }

        if (ar.anyUnmet && attrs != null) lines.add("§c" + tr.apply(Lang.TT_UNMET));
        return lines;
    }

    /** A creature implicit: one attack number, marked as implicit. */
    public static List<String> implicit(WeaponSpec implicit, int[] attrs, Function<String, String> tr) {
        List<String> lines = new ArrayList<>();
        // Implicits are always rated at upgrade 0 with the STANDARD affinity.
        AttackRating ar = AttackRating.of(implicit, 0, Affinity.STANDARD, attrs);
        lines.add("§6" + tr.apply(Lang.TT_ATTACK) + " §f" + Math.round(ar.total * Rb.DISPLAY_SCALE) + " §8(" + tr.apply(Lang.TT_IMPLICIT) + ")");
        return lines;
    }

    /** A material's lore lines, the first one brighter. */
    public static List<String> material(MaterialSpec spec, Function<String, String> tr) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < spec.lore().size(); i++)
            lines.add((i == 0 ? "§7" : "§8") + tr.apply(spec.langKey() + ".lore" + i));
        return lines;
    }

    public static String rarityColor(WeaponSpec spec) {
        return spec.rarity.code;
    }

    /** Nearest Minecraft colour code to an RGB value (black and dark blue are never picked). */
    public static String color(int rgb) {
        // The masks keep only the low 24 bits, so any alpha byte is ignored.
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        // Each entry is red, green, blue and the code character; black '0' and dark blue '1' are
        // absent, so they can never be returned.
        int[][] palette = {
            {170, 0, 0, '4'}, {255, 85, 85, 'c'}, {255, 170, 0, '6'}, {255, 255, 85, 'e'},
            {0, 170, 0, '2'}, {85, 255, 85, 'a'}, {85, 255, 255, 'b'}, {0, 170, 170, '3'},
            {85, 85, 255, '9'}, {255, 85, 255, 'd'}, {170, 0, 170, '5'}, {255, 255, 255, 'f'},
            {170, 170, 170, '7'}, {85, 85, 85, '8'},
        };
        int best = 0;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            long dr = r - palette[i][0], dg = g - palette[i][1], db = b - palette[i][2];
            // Weighted squared distance, green heaviest. For (200,0,0): to '4' dr=30 gives
            // 900·3=2700; to 'c' (-55,-85,-85) gives 9075+28900+14450=52425, so '4' wins.
            long d = dr * dr * 3 + dg * dg * 4 + db * db * 2; // perceptual-ish weighting
            // Strict less-than keeps the earlier palette entry on a tie.
            if (d < bestDist) { bestDist = d; best = i; }
        }
        return "§" + (char) palette[best][3];
    }

    private Tooltips() {}
}
