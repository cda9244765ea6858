// Stand-in for Minecraft (not served here): a lightning bolt: strikes what stands under it unless it is visual only.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        tickCount++;
        if (tickCount == 1 && !visualOnly && level instanceof ServerLevel sl) {
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3), e -> true)) {
                e.hurtServer(sl, damageSources().lightningBolt(), 5);
                e.igniteForSeconds(8);
            }
        }
        if (tickCount >= 3) discard();
    }
}
