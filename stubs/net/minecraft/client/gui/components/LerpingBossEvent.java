// Stand-in for Minecraft (not served here): a boss bar on the client.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class LerpingBossEvent {
    private final UUID id;
    private final Component name;
    private final float progress;

    public LerpingBossEvent(UUID id, Component name, float progress) {
        this.id = id;
        this.name = name;
        this.progress = progress;
    }

    public UUID getId() { return id; }
    public Component getName() { return name; }
    public float getProgress() { return progress; }
}
