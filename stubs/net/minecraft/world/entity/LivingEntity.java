// Stand-in for Minecraft (not served here): a living entity: health, absorption, effects, attributes, equipment, death.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    protected boolean dead;
    private LivingEntity lastHurtBy;
    private ItemStack equippedMainHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.add(Attributes.MAX_HEALTH, type.maxHealth > 0 ? type.maxHealth : 20);
        attributes.add(Attributes.ATTACK_DAMAGE, type.attackDamage);
        for (Holder<Attribute> a : new Holder[] {Attributes.ATTACK_SPEED, Attributes.KNOCKBACK_RESISTANCE,
                Attributes.LUCK, Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.SCALE,
                Attributes.ENTITY_INTERACTION_RANGE, Attributes.FOLLOW_RANGE}) {
            attributes.add(a, a.value().getDefaultValue());
        }
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(getMaxHealth(), h)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getAbsorptionAmount() { return absorption; }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean isBaby() { return false; }
    @Override public float getBbWidth() { return (float) (super.getBbWidth() * getAttributeValue(Attributes.SCALE)); }
    @Override public float getBbHeight() { return (float) (super.getBbHeight() * getAttributeValue(Attributes.SCALE)); }

    public boolean is(TagKey<EntityType<?>> tag) { return getType().is(tag); }

    // ---- effects

    public boolean addEffect(MobEffectInstance inst) {
        MobEffectInstance old = effects.get(inst.getEffect());
        // A weaker new effect is dropped; Minecraft keeps a longer weaker one hidden and resumes
        // it when the stronger ends.
        if (old != null && old.getAmplifier() > inst.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == inst.getAmplifier() && !old.isInfiniteDuration()
                && !inst.isInfiniteDuration() && old.getDuration() >= inst.getDuration()) return false;
        effects.put(inst.getEffect(), inst);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    /** Applies the main-hand item's attribute modifiers, as vanilla does when equipment changes. */
    public void updateEquipmentModifiers() {
        // Only the main hand is handled, and stacks are compared by identity; Minecraft applies
        // modifiers from armour slots too.
        ItemStack now = getMainHandItem();
        if (now == equippedMainHand) return;
        forEachMainHandModifier(equippedMainHand, (inst, m) -> inst.removeModifier(m.id()));
        forEachMainHandModifier(now, (inst, m) -> {
            inst.removeModifier(m.id());
            inst.addTransientModifier(m);
        });
        equippedMainHand = now;
    }

    private void forEachMainHandModifier(ItemStack stack, java.util.function.BiConsumer<AttributeInstance, AttributeModifier> action) {
        if (stack.isEmpty()) return;
        for (ItemAttributeModifiers.Entry e : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
            AttributeInstance inst = getAttribute(e.attribute());
            if (inst != null && e.slot().test(EquipmentSlot.MAINHAND)) action.accept(inst, e.modifier());
        }
    }

    // ---- damage and death

    /** A hit from the server: absorption first, then health; returns whether it was taken. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Unlike Minecraft, no armour or Resistance reduction, no fire-resistance immunity and no
        // invulnerability ticks after a hit apply, so the full amount reaches absorption and
        // health.
        if (isRemoved() || isDeadOrDying() || amount <= 0 || isInvulnerableTo(source)) return false;
        float left = amount;
        if (absorption > 0) {
            float taken = Math.min(absorption, left);
            absorption -= taken;
            left -= taken;
        }
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtBy = attacker;
        setHealth(health - left);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Always false here; Minecraft checks the invulnerable flag and the source's tags.
     */
    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    public LivingEntity getKillCredit() { return lastHurtBy; }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        standin.Loader.bridge().livingDeath(this, source);
        // No loot drops and no death animation runs: the entity is removed at once, where
        // Minecraft keeps it for about 20 ticks.
        onDeathRemoval();
    }

    protected void onDeathRemoval() { remove(); }

    public void kill(ServerLevel level) {
        // Minecraft instead deals generic_kill damage through the hurt path.
        health = 0;
        die(damageSources().genericKill());
    }

    @Override
    protected void burn() {
        if (level instanceof ServerLevel sl) hurtServer(sl, damageSources().onFire(), 1);
    }

    @Override
    public void tick() {
        super.tick();
        updateEquipmentModifiers();
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
        if (isDeadOrDying() && !dead && level instanceof ServerLevel) die(damageSources().generic());
    }

    public void swing(InteractionHand hand) {}

    public boolean isSprinting() { return false; }
    public boolean isShiftKeyDown() { return false; }
    public boolean isNoAi() { return false; }

}
