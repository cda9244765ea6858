// Stand-in for Minecraft (not served here): makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    /**
     * Each call builds a new source; Minecraft caches fixed sources such as generic and magic.
     */
    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC, null, null); }
    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC, null, null); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE, null, null); }
    public DamageSource lightningBolt() { return new DamageSource(DamageTypes.LIGHTNING_BOLT, null, null); }
    public DamageSource genericKill() { return new DamageSource(DamageTypes.GENERIC_KILL, null, null); }
}
