/*
 * Draws a shrine menu with a tab list on the left and the active tab's pane on the right,
 * redrawing everything on each render from the player data in ClientState. While drawing, each tab
 * registers click regions with hot. Their lambdas either edit this screen's own scratch state
 * (pending attributes, rebirth allocation, flask split, selections, scroll offsets) or send a
 * packet through host.send; none of them writes to PlayerData. Layout fields are computed in init
 * and read by every draw method. Scratch state is reloaded by resetPending when the screen
 * initialises and on each tab change, so unconfirmed edits are discarded then.
 */
package io.meltevel.runeborn.core.client.screen;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.ItemView;
import io.meltevel.runeborn.core.client.RbScreen;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.shop.Merchant;
import io.meltevel.runeborn.core.shrine.ShrineRecord;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Leveling;
import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Theme;
import io.meltevel.runeborn.core.ui.Ui;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.Upgrades;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ShrineScreen extends RbScreen {

    /**
     * Declaration order is the order of the menu rows. keyPressed's tab ring relies on LEAVE being
     * the last constant. Each key is a Lang key that is translated at draw time.
     */
    enum Tab {
        LEVEL_UP(Lang.SHRINE_LEVEL_UP), REST(Lang.SHRINE_REST), TRAVEL(Lang.SHRINE_TRAVEL),
        SMITHING(Lang.SHRINE_SMITHING), INFUSE(Lang.SHRINE_INFUSE), FLASKS(Lang.SHRINE_FLASKS),
        MERCHANT(Lang.SHRINE_MERCHANT), RELICS(Lang.SHRINE_RELICS), SHARDS(Lang.SHRINE_SHARDS),
        REBIRTH(Lang.SHRINE_REBIRTH), LEAVE(Lang.SHRINE_LEAVE);

        final String key;

        Tab(String key) {
            this.key = key;
        }
    }

    /**
     * The Open packet for this shrine. Its name is the banner text, and its dimension and x, y, z
     * are compared with ShrineRecords to decide whether the player is bound here and which travel
     * row is "here".
     */
    private final Packets.Open shrine;
    private Tab tab = Tab.LEVEL_UP;

    private int[] pending;          // level-up scratch
    private int[] rebirth;          // rebirth scratch
    /**
     * Index into d.shrines, or -1 for no selection. travel() checks it against the list size
     * before enabling the button, because the list can change between frames.
     */
    private int travelSelected = -1;
    private int travelScroll;
    private int smithSlot;          // hotbar slot being worked on
    private Affinity infuseSelected = Affinity.HEAVY;
    /**
     * Stays -1 until resetPending sets it. flasks() treats any value outside 0..flaskCharges as
     * unset and reloads the committed ember share.
     */
    private int flaskShare = -1;
    private Merchant.Category category = Merchant.Category.MATERIALS;
    private int merchantScroll;
    private int scroll;

    /**
     * Set by init from the screen size and read by render, every tab method and bottom(); nothing
     * else writes them.
     */
    private int left;
    private int top;
    private int menuW;
    private int contentX;
    private int contentW;
    private int panelH;

    public ShrineScreen(Packets.Open shrine) {
        this.shrine = shrine;
        // Opens on REST when leveling is off, since LEVEL_UP would then show only the locked text.
        if (ClientState.view != null && !ClientState.view.levelingEnabled) tab = Tab.REST;
    }

    @Override
    protected void init() {
        menuW = 112;
        // The content pane takes the width left after the menu and 36 px of margins, clamped to
        // 220..310. Example: width 480 gives 332, clamped to 310, so total is 430, left is 25 and
        // contentX is 145.
        contentW = Math.max(220, Math.min(310, width - menuW - 36));
        int total = menuW + 8 + contentW;
        left = width / 2 - total / 2;
        contentX = left + menuW + 8;
        // The panel is at most 214 tall and is centred 14 px low, with top never above 40, which
        // leaves room for the banner drawn 30 px above it.
        panelH = Math.min(height - 62, 214);
        top = Math.max(40, height / 2 - panelH / 2 + 14);
        // Smithing and infusion start on the slot the player is holding.
        smithSlot = host.selectedSlot();
        resetPending();
    }

    private PlayerData data() {
        return ClientState.data();
    }

    /**
     * pending is cloned so the +/- steppers never touch d.attrs before Confirm. rebirth starts at
     * the origin's attribute floor. With no data, both fall back to PlayerData.defaultAttrs() and
     * the flask share falls back to 0.
     */
    private void resetPending() {
        PlayerData d = data();
        pending = d == null ? PlayerData.defaultAttrs() : d.attrs.clone();
        Origin o = d == null ? null : d.originEnum();
        rebirth = o == null ? PlayerData.defaultAttrs() : o.attrs();
        flaskShare = d == null ? 0 : d.flaskEmberShare;
    }

    @Override
    public void render(Canvas c, int mx, int my, float partial) {
        // Click regions are rebuilt on every frame, so a click can only land on something the
        // latest frame drew. Returning when there is no data leaves no regions at all.
        clearHotspots();
        PlayerData d = data();
        if (d == null) return;
        Kit.backdrop(c);

        // Shrine banner above both panes
        c.title(shrine.shrineName().toUpperCase(Locale.ROOT), left, top - 30, Theme.GOLD_BRIGHT, 1.6f);
        Ui.rule(c, left, top - 12, menuW + 8 + contentW, Theme.alpha(Theme.GOLD, 0.7f));
        String runes = Runes.format(d.runes);
        // The rune count is right-aligned to the content pane's edge, and its glyph is placed just
        // left of the measured text width.
        int rx = contentX + contentW;
        Ui.right(c, runes, rx, top - 26, Theme.GOLD_BRIGHT, true);
        Ui.runeGlyph(c, rx - c.textWidth(runes) - 8, top - 22);

        // Left: tab menu
        Ui.panel(c, left, top, menuW, panelH);
        // All 11 rows share panelH - 8, capped at 18 px each. Example: panelH 214 gives 206 / 11 =
        // 18; panelH 150 gives 12.
        int rowH = Math.min(18, (panelH - 8) / Tab.values().length);
        int y = top + 4;
        for (Tab t : Tab.values()) {
            boolean hover = Ui.hit(mx, my, left + 2, y, menuW - 4, rowH);
            if (t == tab) Ui.band(c, left + 2, y, menuW - 4, rowH, Theme.ROW_SELECTED);
            else if (hover) Ui.band(c, left + 2, y, menuW - 4, rowH, Theme.ROW_HOVER);
            // Enabled only picks the label colour. Every row, disabled or not, still gets a click
            // region that calls select.
            boolean enabled = tabEnabled(t, d);
            int color = t == tab ? Theme.GOLD_BRIGHT : enabled ? Theme.TEXT : Theme.TEXT_FAINT;
            Ui.diamond(c, left + 9, y + rowH / 2, 2, t == tab ? Theme.GOLD : Theme.GOLD_DIM);
            c.text(c.tr(t.key), left + 16, y + (rowH - 8) / 2, color, false);
            Tab target = t;
            hot(left + 2, y, menuW - 4, rowH, () -> select(target));
            y += rowH;
        }

        // Right: the active tab
        Ui.panel(c, contentX, top, contentW, panelH);
        int x = contentX + 10;
        int w = contentW - 20;
        int cy = top + 8;
        Kit.header(c, c.tr(tab.key), x, cy, w);
        cy += 24;

        // LEAVE falls to the empty default, but select closes the screen before LEAVE can become
        // the active tab.
        switch (tab) {
            case LEVEL_UP -> levelUp(c, d, x, cy, w, mx, my);
            case REST -> rest(c, d, x, cy, w, mx, my);
            case TRAVEL -> travel(c, d, x, cy, w, mx, my);
            case SMITHING -> smithing(c, d, x, cy, w, mx, my);
            case INFUSE -> infuse(c, d, x, cy, w, mx, my);
            case FLASKS -> flasks(c, d, x, cy, w, mx, my);
            case MERCHANT -> merchant(c, d, x, cy, w, mx, my);
            case RELICS -> relics(c, d, x, cy, w, mx, my);
            case SHARDS -> shards(c, d, x, cy, w, mx, my);
            case REBIRTH -> rebirth(c, d, x, cy, w, mx, my);
            default -> {
            }
        }
    }

    /**
     * Travel needs more than one known shrine, because the list includes the shrine the player is
     * at. Rebirth needs at least one rebirth_tear in the inventory.
     */
    private boolean tabEnabled(Tab t, PlayerData d) {
        return switch (t) {
            case LEVEL_UP -> ClientState.view.levelingEnabled;
            case TRAVEL -> ClientState.view.fastTravel && d.shrines.size() > 1;
            case SHARDS -> !d.shards.isEmpty();
            case REBIRTH -> host.count("rebirth_tear") > 0;
            default -> true;
        };
    }

    /**
     * Choosing LEAVE closes the screen instead of switching. Any other tab resets scroll and calls
     * resetPending, which drops unconfirmed level-up, rebirth and flask edits.
     */
    private void select(Tab t) {
        if (t == Tab.LEAVE) {
            host.close();
            return;
        }
        tab = t;
        scroll = 0;
        resetPending();
    }

    /**
     * The y of the bottom button row, 22 px above the panel's lower edge, so a 15 px button fits
     * with a margin.
     */
    private int bottom() {
        return top + panelH - 22;
    }

    // ---- Level up

    private void levelUp(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        // The locked message may hold several paragraphs separated by newlines; each is wrapped
        // separately, with a 5 px gap between them.
        if (!ClientState.view.levelingEnabled) {
            for (String para : c.tr(Lang.LEVEL_LOCKED).split("\n"))
                y = Ui.paragraph(c, para, x, y, w, Theme.TEXT_DIM) + 5;
            return;
        }
        // Two columns: allocation on the left, stats on the right.
        int colW = (w - 14) / 2;
        int level = d.level();
        // The level is derived from the attribute totals, so pending's level is what the
        // allocation would reach. costRange prices the levels from the committed level up to that
        // one.
        int newLevel = Leveling.level(pending);
        long cost = Leveling.costRange(level, newLevel - level, ClientState.view.levelCostMultiplier);
        long nextCost = Leveling.cost(newLevel, ClientState.view.levelCostMultiplier);

        Ui.statRow(c, x, y, colW, c.tr(Lang.LEVEL),
                newLevel > level ? level + " \u00a78\u2192 \u00a79" + newLevel : String.valueOf(level),
                Theme.TEXT_DIM, Theme.TEXT);
        Ui.statRow(c, x, y + 11, colW, c.tr(Lang.RUNES_HELD), Runes.format(d.runes), Theme.TEXT_DIM, Theme.GOLD);
        // With nothing allocated this shows the price of the next single level. Otherwise it shows
        // the total for every level the pending points add. Creative levels for free.
        long shownCost = newLevel > level ? cost : nextCost;
        boolean affordable = d.runes >= shownCost || host.creative();
        Ui.statRow(c, x, y + 22, colW, c.tr(Lang.RUNES_NEEDED), Runes.format(shownCost), Theme.TEXT_DIM,
                affordable ? Theme.TEXT : Theme.BAD);

        // Attributes with -/+
        int ay = y + 40;
        Kit.sectionLabel(c, c.tr(Lang.ATTRIBUTES), x, ay - 3, colW);
        ay += 12;
        // Kit.attributes draws one row per attribute, 13 px apart. The two 11 px regions
        // registered per row sit on its minus and plus steppers at colW - 24 and colW - 11.
        Kit.attributes(c, x, ay, colW, d.attrs, pending, true, mx, my);
        for (Attr a : Attr.ALL) {
            int i = a.ordinal();
            int ry = ay + i * 13 - 2;
            hot(x + colW - 24, ry, 11, 11, () -> {
                // Only points added in this session can be removed; an attribute never drops below
                // its committed value.
                if (pending[i] > d.attrs[i]) pending[i]--;
            });
            // The plus prices the allocation one level past the pending level before adding the
            // point. Example: at level 10 with pending at level 12, it asks for the cost of 3
            // levels from 10 and adds the point only if the runes cover it (or in creative) and
            // the attribute is below 99.
            hot(x + colW - 11, ry, 11, 11, () -> {
                int lvl = Leveling.level(pending);
                long total = Leveling.costRange(d.level(), lvl + 1 - d.level(),
                        ClientState.view.levelCostMultiplier);
                if (pending[i] < 99 && (total <= d.runes || host.creative())) pending[i]++;
            });
        }

        // Derived stats and attack power, shard bonus included in the preview.
        int sx = x + colW + 14;
        Kit.sectionLabel(c, c.tr(Lang.BASE_STATS), sx, y - 3, colW);
        // The current side uses effectiveAttrs and the pending side adds the shard bonus through
        // withShard, so both columns include the shard and compare like for like.
        int sy = Kit.derived(c, sx, y + 10, colW, d.effectiveAttrs(), withShard(d, pending));
        Kit.sectionLabel(c, c.tr(Lang.ATTACK_POWER), sx, sy + 4, colW);
        Kit.attackPower(c, sx, sy + 17, colW, host.slot(-1), d.effectiveAttrs(), withShard(d, pending));

        // Confirm / reset
        boolean changed = newLevel > level;
        int bw = 70;
        int bx = x + w - bw;
        int by = bottom();
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.CONFIRM), Ui.hit(mx, my, bx, by, bw, 15), changed && affordable);
        // Confirm needs at least one whole level gained. Points that do not raise Leveling.level
        // leave it disabled. The array is cloned so the packet does not share it with later edits.
        if (changed && affordable) hot(bx, by, bw, 15, () -> host.send(Packets.levelUp(pending.clone())));
        Ui.button(c, bx - bw - 6, by, bw, 15, c.tr(Lang.RESET), Ui.hit(mx, my, bx - bw - 6, by, bw, 15), changed);
        // The Reset region is registered even when nothing changed; it then just reloads the same
        // values.
        hot(bx - bw - 6, by, bw, 15, this::resetPending);

        int rpg = ClientState.view.rpgLevels;
        if (rpg > 0) {
            // Example: 3 new levels with rpgLevels 2 shows a bonus of 6. The note is drawn only if
            // it fits in the space left of the Reset button.
            String note = changed
                    ? "§6✦ §r" + c.tr(Lang.LEVEL_RPG_BONUS, (newLevel - level) * rpg)
                    : c.tr(Lang.LEVEL_RPG_NOTE, rpg);
            if (c.textWidth(note) <= bx - bw - 6 - x - 6)
                c.text(note, x, by + 4, changed ? Theme.GOLD : Theme.TEXT_FAINT, false);
        }
    }

    /** Adds the equipped shard's attribute bonus to the given attributes, capped at 99. */
    private static int[] withShard(PlayerData d, int[] attrs) {
        // eff[i] - base[i] is the equipped shard's bonus for that attribute. Example: base 10,
        // effective 13 and given value 12 give 15, capped at Attr.MAX.
        int[] base = d.attrs;
        int[] eff = d.effectiveAttrs();
        int[] out = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++)
            out[i] = Math.min(Attr.MAX, attrs[i] + (eff[i] - base[i]));
        return out;
    }

    // ---- Rest & flasks

    private void rest(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        y = Ui.paragraph(c, c.tr(Lang.REST_DESC), x, y, w, Theme.TEXT_DIM);
        // A null rested means there is no rest point yet. Otherwise the stored point is matched
        // against this shrine's dimension and coordinates.
        boolean bound = d.rested != null
                && d.rested.at(shrine.dimension(), shrine.x(), shrine.y(), shrine.z());
        if (bound) {
            c.text("§6◆ §r" + c.tr(Lang.REST_BOUND), x, y + 6, Theme.GOLD, false);
        }
        // Current flask charges
        int fy = y + 24;
        Ui.softPanel(c, x, fy, w, 26);
        c.item(Rb.id("ember_flask"), x + 4, fy + 5);
        // Ember shows the charges left out of flaskEmberShare; azure shows its charges left out of
        // azureShare().
        c.text(d.emberLeft + " / " + d.flaskEmberShare, x + 24, fy + 9, Theme.TEXT, false);
        c.item(Rb.id("azure_flask"), x + 70, fy + 5);
        c.text(d.azureLeft + " / " + d.azureShare(), x + 90, fy + 9, Theme.TEXT, false);

        int bw = 110;
        int bx = x + w / 2 - bw / 2;
        int by = bottom();
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.REST_BUTTON), Ui.hit(mx, my, bx, by, bw, 15), true);
        // Rest is always enabled and carries no arguments; the server decides what resting does.
        hot(bx, by, bw, 15, () -> host.send(Packets.shrine(Packets.ShrineAction.REST, 0, 0, "")));
    }

    // ---- Fast travel

    private void travel(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        if (!ClientState.view.fastTravel) {
            c.text(c.tr(Lang.TRAVEL_DISABLED), x, y, Theme.TEXT_DIM, false);
            return;
        }
        List<ShrineRecord> list = d.shrines;
        if (list.size() <= 1) {
            Ui.paragraph(c, c.tr(Lang.TRAVEL_EMPTY), x, y, w, Theme.TEXT_DIM);
            return;
        }
        int rowH = 20;
        // Counts how many 20 px rows fit between y and 6 px above the button row, never fewer than
        // one.
        int visible = Math.max(1, (bottom() - 6 - y) / rowH);
        // Clamps the scroll to 0..size - visible. Example: 12 shrines with 7 visible allows 0..5;
        // with fewer shrines than rows it is 0. This also pulls back over-scrolling from
        // mouseScrolled, which only bounds the value below.
        travelScroll = Math.max(0, Math.min(travelScroll, list.size() - visible));
        int ry = y;
        for (int i = travelScroll; i < Math.min(list.size(), travelScroll + visible); i++) {
            ShrineRecord s = list.get(i);
            boolean here = s.at(shrine.dimension(), shrine.x(), shrine.y(), shrine.z());
            boolean hover = Ui.hit(mx, my, x, ry, w, rowH - 2);
            if (i == travelSelected) Ui.band(c, x, ry, w, rowH - 2, Theme.ROW_SELECTED);
            else if (hover) Ui.band(c, x, ry, w, rowH - 2, Theme.ROW_HOVER);
            Ui.diamond(c, x + 5, ry + 8, 2, here ? Theme.GOLD_BRIGHT : Theme.GOLD_DIM);
            c.text(s.name, x + 12, ry + 1, here ? Theme.GOLD_BRIGHT : Theme.TEXT, false);
            String where = dimensionName(s.dimension) + "  " + s.x + ", " + s.y + ", " + s.z;
            c.text(where, x + 12, ry + 10, Theme.TEXT_FAINT, false);
            if (here) Ui.right(c, c.tr(Lang.TRAVEL_HERE), x + w - 2, ry + 1, Theme.TEXT_DIM, false);
            else if (s.dimension.equals(host.dimension())) {
                // Distance is horizontal only (x and z) and is shown only for shrines in the
                // player's current dimension. Example: dx 30 and dz 40 show 50m.
                double dx = s.x - host.x();
                double dz = s.z - host.z();
                Ui.right(c, Math.round(Math.sqrt(dx * dx + dz * dz)) + "m",
                        x + w - 2, ry + 1, Theme.TEXT_DIM, false);
            }
            int index = i;
            // The row for the shrine the player stands at gets no click region, so it can never be
            // selected as a destination.
            if (!here) hot(x, ry, w, rowH - 2, () -> travelSelected = index);
            ry += rowH;
        }

        int bw = 80;
        int bx = x + w - bw;
        int by = bottom();
        boolean can = travelSelected >= 0 && travelSelected < list.size();
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.SHRINE_TRAVEL), Ui.hit(mx, my, bx, by, bw, 15), can);
        if (can) {
            int index = travelSelected;
            hot(bx, by, bw, 15, () -> {
                // The packet carries the index into d.shrines, and the screen closes as the
                // request is sent.
                host.send(Packets.shrine(Packets.ShrineAction.TRAVEL, index, 0, ""));
                host.close();
            });
        }
    }

    /**
     * The three vanilla dimensions get fixed names. Any other id loses its namespace and has
     * underscores turned into spaces, e.g. "mymod:deep_caves" becomes "deep caves". An id with no
     * colon gets indexOf -1, so the whole string is kept.
     */
    private static String dimensionName(String dim) {
        return switch (dim) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "The End";
            default -> dim.substring(dim.indexOf(':') + 1).replace('_', ' ');
        };
    }

    // ---- Smithing

    /** Draws the hotbar slot picker and returns the y below it. */
    private int hotbar(Canvas c, int x, int y, int w, int mx, int my) {
        c.text(c.tr(Lang.SMITH_SELECT), x, y, Theme.TEXT_DIM, false);
        y += 12;
        int size = 20;
        // Example: w = 290 gives a gap of (290 - 180) / 8 = 13, so slots start 33 px apart and the
        // ninth ends at x + 284.
        int gap = Math.max(1, (w - size * 9) / 8);  // stretch the nine slots across the panel
        for (int i = 0; i < 9; i++) {
            int sx = x + i * (size + gap);
            boolean sel = i == smithSlot;
            Ui.softPanel(c, sx, y, size, size);
            if (sel) Ui.frame(c, sx, y, size, size, Theme.GOLD);
            c.slot(i, sx + 2, y + 2);
            int slot = i;
            // Picking a slot only changes smithSlot; nothing is sent until the action button is
            // clicked.
            hot(sx, y, size, size, () -> smithSlot = slot);
            if (Ui.hit(mx, my, sx, y, size, size)) c.slotTooltip(i, mx, my);
        }
        // Returns y after the label (12), the slot row (20) and an 8 px gap.
        return y + size + 8;
    }

    /** Attack power preview beside the cost of the next upgrade. */
    private void smithing(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        y = hotbar(c, x, y, w, mx, my);
        ItemView item = host.slot(smithSlot);
        // A null weapon() means the selected slot holds no weapon, and neither smithing nor
        // infusion is offered.
        WeaponSpec spec = item.weapon();
        if (spec == null) {
            c.text(c.tr(Lang.SMITH_NOT_WEAPON), x, y, Theme.TEXT_FAINT, false);
            return;
        }
        int cur = item.upgrade();
        String name = c.tr(spec.langKey());
        c.text(spec.rarity.code + name, x, y, Theme.TEXT, false);
        // A null cost means no further upgrade exists. The "+n → +n+1" label is shown only when
        // there is one.
        Upgrades.Cost cost = Upgrades.next(spec, cur, ClientState.view.smithingCostMultiplier);
        Ui.right(c, cost == null ? "+" + cur : "+" + cur + " §8→ §9+" + (cur + 1),
                x + w, y, Theme.TEXT, false);
        y += 14;

        int colW = (w - 14) / 2;
        int[] attrs = d.effectiveAttrs();
        Kit.sectionLabel(c, c.tr(Lang.ATTACK_POWER), x, y, colW);
        // The preview is a copy of the item with the upgrade raised by one. When maxed, the item
        // is compared with itself.
        ItemView next = cost == null ? item
                : new ItemView(item.slot(), item.itemId(), item.weaponId(), cur + 1,
                item.affinity(), item.count(), item.name());
        Kit.attackPowerCompare(c, x, y + 13, colW, item, next, attrs);

        int sx = x + colW + 14;
        if (cost == null) {
            c.text(c.tr(Lang.SMITH_MAXED), sx, y + 13, Theme.GOLD, false);
            return;
        }
        Kit.sectionLabel(c, c.tr(Lang.SMITH_NEEDS), sx, y, colW);
        int have = host.count(cost.materialId());
        // The material this step costs, with the count held against it
        Ui.softPanel(c, sx, y + 14, 20, 20);
        c.item(Rb.id(cost.materialId()), sx + 2, y + 16);
        if (Ui.hit(mx, my, sx, y + 14, 20, 20)) c.itemTooltip(Rb.id(cost.materialId()), mx, my);
        MaterialSpec mat = Materials.get(cost.materialId());
        String matName = mat == null ? cost.materialId() : c.tr(mat.langKey());
        // Only the first wrapped line of the material name is drawn, so long names stay inside the
        // column.
        c.text(Ui.wrap(c, matName, colW - 26).get(0), sx + 24, y + 15, Theme.TEXT, false);
        c.text(have + " / " + cost.count(), sx + 24, y + 25,
                have >= cost.count() ? Theme.GOOD : Theme.BAD, false);
        // The Rune cost beneath it
        boolean runesOk = d.runes >= cost.runes() || host.creative();
        Ui.runeGlyph(c, sx + 4, y + 45);
        c.text(Runes.format(cost.runes()), sx + 12, y + 41,
                runesOk ? Theme.GOLD : Theme.BAD, false);

        // Creative skips both the material count and the rune check. Otherwise both must be
        // covered.
        boolean can = (have >= cost.count() || host.creative()) && runesOk;
        int bw = 80;
        int bx = x + w - bw;
        int by = bottom();
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.SMITH_BUTTON), Ui.hit(mx, my, bx, by, bw, 15), can);
        if (can) {
            // The slot is captured at render time, so the click upgrades the slot that was shown
            // even if smithSlot changes later.
            int slot = smithSlot;
            hot(bx, by, bw, 15, () -> host.send(Packets.shrine(Packets.ShrineAction.UPGRADE, slot, 0, "")));
        }
    }

    private void infuse(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        y = hotbar(c, x, y, w, mx, my);
        ItemView item = host.slot(smithSlot);
        WeaponSpec spec = item.weapon();
        if (spec == null) {
            c.text(c.tr(Lang.SMITH_NOT_WEAPON), x, y, Theme.TEXT_FAINT, false);
            return;
        }
        if (!spec.infusable()) {
            c.text(c.tr(Lang.INFUSE_LOCKED), x, y, Theme.TEXT_FAINT, false);
            return;
        }
        int cols = 4;
        // Affinity buttons form a grid of 4 columns with 3 px gaps; each is (w - 9) / 4 wide and
        // 13 tall.
        int bw = (w - (cols - 1) * 3) / cols;
        int bh = 13;
        int i = 0;
        for (Affinity a : Affinity.ALL) {
            int col = i % cols;
            int row = i / cols;
            int bx = x + col * (bw + 3);
            int by = y + row * (bh + 2);
            // STANDARD is always available. Any other affinity needs an item named after its id
            // plus "_whetstone", unless in creative. Affinities that are not owned can still be
            // selected to preview them.
            boolean owned = a == Affinity.STANDARD || host.count(a.id() + "_whetstone") > 0 || host.creative();
            boolean sel = a == infuseSelected;
            boolean current = a == item.affinity();
            // This top is the gradient's upper colour; it shadows the layout field inside the
            // loop.
            int top = sel ? 0xF0352C1E : 0xF0181512;
            c.gradient(bx, by, bx + bw, by + bh, top, 0xF0100E0C);
            Ui.frame(c, bx, by, bw, bh, sel ? Theme.GOLD : current ? Theme.GOLD_DIM : Theme.BORDER_DIM);
            c.fill(bx + 2, by + 2, bx + 4, by + bh - 2, Theme.opaque(a.color));
            String label = c.tr(a.langKey());
            int color = owned ? (current ? Theme.GOLD : Theme.TEXT) : Theme.TEXT_FAINT;
            c.text(label, bx + 7, by + 3, color, false);
            Affinity choice = a;
            hot(bx, by, bw, bh, () -> infuseSelected = choice);
            i++;
        }
        // Ceiling division gives the grid's row count, e.g. 10 affinities in 4 columns need 3
        // rows.
        int rows = (Affinity.ALL.length + cols - 1) / cols;
        y += rows * (bh + 2) + 6;

        int colW = (w - 14) / 2;
        // The preview keeps the item's upgrade level and swaps in the selected affinity.
        ItemView next = new ItemView(item.slot(), item.itemId(), item.weaponId(), item.upgrade(),
                infuseSelected, item.count(), item.name());
        Kit.sectionLabel(c, c.tr(Lang.ATTACK_POWER), x, y, colW);
        Kit.attackPowerCompare(c, x, y + 13, colW, item, next, d.effectiveAttrs());
        int sx = x + colW + 14;
        Kit.scalingCompare(c, sx, y, colW, bottom() - 2, item, next, d.effectiveAttrs());

        boolean owned = infuseSelected == Affinity.STANDARD
                || host.count(infuseSelected.id() + "_whetstone") > 0 || host.creative();
        long cost = Upgrades.infusionCost(ClientState.view.smithingCostMultiplier);
        // Infusing needs an owned affinity that differs from the current one, plus runes for the
        // cost or creative.
        boolean can = owned && infuseSelected != item.affinity()
                && (d.runes >= cost || host.creative());
        int buttonW = 80;
        int bx = x + w - buttonW;
        int by = bottom();
        if (!owned) {
            c.text(c.tr(Lang.INFUSE_NEEDS), x, by + 4, Theme.BAD, false);
        } else {
            Ui.runeGlyph(c, x + 4, by + 7);
            c.text(Runes.format(cost), x + 12, by + 4,
                    d.runes >= cost ? Theme.GOLD : Theme.BAD, false);
        }
        Ui.button(c, bx, by, buttonW, 15, c.tr(Lang.INFUSE_BUTTON), Ui.hit(mx, my, bx, by, buttonW, 15), can);
        if (can) {
            int slot = smithSlot;
            Affinity a = infuseSelected;
            // The packet carries the affinity's ordinal, so the receiver must map ordinals with
            // the same Affinity declaration order.
            hot(bx, by, buttonW, 15, () -> host.send(
                    Packets.shrine(Packets.ShrineAction.INFUSE, slot, a.ordinal(), "")));
        }
    }

    // ---- Flasks

    private void flasks(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        // Explains the flask split on top. Below it are the two flask cards, totals for charges
        // and potency, what each flask restores, and a Confirm button.
        y = Ui.paragraph(c, c.tr(Lang.FLASK_DESC), x, y, w, Theme.TEXT_DIM) + 6;
        // Reloads the committed share when the scratch value is unset (-1) or now exceeds the
        // charges the player has.
        if (flaskShare < 0 || flaskShare > d.flaskCharges) flaskShare = d.flaskEmberShare;
        int half = (w - 10) / 2;
        flaskCard(c, x, y, half, "ember_flask", flaskShare, mx, my, -1);
        // The azure card gets the remainder, so the two cards always add up to flaskCharges.
        flaskCard(c, x + half + 10, y, half, "azure_flask", d.flaskCharges - flaskShare, mx, my, 1);
        y += 58;
        Ui.statRow(c, x, y, w, c.tr(Lang.FLASK_CHARGES),
                d.flaskCharges + " / " + PlayerData.MAX_FLASK_CHARGES, Theme.TEXT_DIM, Theme.TEXT);
        Ui.statRow(c, x, y + 11, w, c.tr(Lang.FLASK_POTENCY),
                "+" + d.flaskPotency + " / +" + PlayerData.MAX_FLASK_POTENCY, Theme.TEXT_DIM, Theme.TEXT);
        Ui.statRow(c, x, y + 22, w, c.tr(Lang.HEALTH),
                Math.round(d.emberHealFraction() * 100.0) + "%", Theme.TEXT_DIM, Theme.HP_LIGHT);
        Ui.statRow(c, x, y + 33, w, c.tr(Lang.FOCUS),
                String.valueOf(Math.round(d.azureRestore())), Theme.TEXT_DIM, Theme.BLUE);

        // Only the ember share is compared and sent; the azure count follows from the total.
        boolean changed = flaskShare != d.flaskEmberShare;
        int bw = 70;
        int bx = x + w - bw;
        int by = bottom();
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.CONFIRM), Ui.hit(mx, my, bx, by, bw, 15), changed);
        if (changed) hot(bx, by, bw, 15, () -> host.send(
                Packets.shrine(Packets.ShrineAction.FLASK_SPLIT, flaskShare, 0, "")));
    }

    /**
     * Both steppers edit flaskShare, which is the ember count. dir is -1 for the ember card and 1
     * for the azure card. On the azure card, minus raises the ember share and plus lowers it.
     * Example: 6 charges with share 4, azure plus gives 3 ember and 3 azure.
     */
    private void flaskCard(Canvas c, int x, int y, int w, String item, int value, int mx, int my, int dir) {
        Ui.softPanel(c, x, y, w, 50);
        c.push();
        // Translating first and then scaling by 2 draws the 16 px item at 32 px, centred in the
        // card.
        c.translate(x + w / 2f - 16, y + 4);
        c.scale(2f);
        c.item(Rb.id(item), 0, 0);
        c.pop();
        Ui.centered(c, String.valueOf(value), x + w / 2, y + 39, Theme.TEXT, true);
        // move a charge to or from this flask
        int bx = x + 4;
        int by = y + 37;
        // Minus is enabled only while this card has charges. Plus is always drawn enabled; the
        // clamps in the handlers stop it from going past the total.
        Ui.stepper(c, bx, by, "-", Ui.hit(mx, my, bx, by, 11, 11), value > 0);
        Ui.stepper(c, x + w - 15, by, "+", Ui.hit(mx, my, x + w - 15, by, 11, 11), true);
        PlayerData d = data();
        hot(bx, by, 11, 11, () -> flaskShare = dir < 0 ? Math.max(0, flaskShare - 1)
                : Math.min(d.flaskCharges, flaskShare + 1));
        hot(x + w - 15, by, 11, 11, () -> flaskShare = dir < 0 ? Math.min(d.flaskCharges, flaskShare + 1)
                : Math.max(0, flaskShare - 1));
    }

    // ---- Merchant

    private void merchant(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        Merchant.Category[] cats = Merchant.Category.values();
        // The category buttons split the width evenly, with 3 px between them.
        int tw = (w - (cats.length - 1) * 3) / cats.length;
        for (int i = 0; i < cats.length; i++) {
            Merchant.Category cat = cats[i];
            int bx = x + i * (tw + 3);
            boolean sel = cat == category;
            Ui.button(c, bx, y - 4, tw, 13, cap(cat.name()), sel || Ui.hit(mx, my, bx, y - 4, tw, 13), true);
            // Switching category restarts the list at the top.
            hot(bx, y - 4, tw, 13, () -> {
                category = cat;
                merchantScroll = 0;
            });
        }
        y += 13;

        // rows holds indices into the full offers list, not positions in the filtered list, so BUY
        // carries the offer's global index.
        List<Integer> rows = new ArrayList<>();
        List<Merchant.Offer> offers = Merchant.offers();
        for (int i = 0; i < offers.size(); i++)
            if (offers.get(i).category() == category) rows.add(i);

        int rowH = 20;
        // This tab has no bottom button, so the list runs 14 px past bottom().
        int visible = Math.max(1, (bottom() + 14 - y) / rowH);
        merchantScroll = Math.max(0, Math.min(merchantScroll, rows.size() - visible));
        int sovereigns = d.sovereignsFelled();
        for (int r = merchantScroll; r < Math.min(rows.size(), merchantScroll + visible); r++) {
            int index = rows.get(r);
            Merchant.Offer offer = offers.get(index);
            int ry = y + (r - merchantScroll) * rowH;
            // An offer is locked until enough sovereigns are felled; creative ignores the
            // requirement.
            boolean locked = offer.sovereignsRequired() > sovereigns && !host.creative();
            long price = offer.price(ClientState.view.merchantPriceMultiplier);
            boolean afford = d.runes >= price || host.creative();
            boolean hover = Ui.hit(mx, my, x, ry, w, rowH - 2);
            if (hover && !locked) Ui.band(c, x, ry, w, rowH - 2, Theme.ROW_HOVER);

            c.item(Rb.id(offer.itemId()), x + 1, ry + 1);
            String name = c.tr("item.runeborn." + offer.itemId());
            WeaponSpec ws = Weapons.get(offer.itemId());
            String prefix = ws != null ? ws.rarity.code : "";
            c.text(prefix + Ui.wrap(c, name, w - 100).get(0), x + 21, ry + 1,
                    locked ? Theme.TEXT_FAINT : Theme.TEXT, false);
            if (locked) {
                c.text(c.tr(Lang.MERCHANT_LOCKED) + " (" + offer.sovereignsRequired() + ")",
                        x + 21, ry + 10, Theme.TEXT_FAINT, false);
            } else if (ws != null) {
                c.text(c.tr(ws.cls.langKey()), x + 21, ry + 10, Theme.TEXT_FAINT, false);
            }
            String priceText = Runes.format(price);
            Ui.right(c, priceText, x + w - 2, ry + 5,
                    locked ? Theme.TEXT_FAINT : afford ? Theme.GOLD : Theme.BAD, false);
            Ui.runeGlyph(c, x + w - 9 - c.textWidth(priceText), ry + 9);
            if (Ui.hit(mx, my, x, ry, 18, 18)) c.itemTooltip(Rb.id(offer.itemId()), mx, my);
            // Unlocked rows are clickable whatever the price; affordability only changes the price
            // colour. Mouse button 1 asks for a quantity of 5, and any other button asks for 1.
            if (!locked) hot(x, ry, w, rowH - 2, button -> host.send(
                    Packets.shrine(Packets.ShrineAction.BUY, index, button == 1 ? 5 : 1, "")));
        }
        // The thumb is sized by the visible share and placed by the scroll share. Example: 8
        // visible out of 20 gives track 158, thumb 63 and maximum scroll 12; scroll 6 puts the
        // thumb at y + 47.
        if (rows.size() > visible) {
            int trackH = visible * rowH - 2;
            int thumb = Math.max(10, trackH * visible / rows.size());
            int ty = y + (trackH - thumb) * merchantScroll / Math.max(1, rows.size() - visible);
            c.fill(x + w + 4, y, x + w + 5, y + trackH, Theme.BORDER_DIM);
            c.fill(x + w + 3, ty, x + w + 6, ty + thumb, Theme.GOLD_DIM);
        }
    }

    /**
     * Example: MATERIALS becomes "Materials". The enum name is upper-cased, so only the first
     * letter stays capital.
     */
    private static String cap(String s) {
        return s.charAt(0) + s.substring(1).toLowerCase(Locale.ROOT);
    }

    // ---- Relics

    private void relics(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        // Lists each boss whose relic the player holds, with that boss's exchange weapons under
        // it, and stops adding bosses once space runs low.
        int ry = y;
        boolean any = false;
        for (BossSpec boss : Bosses.all()) {
            if (host.count(boss.relicId()) <= 0) continue;
            // any is set before the space check, so a held relic that is cut off still suppresses
            // the empty message.
            any = true;
            if (ry > bottom() - 30) break;
            c.item(Rb.id(boss.relicId()), x, ry);
            c.text(c.tr("item.runeborn." + boss.relicId()), x + 20, ry + 4, Theme.GOLD, false);
            ry += 20;
            // Weapons offered in exchange for the relic
            int half = (w - 6) / 2;
            for (int i = 0; i < boss.relics().size(); i++) {
                String weaponId = boss.relics().get(i);
                WeaponSpec spec = Weapons.get(weaponId);
                // Skipping an unknown weapon keeps i equal to its position in boss.relics(), which
                // is the choice EXCHANGE sends along with the boss id.
                if (spec == null) continue;
                int bx = x + i * (half + 6);
                boolean hover = Ui.hit(mx, my, bx, ry, half, 22);
                Ui.softPanel(c, bx, ry, half, 22);
                if (hover) Ui.frame(c, bx, ry, half, 22, Theme.GOLD);
                c.item(Rb.id(weaponId), bx + 3, ry + 3);
                c.text(spec.rarity.code + Ui.wrap(c, c.tr(spec.langKey()), half - 26).get(0),
                        bx + 22, ry + 3, Theme.TEXT, false);
                c.text(c.tr(spec.cls.langKey()), bx + 22, ry + 12, Theme.TEXT_FAINT, false);
                if (hover) c.itemTooltip(Rb.id(weaponId), mx, my);
                int choice = i;
                hot(bx, ry, half, 22, () -> host.send(
                        Packets.shrine(Packets.ShrineAction.EXCHANGE, choice, 0, boss.id())));
            }
            // The weapon cards are 22 px tall; this leaves 8 px before the next boss.
            ry += 30;
        }
        if (!any) Ui.paragraph(c, c.tr(Lang.RELIC_EMPTY), x, y, w, Theme.TEXT_DIM);
    }

    // ---- Shards

    private void shards(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        if (d.shards.isEmpty()) {
            Ui.paragraph(c, c.tr(Lang.SHARD_EMPTY), x, y, w, Theme.TEXT_DIM);
            return;
        }
        int ry = y;
        for (String id : d.shards) {
            // Stops before a 30 px card would start below bottom() - 10.
            if (ry > bottom() - 10) break;
            MaterialSpec spec = Materials.get(id);
            if (spec == null) continue;
            boolean equipped = id.equals(d.equippedShard);
            Ui.softPanel(c, x, ry, w, 30);
            if (equipped) Ui.frame(c, x, ry, w, 30, Theme.GOLD);
            c.item(Rb.id(id), x + 4, ry + 7);
            c.text(c.tr(spec.langKey()), x + 24, ry + 4,
                    equipped ? Theme.GOLD_BRIGHT : Theme.TEXT, false);
            // Only the first wrapped line of the shard's "lore0" text is shown.
            c.text(Ui.wrap(c, c.tr(spec.langKey() + ".lore0"), w - 90).get(0),
                    x + 24, ry + 15, Theme.TEXT_DIM, false);
            int bw = 54;
            int bx = x + w - bw - 4;
            Ui.button(c, bx, ry + 8, bw, 14, c.tr(equipped ? Lang.SHARD_EQUIPPED : Lang.SHARD_EQUIP),
                    Ui.hit(mx, my, bx, ry + 8, bw, 14), !equipped);
            // Equipping sends the shard id in the string field, with both numeric arguments 0.
            if (!equipped) hot(bx, ry + 8, bw, 14, () -> host.send(
                    Packets.shrine(Packets.ShrineAction.EQUIP_SHARD, 0, 0, id)));
            ry += 34;
        }
    }

    // ---- Rebirth

    private void rebirth(Canvas c, PlayerData d, int x, int y, int w, int mx, int my) {
        // Lets the player spread their current attribute total again over the origin's floor, and
        // needs a rebirth_tear before anything but the description is shown.
        y = Ui.paragraph(c, c.tr(Lang.REBIRTH_DESC), x, y, w, Theme.TEXT_DIM) + 4;
        boolean hasTear = host.count("rebirth_tear") > 0;
        if (!hasTear) {
            c.text(c.tr(Lang.REBIRTH_NEEDS), x, y, Theme.BAD, false);
            return;
        }
        Origin origin = d.originEnum();
        int[] floor = origin == null ? PlayerData.defaultAttrs() : origin.attrs();
        int total = sum(d.attrs);
        // remaining is the number of points still to place. Example: attributes summing to 120
        // with an origin floor summing to 80 start at 40 remaining.
        int remaining = total - sum(rebirth);
        int colW = (w - 14) / 2;
        Ui.statRow(c, x, y, colW, c.tr(Lang.REBIRTH_POINTS), String.valueOf(remaining),
                Theme.TEXT_DIM, remaining == 0 ? Theme.GOOD : Theme.GOLD);
        int ay = y + 16;
        Kit.attributes(c, x, ay, colW, floor, rebirth, true, mx, my);
        for (Attr a : Attr.ALL) {
            int i = a.ordinal();
            int ry = ay + i * 13 - 2;
            hot(x + colW - 24, ry, 11, 11, () -> {
                // An attribute cannot drop below its origin floor.
                if (rebirth[i] > floor[i]) rebirth[i]--;
            });
            hot(x + colW - 11, ry, 11, 11, () -> {
                // Plus stops at Attr.MAX and once the allocation reaches the current total, so
                // remaining never goes negative.
                if (rebirth[i] < Attr.MAX && sum(rebirth) < sum(d.attrs)) rebirth[i]++;
            });
        }

        int sx = x + colW + 14;
        Kit.sectionLabel(c, c.tr(Lang.BASE_STATS), sx, y - 3, colW);
        // Compares the committed attributes with the new allocation; the shard bonus is not
        // included here.
        Kit.derived(c, sx, y + 10, colW, d.attrs, rebirth);

        int bw = 70;
        int bx = x + w - bw;
        int by = bottom();
        boolean can = remaining == 0;
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.CONFIRM), Ui.hit(mx, my, bx, by, bw, 15), can);
        // Confirm needs every point placed. The array is cloned so later edits don't change the
        // sent packet.
        if (can) hot(bx, by, bw, 15, () -> host.send(Packets.rebirth(rebirth.clone())));
    }

    private static int sum(int[] a) {
        int s = 0;
        for (int v : a) s += v;
        return s;
    }

    // ---- Input

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Passes the button through so merchant rows can tell mouse buttons apart; only regions
        // registered by the last render can match.
        return clickHotspot(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double amount) {
        // A positive scroll amount moves the lists up by one row.
        int step = amount > 0 ? -1 : 1;
        if (tab == Tab.MERCHANT) {
            // Only the lower bound is enforced here. merchant() and travel() clamp the upper bound
            // on the next render.
            merchantScroll = Math.max(0, merchantScroll + step);
            return true;
        }
        if (tab == Tab.TRAVEL) {
            travelScroll = Math.max(0, travelScroll + step);
            return true;
        }
        if (tab == Tab.SMITHING || tab == Tab.INFUSE) {
            // Slots wrap around, e.g. scrolling up from slot 0 gives floorMod(-1, 9) = 8.
            smithSlot = Math.floorMod(smithSlot + step, 9);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int key) {
        // Leave is not a stop on the tab ring
        Tab[] tabs = Tab.values();
        // The ring has tabs.length - 1 = 10 stops. Key 264 steps forward, so from REBIRTH (9) it
        // wraps to (9 + 1) % 10 = 0, LEVEL_UP.
        if (key == 264) {
            select(tabs[(tab.ordinal() + 1) % (tabs.length - 1)]);
            return true;
        }
        if (key == 265) {
            // Key 265 steps back; from LEVEL_UP, floorMod(-1, 10) = 9 gives REBIRTH.
            select(tabs[Math.floorMod(tab.ordinal() - 1, tabs.length - 1)]);
            return true;
        }
        return false;
    }

    @Override
    public String titleKey() {
        return Lang.SHRINE;
    }
}
