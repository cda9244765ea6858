/*
 * Decodes server-to-client packets into the static fields of ClientState and eases the shown rune
 * counter once per tick. handle reads a varint packet id, then hands the rest of the buffer to the
 * matching Packets reader. Timed effects are stamped with clock, and tick compares against it, so
 * clock must be advanced elsewhere for the banner, target, gain and FX timings to expire.
 */
package io.meltevel.runeborn.core.client;

import io.meltevel.runeborn.core.client.screen.CharacterScreen;
import io.meltevel.runeborn.core.client.screen.OriginScreen;
import io.meltevel.runeborn.core.client.screen.ShrineScreen;
import io.meltevel.runeborn.core.net.Buf;
import io.meltevel.runeborn.core.net.Packets;

/**
 * Server packets in, client state out.
 */
public final class ClientNet {

    /**
     * Shared time base for every timestamp written here; nothing in this class advances it.
     */
    public static float clock;

    /** Decode one S2C packet body into {@link ClientState}. */
    public static void handle(byte[] payload, ClientHost host) {
        Buf b = Buf.reader(payload);
        int id = b.readVarInt();
        switch (id) {
            case Packets.SYNC -> {
                // Only the first SYNC seeds shownRunes, fp and stamina; later SYNCs leave fp and
                // stamina to VITALS and let tick ease shownRunes.
                boolean first = ClientState.view == null;
                ClientState.view = Packets.readSync(b);
                if (first) {
                    ClientState.runes = ClientState.view.data.runes;
                    ClientState.shownRunes = ClientState.runes;
                    ClientState.emberLeft = ClientState.view.data.emberLeft;
                    ClientState.azureLeft = ClientState.view.data.azureLeft;
                    ClientState.fp = (float) ClientState.view.data.focus();
                    ClientState.stamina = (float) ClientState.view.data.maxStamina();
                }
                ClientState.runes = ClientState.view.data.runes;
                ClientState.emberLeft = ClientState.view.data.emberLeft;
                ClientState.azureLeft = ClientState.view.data.azureLeft;
            }
            case Packets.VITALS -> {
                Packets.Vitals v = Packets.readVitals(b);
                ClientState.fp = v.fp();
                ClientState.stamina = v.stamina();
                ClientState.runes = v.runes();
                ClientState.emberLeft = v.emberLeft();
                ClientState.azureLeft = v.azureLeft();
                // Mirror the vitals into the synced data so readers of ClientState.data() see the
                // same runes and charges.
                if (ClientState.view != null) {
                    ClientState.view.data.runes = v.runes();
                    ClientState.view.data.emberLeft = v.emberLeft();
                    ClientState.view.data.azureLeft = v.azureLeft();
                }
            }
            case Packets.BANNER -> {
                ClientState.banner = Packets.readBanner(b);
                ClientState.bannerTime = clock;
            }
            case Packets.TARGET -> {
                Packets.Target t = Packets.readTarget(b);
                // The same entity keeps its current chip so the trailing bar continues; e.g. a new
                // target with health 6, lastDamage 4 and max 20 seeds (6+4)/20 = 0.5, while max 0
                // seeds 0 instead of dividing by zero.
                if (ClientState.target == null || ClientState.target.entityId() != t.entityId()) {
                    // New target: seed the trailing bar at the hit's pre-damage level.
                    ClientState.targetChip = t.maxHealth() <= 0
                            ? 0 : (t.health() + t.lastDamage()) / t.maxHealth();
                }
                ClientState.target = t;
                ClientState.targetTime = clock;
            }
            case Packets.BOSSES -> {
                ClientState.bosses = Packets.readBosses(b);
                ClientState.bossesTime = clock;
            }
            case Packets.OPEN -> {
                Packets.Open open = Packets.readOpen(b);
                // Other screen kinds open nothing.
                switch (open.screen()) {
                    case SHRINE -> host.open(new ShrineScreen(open));
                    case ORIGIN -> host.open(new OriginScreen());
                    case CHARACTER -> host.open(new CharacterScreen());
                    default -> {}
                }
            }
            case Packets.RUNE_GAIN -> {
                long amount = b.readVarLong();
                // Gains arriving within 60 of the last one add up into one callout.
                if (clock - ClientState.gainTime > 60f) ClientState.pendingGain = 0;
                // E.g. gains of 5 at clock 100 and 7 at 140 leave pendingGain at 12, and a gain at
                // 210 is 70 after the last one, so it starts over at its own amount.
                ClientState.pendingGain += amount;
                ClientState.gainTime = clock;
            }
            case Packets.FX -> {
                int k = b.readVarInt();
                float strength = b.readF32();
                // An out-of-range kind falls back to SHAKE, still using the strength just read.
                Packets.Fx fx = k >= 0 && k < Packets.Fx.values().length
                        ? Packets.Fx.values()[k] : Packets.Fx.SHAKE;
                switch (fx) {
                    // The shake lasts 8 clock units from arrival.
                    case SHAKE -> { ClientState.shakeUntil = clock + 8f; ClientState.shakeStrength = strength; }
                    case FLASH_RED -> { ClientState.flashTime = clock; ClientState.flashColor = 0xB01818; }
                    case FLASH_GOLD -> { ClientState.flashTime = clock; ClientState.flashColor = 0xE8C870; }
                    case DODGE -> { ClientState.dodgeReadyAt = clock; }
                    default -> {}
                }
            }
            default -> {}
        }
    }

    /** Once per client tick: ease the visible rune counter toward the real total. */
    public static void tick() {
        // Before the first SYNC there is no counter to ease.
        if (ClientState.view == null) return;
        float target = ClientState.runes;
        float diff = target - ClientState.shownRunes;
        // Gaps under 1 snap to the target, because the extra step of 1 from signum would overshoot
        // them; e.g. a gap of 100 moves 100·0.18+1 = 19, and a gap of −10 moves −2.8.
        if (Math.abs(diff) < 1f) {
            ClientState.shownRunes = target;
        } else if (clock - ClientState.gainTime > 30f || diff < 0) {
            // Past the window after a gain (or spending): ease quickly.
            ClientState.shownRunes += diff * 0.18f + Math.signum(diff);
        }
        // Within 30 of the last gain, the shown counter holds still.
    }

    private ClientNet() {}
}
