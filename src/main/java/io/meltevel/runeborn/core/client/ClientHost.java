package io.meltevel.runeborn.core.client;

/**
 * What client UI code needs from the platform glue: send a packet to the
 * server, open/close a screen, read the local player out of whatever the
 * loader's client exposes.
 */
public interface ClientHost {

    /**
     * Sends one packet body to the server.
     */
    void send(byte[] packet);

    /** Show the given screen. */
    void open(RbScreen screen);

    /** Close the current screen. */
    void close();

    /** Play a light click sound. */
    void playClick();

    // -- local player, read fresh each frame ---------------------------------

    /** The item in hotbar slot {@code index}. */
    ItemView slot(int index);

    /** The selected hotbar slot. */
    int selectedSlot();

    /** How many of the given item the player carries. */
    int count(String item);

    /**
     * Current health, compared with maxHealth() for the health bar.
     */
    float health();

    float maxHealth();

    /** The vanilla absorption bonus hearts above max health. */
    float absorption();

    /** The player's vanilla armor points. */
    int armor();

    /** The player's current dimension id. */
    String dimension();

    /** The player's position. */
    double x();

    /**
     * Vertical position, the y of the x/y/z triple.
     */
    double y();

    double z();

    /** Whether the player is in creative mode. */
    boolean creative();

    /** How many vanilla boss bars are currently on screen. */
    int vanillaBossBars();
}
