// Stand-in for Minecraft (not served here): a mob: a target (a hostile one picks the nearest player), simple melee on it,
// drop chances, persistence.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean noAi, persistent;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isNoAi() { return noAi; }
    public void setPersistenceRequired() { persistent = true; }
    public void setDropChance(EquipmentSlot slot, float chance) {}

    /** Strikes its target when in reach, once a second. */
    @Override
    public void tick() {
        super.tick();
        if (noAi || !isAlive() || !(level instanceof ServerLevel sl)) return;
        if (target != null && !target.isAlive()) target = null;
        // A hostile mob with no target takes the nearest living player within 16 blocks who is not in creative.
        if (target == null && this instanceof Enemy) {
            target = sl.players().stream().filter(p -> p.isAlive() && !p.isCreative() && distanceToSqr(p) <= 16 * 16)
                    .min(java.util.Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
        }
        if (attackCooldown > 0) attackCooldown--;
        if (target != null && attackCooldown == 0 && getAttributeValue(Attributes.ATTACK_DAMAGE) > 0
                && distanceToSqr(target) <= Math.pow(getBbWidth() / 2 + target.getBbWidth() / 2 + 1.5, 2)) {
            attackCooldown = 20;
            target.hurtServer(sl, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }
}
