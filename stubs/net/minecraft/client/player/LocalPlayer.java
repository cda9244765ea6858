// Stand-in for Minecraft (not served here): the client's own player: moves itself, shows what the server syncs (inventory, health,
// armour, game mode).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    public final ClientInput input = new ClientInput();
    private float health = 20, maxHealth = 20, absorption;
    private int armor;

    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name);
        this.uuid = uuid;
    }

    /** Copies what vanilla's packets would: inventory, held slot, health, armour, game mode. */
    public void sync(ServerPlayer from) {
        for (int i = 0; i < inventory.getContainerSize(); i++) inventory.setItem(i, from.getInventory().getItem(i).copy());
        inventory.setSelectedSlot(from.getInventory().getSelectedSlot());
        health = from.getHealth();
        maxHealth = from.getMaxHealth();
        absorption = from.getAbsorptionAmount();
        armor = from.getArmorValue();
        setCreative(from.isCreative());
        getAbilities().flying = from.getAbilities().flying;
    }

    @Override public float getHealth() { return health; }
    @Override public float getMaxHealth() { return maxHealth; }
    @Override public float getAbsorptionAmount() { return absorption; }
    @Override public int getArmorValue() { return armor; }
    @Override public boolean isAlive() { return health > 0; }

    /**
     * Does nothing in this stub, while the game plays the sound at the player.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}

    /**
     * Does nothing here, while the game animates the arm.
     */
    public void swing(InteractionHand hand, ItemStack.SwingAnimation animation, boolean fromServer) {}
}
