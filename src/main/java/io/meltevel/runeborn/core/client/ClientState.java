package io.meltevel.runeborn.core.client;

import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the client knows, rebuilt by {@link ClientNet} and read by every HUD pass and screen. */
public final class ClientState {

    /**
     * Null until the first sync packet; ready() and data() both test it.
     */
    public static Packets.SyncView view;

    /** Current focus and stamina values for the vitals bars. */
    public static float fp, stamina;

    /** The rune counter. */
    public static long runes;

    /** Remaining ember and azure charges. */
    public static int emberLeft, azureLeft;

    /** Rolling counter display: eases toward {@link #runes} one tick at a time. */
    public static float shownRunes;

    /** Trailing chase segments for the three status bars. */
    public static float hpChip = 1f, fpChip = 1f, staminaChip = 1f;

    /** Accumulated-gain callout: gains close together sum into one acknowledgement. */
    public static long pendingGain;
    /**
     * A start of -1000 puts every timestamp far in the past, so no window is open at startup.
     */
    public static float gainTime = -1000f;

    public static Packets.BannerMsg banner;
    public static float bannerTime = -1000f;

    public static Packets.Target target;
    public static float targetTime = -1000f;
    /** Trailing damage segment on the target tip, chasing {@link #target}'s health. */
    public static float targetChip = 1f;

    /**
     * Replaced as a whole list on each boss packet.
     */
    public static List<Packets.BossBar> bosses = new ArrayList<>();
    /** Trailing chase segments for the boss bars, keyed by entity id. */
    public static final Map<Integer, Float> bossChips = new HashMap<>();
    public static float bossesTime = -1000f;

    /** FX channel: time (clock) the shake ends, its strength, flash and dodge cue times. */
    public static float shakeUntil = -1000f, shakeStrength;
    public static float flashTime = -1000f;
    public static int flashColor;
    /**
     * Starts at 0, unlike the -1000 of the other timestamps.
     */
    public static float dodgeReadyAt;

    public static boolean ready() {
        return view != null;
    }

    public static PlayerData data() {
        return view == null ? null : view.data;
    }

    /**
     * Clearing view makes the next sync count as the first and reseed the counters. Timestamps,
     * charges and the hp/fp/stamina chips keep their values.
     */
    public static void reset() {
        view = null;
        fp = stamina = 0;
        runes = 0;
        shownRunes = 0;
        banner = null;
        target = null;
        bosses = new ArrayList<>();
        bossChips.clear();
        pendingGain = 0;
    }

    private ClientState() {}
}
