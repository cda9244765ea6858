// Stand-in for Minecraft (not served here): why an entity was made.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, COMMAND, MOB_SUMMONED, TRIGGERED, LOAD, EVENT }
