// Stand-in for Minecraft (not served here): a player: inventory, abilities, game mode, cooldowns.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.tags.DamageTypeTags;

public abstract class Player extends LivingEntity {
    private final String name;
    protected Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative;
    private boolean shiftDown;
    private boolean sprinting;

    protected Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; abilities.instabuild = creative; abilities.invulnerable = creative; }
    public String getScoreboardName() { return name; }
    public float getLuck() { return (float) getAttributeValue(Attributes.LUCK); }
    @Override protected Component getTypeName() { return Component.literal(name); }
    @Override public boolean isShiftKeyDown() { return shiftDown; }
    public void setShiftKeyDown(boolean down) { shiftDown = down; }
    /**
     * The flag is never set, so this is always false here, whereas Minecraft's players sprint from
     * their movement input.
     */
    @Override public boolean isSprinting() { return sprinting; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedItem();
            case OFFHAND -> inventory.getItem(40);
            default -> inventory.getItem(36 + slot.ordinal() - EquipmentSlot.FEET.ordinal());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.getSelectedSlot(), stack);
            case OFFHAND -> inventory.setItem(40, stack);
            default -> inventory.setItem(36 + Math.min(3, slot.ordinal() - EquipmentSlot.FEET.ordinal()), stack);
        }
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        // Unlike Minecraft, this skips the parent's checks and the game rules that can turn off
        // drowning, fall, fire and freeze damage.
        return abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** A dead player stays until respawned. */
    @Override protected void onDeathRemoval() {}

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
