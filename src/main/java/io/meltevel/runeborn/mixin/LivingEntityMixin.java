/*
 * Hooks the server-side hurt path of every living entity so damage is rescaled or cancelled
 * through Combat.incoming and then reported to Combat.afterDamage. The two HEAD hooks share one
 * computed amount through the pending and adjusted memo fields. The health snapshot taken at HEAD
 * lets the RETURN hook measure the damage actually applied.
 */
package io.meltevel.runeborn.mixin;

import io.meltevel.runeborn.mc.Combat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Incoming-damage interception for every living thing, all via {@link Combat}.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * True only between the first and second HEAD hook of one hurtServer call, while a computed
     * amount waits to be reused.
     */
    @Unique private boolean runeborn$pending;
    /**
     * Result of Combat.incoming for the current hit; a negative value means the hit is cancelled.
     */
    @Unique private float runeborn$adjusted;
    /**
     * Health read at HEAD, compared with health at RETURN to get the damage really dealt.
     */
    @Unique private float runeborn$healthBefore;

    /**
     * The first of the two HEAD hooks runs Combat.incoming and caches the result;
     * the second reuses the cached result, so scaling can never compound.
     */
    @Unique
    private float runeborn$take(DamageSource source, float amount) {
        // Second hook of the pair: consume the memo so the next hurtServer call computes afresh.
        if (runeborn$pending) {
            runeborn$pending = false;
            return runeborn$adjusted;
        }
        // First hook of the pair: Combat.incoming runs once per hit here.
        runeborn$adjusted = Combat.incoming((LivingEntity) (Object) this, source, amount);
        runeborn$pending = true;
        return runeborn$adjusted;
    }

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void runeborn$beforeHurt(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Either HEAD hook may run first; runeborn$take hands both the same value.
        float adjusted = runeborn$take(source, amount);
        if (adjusted < 0) {
            runeborn$pending = false;   // the damage never happens — release the memo
            cir.setReturnValue(false);
            return;
        }
        runeborn$healthBefore = ((LivingEntity) (Object) this).getHealth();
    }

    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
    private float runeborn$scaleHurt(float amount, ServerLevel level, DamageSource source) {
        // A negative value means cancelled; the original amount is kept because the Inject hook
        // returns false before the body uses it.
        float adjusted = runeborn$take(source, amount);
        return adjusted < 0 ? amount : adjusted;   // cancellation already returned at HEAD
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void runeborn$afterHurt(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Only hits that succeeded are reported. The health drop is clamped at zero, so 20 to 14
        // health reports 6.
        if (cir.getReturnValueZ()) {
            LivingEntity self = (LivingEntity) (Object) this;
            Combat.afterDamage(self, source, Math.max(0, runeborn$healthBefore - self.getHealth()));
        }
    }
}
