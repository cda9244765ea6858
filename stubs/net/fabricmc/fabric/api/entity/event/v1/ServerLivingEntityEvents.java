// Stand-in for Fabric API (not served here): living entity death events.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Only AFTER_DEATH exists in this stub. Fabric API also has ALLOW_DEATH and damage events.
 */
public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class,
            ls -> (e, src) -> { for (AfterDeath l : ls) l.afterDeath(e, src); });

    @FunctionalInterface
    public interface AfterDeath { void afterDeath(LivingEntity entity, DamageSource source); }

    private ServerLivingEntityEvents() {}
}
