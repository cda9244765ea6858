package io.meltevel.runeborn.core.player;

import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.boss.CrownShard;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.shrine.ShrineRecord;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Leveling;
import io.meltevel.runeborn.core.stat.Stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Everything a Runeborn player owns, as plain fields.
 *
 * <p>{@link #sanitize} clamps every field so a broken or hand-edited save
 * can't produce an unrepresentable character.
 */
public final class PlayerData {
    /** Hard cap on flask charges. */
    public static final int MAX_FLASK_CHARGES = 14;
    /** Potency cap; each level heals more per ember charge and restores more focus per azure charge. */
    public static final int MAX_FLASK_POTENCY = 12;
    public static final int START_FLASK_CHARGES = 4;

    public int version = 1;
    /** Empty until an origin is chosen. */
    public String origin = "";
    /** Attribute levels indexed by {@link Attr#ordinal()}. */
    public int[] attrs = defaultAttrs();

    public long runes;
    /** Lifetime runes earned. */
    public long runesEarned;
    /** The rune pile awaiting recovery; {@code null} = none on the ground. */
    public LostRunes lost;

    /** The flask's total charges (>= 1). */
    public int flaskCharges = START_FLASK_CHARGES;
    /** Ember share of the charges; the rest is the azure. 0 = all azure. */
    public int flaskEmberShare = 3;
    /** Flask potency level; raises ember healing and azure restore. */
    public int flaskPotency;

    /**
     * These defaults fill the four starting charges: 3 ember plus 1 azure equals
     * START_FLASK_CHARGES.
     */
    public int emberLeft = 3;
    public int azureLeft = 1;

    /** Focus points; {@code -1} = topped up (re-derived against the max on read). */
    public double fp = -1;

    public List<ShrineRecord> shrines = new ArrayList<>();
    /** The shrine last rested at. */
    public ShrineRecord rested;

    /** Collected crown shards, by shard id. */
    public List<String> shards = new ArrayList<>();
    /** The one equipped shard; must be in {@link #shards}; "" = none equipped. */
    public String equippedShard = "";
    /** Ids of the bosses felled. */
    public List<String> felled = new ArrayList<>();

    /** Lifetime combat record. */
    public int kills;
    public int deaths;
    public int champions;

    /** Whether the starting kit has been given. */
    public boolean kitGiven;

    /** The rune pile left where the character fell. One outstanding pile at a time. */
    public static final class LostRunes {
        public long amount;
        public String dimension;
        public double x, y, z;

        public LostRunes() {
        }

        public LostRunes(long amount, String dimension, double x, double y, double z) {
            this.amount = amount;
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static int[] defaultAttrs() {
        var a = new int[Attr.COUNT];
        java.util.Arrays.fill(a, 10);
        return a;
    }

    /** Clamps and repairs every field. */
    public PlayerData sanitize() {
        // Later calls such as hasOrigin() call isEmpty() on origin, so null must become "".
        if (origin == null) {
            origin = "";
        }
        // attr() and effectiveAttrs() index by Attr ordinal, so an array of the wrong length is
        // replaced wholesale rather than patched.
        if (attrs == null || attrs.length != Attr.COUNT) {
            attrs = defaultAttrs();
        }
        for (int i = 0; i < attrs.length; i++) {
            attrs[i] = Math.max(Attr.MIN, Math.min(Attr.MAX, attrs[i]));
        }
        runes = Math.max(0, runes);
        // Order matters: each clamp uses a bound fixed by the line before. Charges bound the ember
        // share, and the share bounds the remaining counts. Example: charges 20, share 18,
        // emberLeft 18 become 14, 14, 14, with azureLeft forced to 0.
        flaskCharges = Math.max(1, Math.min(MAX_FLASK_CHARGES, flaskCharges));
        flaskEmberShare = Math.max(0, Math.min(flaskCharges, flaskEmberShare));
        flaskPotency = Math.max(0, Math.min(MAX_FLASK_POTENCY, flaskPotency));
        emberLeft = Math.max(0, Math.min(flaskEmberShare, emberLeft));
        azureLeft = Math.max(0, Math.min(flaskCharges - flaskEmberShare, azureLeft));
        if (shrines == null) {
            shrines = new ArrayList<>();
        }
        shrines.removeIf(s -> s == null || s.dimension == null);
        if (shards == null) {
            shards = new ArrayList<>();
        }
        if (felled == null) {
            felled = new ArrayList<>();
        }
        // This runs after shards is made non-null, because contains() needs the list.
        if (equippedShard == null || !shards.contains(equippedShard)) {
            equippedShard = "";
        }
        return this;
    }

    public boolean hasOrigin() {
        // True for any non-empty string, including one byId() doesn't recognise, so originEnum()
        // can still return null.
        return !origin.isEmpty();
    }

    public Origin originEnum() {
        return Origin.byId(origin);
    }

    /** Character level derived from the attributes. */
    public int level() {
        return Leveling.level(attrs);
    }

    public int attr(Attr a) {
        // No bounds check. It relies on attrs having Attr.COUNT entries, which sanitize()
        // guarantees.
        return attrs[a.ordinal()];
    }

    /**
     * Attributes including the equipped shard's bonus: a grafted shard adds 5
     * to every attribute, capped at 99. Base values stay in {@link #attrs}.
     */
    public int[] effectiveAttrs() {
        // Cloned so the shard bonus never leaks into the saved base values.
        var a = attrs.clone();
        if (shard() == CrownShard.GRAFTED) {
            for (int i = 0; i < a.length; i++) {
                // e.g. 97 + 5 is capped to 99, and 40 becomes 45.
                a[i] = Math.min(Attr.MAX, a[i] + 5);
            }
        }
        return a;
    }

    /** {@link #effectiveAttrs()} for one attribute. */
    public int effective(Attr a) {
        return effectiveAttrs()[a.ordinal()];
    }

    /** The equipped boss shard, or {@code null}. */
    public io.meltevel.runeborn.core.boss.CrownShard shard() {
        // Assumes equippedShard is non-null, which sanitize() guarantees. An id that matches no
        // boss also yields null, meaning no bonus.
        if (equippedShard.isEmpty()) {
            return null;
        }
        for (var b : io.meltevel.runeborn.core.boss.Bosses.all()) {
            if (equippedShard.equals(b.shardId())) {
                return b.shard();
            }
        }
        return null;
    }

    // -- derived stats ----------------------------------------------------------

    public double maxHealth() {
        double hp = Stats.maxHealth(effective(Attr.VIGOR));
        // Frost multiplies the result after the vigor-based base is computed, e.g. 1000 becomes
        // 1150. Grafted only raises vigor beforehand, and only one shard can be equipped.
        return shard() == io.meltevel.runeborn.core.boss.CrownShard.FROST ? hp * 1.15 : hp;
    }

    public double maxFocus() {
        return Stats.maxFocus(effective(Attr.MIND));
    }

    public double maxStamina() {
        return Stats.maxStamina(effective(Attr.ENDURANCE));
    }

    /** Effective FP: lazy "full" markers resolve to the current maximum. */
    public double focus() {
        var max = maxFocus();
        // A stored value above a since-lowered maximum is clamped on read.
        return fp < 0 ? max : Math.min(fp, max);
    }

    public void setFocus(double value) {
        var max = maxFocus();
        // At or above max the "full" marker -1 is stored, so FP tracks later rises in max.
        // Negative input is stored as 0.
        fp = value >= max ? -1 : Math.max(0, value);
    }

    /** The azure side of the flask, in charges (total minus the embers). */
    public int azureShare() {
        return flaskCharges - flaskEmberShare;
    }

    /** Tops all flask charges back up. */
    public void refillFlasks() {
        emberLeft = flaskEmberShare;
        azureLeft = azureShare();
    }

    /** Fraction of max health an ember charge heals, scaling with potency. */
    public double emberHealFraction() {
        // 0.35 at potency 0, up to 0.71 at the cap of 12.
        return 0.35 + 0.03 * flaskPotency;
    }

    /** Flat focus points an azure charge restores, scaling with potency. */
    public double azureRestore() {
        // 45 FP at potency 0, up to 153 at the cap of 12.
        return 45 + 9 * flaskPotency;
    }

    // -- runes ----------------------------------------------------------------

    public void addRunes(long amount) {
        // Zero or negative amounts are ignored, so this can never lower the wallet or the lifetime
        // total.
        if (amount <= 0) {
            return;
        }
        runes = saturatingAdd(runes, amount);
        runesEarned = saturatingAdd(runesEarned, amount);
    }

    /** {@code false} (and no mutation) when the wallet can't cover the cost. */
    public boolean spendRunes(long amount) {
        // A negative cost is refused, since subtracting it would add runes.
        if (amount < 0 || runes < amount) {
            return false;
        }
        runes -= amount;
        return true;
    }

    // -- shrines --------------------------------------------------------------

    /** Index of the shrine at this block, or -1. */
    public int shrineIndex(String dimension, int x, int y, int z) {
        for (int i = 0; i < shrines.size(); i++) {
            if (shrines.get(i).at(dimension, x, y, z)) {
                return i;
            }
        }
        return -1;
    }

    // -- bosses ---------------------------------------------------------------

    public boolean hasFelled(String bossId) {
        return felled.contains(bossId);
    }

    public int sovereignsFelled() {
        int n = 0;
        for (var id : felled) {
            // Only ids known to Bosses count; other entries in felled are ignored.
            if (io.meltevel.runeborn.core.boss.Bosses.get(id) != null) {
                n++;
            }
        }
        return n;
    }

    private static long saturatingAdd(long a, long b) {
        // Overflow wraps to a negative value below a. This check holds only for b > 0, which
        // addRunes() ensures.
        long r = a + b;
        return r < a ? Long.MAX_VALUE : r;
    }
}
