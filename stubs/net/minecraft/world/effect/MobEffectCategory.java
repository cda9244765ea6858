// Stand-in for Minecraft (not served here): whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
