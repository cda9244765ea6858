// Stand-in for Minecraft (not served here): a piglin, which can be kept from zombifying.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class AbstractPiglin extends Monster {
    private boolean immuneToZombification;

    public AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }

    public void setImmuneToZombification(boolean immune) { immuneToZombification = immune; }
}
