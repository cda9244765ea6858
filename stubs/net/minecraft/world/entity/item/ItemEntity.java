// Stand-in for Minecraft (not served here): an item lying in the world; a player who walks over it picks it up.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;
    private int pickupDelay = 10;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() { return stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        // Nothing here ages or merges the item, so it never despawns, unlike Minecraft, which
        // removes items after 6000 ticks.
        if (pickupDelay > 0) pickupDelay--;
        if (pickupDelay > 0 || !(level instanceof ServerLevel sl)) return;
        for (Player p : sl.players()) {
            if (p.isAlive() && p.getBoundingBox().inflate(1).intersects(getBoundingBox())) {
                p.getInventory().add(stack);
                if (stack.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
    }
}
