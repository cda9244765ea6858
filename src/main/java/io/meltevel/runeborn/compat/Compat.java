package io.meltevel.runeborn.compat;

import io.meltevel.runeborn.core.weapon.WeaponClass;
import io.meltevel.runeborn.mc.Fx;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.PowerParticleOption;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

/**
 * The single, named home for volatile Minecraft API. Every function here is shaped the way the
 * code wants to read ("give this player that item"), so when the underlying call changes, the
 * edit lands here.
 */
public final class Compat {

  /** Root key content items store state under in their data components. */
  private static final String STACK_ROOT = "runeborn";

  private Compat() {
  }

  // === Resources ================================================================================

  /** Namespace-qualified resource location: {@code Compat.id("axe")} is {@code runeborn:axe}. */
  public static Identifier id(String path) {
    // This must stay the same string as STACK_ROOT.
    return Identifier.fromNamespaceAndPath("runeborn", path);
  }

  public static String entityTypeId(Entity entity) {
    return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
  }

  /** A dimension id string ({@code minecraft:overworld}) for records and configs. */
  public static String dimensionId(Level level) {
    return level.dimension().identifier().toString();
  }

  /** Registry id of the biome at a position, {@code minecraft:plains} when it has no key. */
  public static String biomeId(ServerLevel level, BlockPos pos) {
    // A biome holder without a registry key falls back to plains.
    return level.getBiome(pos).unwrapKey()
        .map(k -> k.identifier().toString())
        .orElse("minecraft:plains");
  }

  // === Worlds ===================================================================================

  /** The live world for a dimension id, or null if the id is invalid or the world isn't loaded. */
  public static ServerLevel level(MinecraftServer server, String dimensionId) {
    // A malformed id gives null here. An id that parses but names an unloaded world gives null
    // from getLevel.
    var loc = Identifier.tryParse(dimensionId);
    if (loc == null) {
      return null;
    }
    return server.getLevel(ResourceKey.create(Registries.DIMENSION, loc));
  }

  public static BlockPos spawnPos(ServerLevel level) {
    return level.getRespawnData().pos();
  }

  /** Highest solid block at a column — the surface, ignoring leaves. */
  public static int surface(ServerLevel level, int x, int z) {
    // The heightmap gives the first y above the highest motion-blocking non-leaf block. Grass at y
    // 63 returns 64, where an entity would stand.
    return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
  }

  public static boolean isNight(ServerLevel level) {
    return level.isDarkOutside();
  }

  // === Entities =================================================================================

  public static java.util.Set<String> tags(Entity entity) {
    return entity.entityTags();
  }

  /**
   * Create (but do not spawn) an entity of the given type id in the given world, or null when the
   * id is unknown. The caller positions and adds it.
   */
  public static Entity create(ServerLevel level, String entityTypeId) {
    var loc = Identifier.tryParse(entityTypeId);
    if (loc == null) {
      return null;
    }
    // An unknown type id gives null, and so can create itself.
    return BuiltInRegistries.ENTITY_TYPE.getOptional(loc)
        .map(type -> type.create(level, EntitySpawnReason.MOB_SUMMONED))
        .orElse(null);
  }

  /** Launch an entity by setting its velocity and syncing it to clients (dashes, leaps, dodges). */
  public static void push(Entity entity, Vec3 velocity) {
    entity.setDeltaMovement(velocity);
    // Without this flag, velocity set on the server is not sent to clients, so a player would not
    // see the launch.
    entity.syncVelocity = true;
  }

  /** Snap an entity's rotation to face a target. */
  public static void face(Entity entity, Entity target) {
    double dx = target.getX() - entity.getX();
    double dz = target.getZ() - entity.getZ();
    double dy = target.getEyeY() - entity.getEyeY();
    // 57.2957763671875 converts radians to degrees. Subtracting 90 turns the math angle into
    // Minecraft yaw, where 0 faces +Z: a target due +Z (dx 0, dz 1) gives 90 - 90 = 0, and a
    // target due +X gives -90.
    float yaw = (float) (Mth.atan2(dz, dx) * 57.2957763671875) - 90.0F;
    // The sign is flipped because looking up is negative pitch: a target 1 block higher at 1 block
    // of horizontal distance gives -45.
    float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875);
    if (entity instanceof ServerPlayer player) {
      // Players are rotated through their connection, not the entity accessors.
      player.connection.teleport(player.getX(), player.getY(), player.getZ(), yaw, pitch);
    } else {
      entity.setYRot(yaw);
      entity.setXRot(pitch);
      entity.setYHeadRot(yaw);
    }
  }

  /** Seat {@code rider} on {@code mount}. */
  public static void ride(Entity rider, Entity mount) {
    rider.startRiding(mount, true, true);
  }

  /** Whether the PvP game rule is on in the attacker's server world. */
  public static boolean pvpAllowed(LivingEntity attacker) {
    // A non-server level always counts as PvP off.
    return attacker.level() instanceof ServerLevel level
        && level.getGameRules().get(GameRules.PVP);
  }

  /** Entities that are never targets: armor stands and spectators. */
  public static boolean isIgnoredTarget(Entity entity) {
    return entity instanceof ArmorStand || entity.isSpectator();
  }

  /** Put an item in a mob's main hand and keep it from dropping. */
  public static void equip(Mob mob, ItemStack stack) {
    mob.setItemSlot(EquipmentSlot.MAINHAND, stack);
    mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
  }

  /** Boss setup: no gear drops, and piglins never zombify. */
  public static void prepareBoss(Mob mob) {
    if (mob instanceof AbstractPiglin piglin) {
      piglin.setImmuneToZombification(true);
    }
    // Every slot is covered, armor included, not just the hands.
    for (EquipmentSlot slot : EquipmentSlot.values()) {
      mob.setDropChance(slot, 0.0F);
    }
  }

  // === Combat ===================================================================================

  /** Hurt an entity in its own server world; returns whether damage was actually dealt. */
  public static boolean hurt(LivingEntity target, DamageSource source, float amount) {
    // On a client-side level this returns false and deals no damage.
    return target.level() instanceof ServerLevel level && target.hurtServer(level, source, amount);
  }

  /** The damage source for an ordinary attack by a player or a mob. */
  public static DamageSource attackSource(LivingEntity attacker) {
    if (attacker instanceof Player player) {
      return player.damageSources().playerAttack(player);
    }
    return attacker.damageSources().mobAttack(attacker);
  }

  /** An indirect-magic source attributed to the attacker. */
  public static DamageSource magicSource(LivingEntity attacker) {
    return attacker.damageSources().indirectMagic(attacker, attacker);
  }

  public static DamageSource genericMagic(Entity target) {
    return target.damageSources().magic();
  }

  public static boolean isFire(DamageSource source) {
    return source.is(DamageTypeTags.IS_FIRE);
  }

  public static boolean isMagic(DamageSource source) {
    return source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC);
  }

  /** Damage tagged to bypass invulnerability. */
  public static boolean bypassesInvulnerability(DamageSource source) {
    return source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
  }

  public static boolean isUndead(LivingEntity entity) {
    return entity.is(EntityTypeTags.UNDEAD);
  }

  public static void ignite(Entity target, int seconds) {
    target.igniteForSeconds(seconds);
  }

  /** Spawn a lightning bolt; a cosmetic bolt is visual only. */
  public static void lightning(ServerLevel level, Vec3 pos, boolean cosmetic) {
    // create can return null; then no bolt is spawned.
    var bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
    if (bolt != null) {
      // The position is set before the bolt is added to the world.
      bolt.snapTo(pos.x, pos.y, pos.z);
      bolt.setVisualOnly(cosmetic);
      level.addFreshEntity(bolt);
    }
  }

  /** Particles shaped like the block underfoot. Nothing happens over air. */
  public static void blockBurst(ServerLevel level, Vec3 at, double radius, int count) {
    // Sampling half a block below finds the block underfoot: at y 64.0 the sample is 63.5, which
    // is block 63.
    var below = BlockPos.containing(at.x, at.y - 0.5, at.z);
    var state = level.getBlockState(below);
    if (state.isAir()) {
      return;
    }
    // The particles start 0.1 above the feet. They spread 0.4 of the radius horizontally and 0.1
    // vertically.
    level.sendParticles(
        new BlockParticleOption(ParticleTypes.BLOCK, state),
        at.x, at.y + 0.1, at.z, count, radius * 0.4, 0.1, radius * 0.4, 0.15);
  }

  // === Effects ==================================================================================

  private static Holder<MobEffect> effect(Fx.E id) {
    return switch (id) {
      case SLOWNESS -> MobEffects.SLOWNESS;
      case POISON -> MobEffects.POISON;
      case WITHER -> MobEffects.WITHER;
      case REGENERATION -> MobEffects.REGENERATION;
      case RESISTANCE -> MobEffects.RESISTANCE;
      case STRENGTH -> MobEffects.STRENGTH;
      case SPEED -> MobEffects.SPEED;
      case WEAKNESS -> MobEffects.WEAKNESS;
      case BLINDNESS -> MobEffects.BLINDNESS;
      case DARKNESS -> MobEffects.DARKNESS;
      case FIRE_RESISTANCE -> MobEffects.FIRE_RESISTANCE;
      case ABSORPTION -> MobEffects.ABSORPTION;
      case GLOWING -> MobEffects.GLOWING;
      case LEVITATION -> MobEffects.LEVITATION;
      case SLOW_FALLING -> MobEffects.SLOW_FALLING;
      case NAUSEA -> MobEffects.NAUSEA;
      case HASTE -> MobEffects.HASTE;
      case MINING_FATIGUE -> MobEffects.MINING_FATIGUE;
    };
  }

  /**
   * Apply a status effect. {@code ticks < 0} means infinite, and an infinite effect is not
   * visible.
   */
  public static void addEffect(LivingEntity entity, Fx.E id, int ticks, int amplifier) {
    // Any negative input is folded to -1, which MobEffectInstance treats as infinite.
    int duration = ticks < 0 ? -1 : ticks;
    // The last argument is visibility, so infinite effects show no particles. Ambient is always
    // false.
    entity.addEffect(new MobEffectInstance(effect(id), duration, amplifier, false, ticks >= 0));
  }

  /** Strip every harmful effect and put out fire. */
  public static void clearHarmful(LivingEntity entity) {
    // Effects are collected first and removed after the loop, because removing them inside the
    // loop would change the collection being iterated.
    java.util.List<Holder<MobEffect>> remove = new java.util.ArrayList<>();
    for (MobEffectInstance inst : entity.getActiveEffects()) {
      if (inst.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
        remove.add(inst.getEffect());
      }
    }
    remove.forEach(entity::removeEffect);
    entity.clearFire();
  }

  // === Attributes ===============================================================================

  private static Holder<Attribute> attribute(Fx.A id) {
    return switch (id) {
      case MAX_HEALTH -> Attributes.MAX_HEALTH;
      case ATTACK_DAMAGE -> Attributes.ATTACK_DAMAGE;
      case ATTACK_SPEED -> Attributes.ATTACK_SPEED;
      case KNOCKBACK_RESISTANCE -> Attributes.KNOCKBACK_RESISTANCE;
      case LUCK -> Attributes.LUCK;
      case MOVEMENT_SPEED -> Attributes.MOVEMENT_SPEED;
      case ARMOR -> Attributes.ARMOR;
      case SCALE -> Attributes.SCALE;
      // ENTITY_REACH maps to the interaction-range attribute.
      case ENTITY_REACH -> Attributes.ENTITY_INTERACTION_RANGE;
      case FOLLOW_RANGE -> Attributes.FOLLOW_RANGE;
    };
  }

  /**
   * Set a stable named modifier on an attribute ({@code amount == 0} removes it). Keyed by {@code
   * id} so setting it again replaces, never stacks.
   *
   * @param multiplyBase multiply the base value (e.g. {@code 0.2} → +20%) vs add a flat.
   */
  public static void setModifier(LivingEntity entity, Fx.A attr, String id, double amount,
                                 boolean multiplyBase) {
    AttributeInstance inst = entity.getAttribute(attribute(attr));
    if (inst == null) {
      return;
    }
    // Ids are namespaced under runeborn, so callers passing the same string share one modifier
    // slot.
    var loc = id(id);
    // Adding a modifier whose id is already present is rejected, so the old one is removed first.
    // This also makes an amount of zero a plain removal.
    inst.removeModifier(loc);
    if (amount != 0) {
      inst.addPermanentModifier(new AttributeModifier(loc, amount,
          multiplyBase ? AttributeModifier.Operation.ADD_MULTIPLIED_BASE
              : AttributeModifier.Operation.ADD_VALUE));
    }
  }

  /** Set an attribute's BASE value. */
  public static void setBase(LivingEntity entity, Fx.A attr, double value) {
    AttributeInstance inst = entity.getAttribute(attribute(attr));
    if (inst != null) {
      inst.setBaseValue(value);
    }
  }

  /** An attribute's BASE value, or 0 when the entity lacks the attribute. */
  public static double attrBase(LivingEntity entity, Fx.A attr) {
    AttributeInstance inst = entity.getAttribute(attribute(attr));
    // A missing attribute and a real base of 0 read the same.
    return inst == null ? 0 : inst.getBaseValue();
  }

  /** An attribute's current VALUE (base plus modifiers), or 0 when the entity lacks it. */
  public static double attrValue(LivingEntity entity, Fx.A attr) {
    AttributeInstance inst = entity.getAttribute(attribute(attr));
    return inst == null ? 0 : inst.getValue();
  }

  public static double luck(Player player) {
    return player.getLuck();
  }

  // === Particles ================================================================================

  private static ParticleOptions particle(Fx.P id) {
    return switch (id) {
      case FLAME -> ParticleTypes.FLAME;
      case SOUL_FIRE -> ParticleTypes.SOUL_FIRE_FLAME;
      case SMOKE -> ParticleTypes.SMOKE;
      case LARGE_SMOKE -> ParticleTypes.LARGE_SMOKE;
      case CLOUD -> ParticleTypes.CLOUD;
      case CRIT -> ParticleTypes.CRIT;
      case MAGIC_CRIT -> ParticleTypes.ENCHANTED_HIT;
      case END_ROD -> ParticleTypes.END_ROD;
      case SWEEP -> ParticleTypes.SWEEP_ATTACK;
      case EXPLOSION -> ParticleTypes.EXPLOSION;
      case EXPLOSION_BIG -> ParticleTypes.EXPLOSION_EMITTER;
      // Dragon breath needs a power option rather than a bare type.
      case DRAGON_BREATH -> PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 1.0F);
      case GLOW -> ParticleTypes.GLOW;
      case WITCH -> ParticleTypes.WITCH;
      case DAMAGE -> ParticleTypes.DAMAGE_INDICATOR;
      case LAVA -> ParticleTypes.LAVA;
      case ASH -> ParticleTypes.ASH;
      case WHITE_ASH -> ParticleTypes.WHITE_ASH;
      case SNOWFLAKE -> ParticleTypes.SNOWFLAKE;
      case TOTEM -> ParticleTypes.TOTEM_OF_UNDYING;
      case FIREWORK -> ParticleTypes.FIREWORK;
      case SONIC_BOOM -> ParticleTypes.SONIC_BOOM;
      case ENCHANT -> ParticleTypes.ENCHANT;
      case CHERRY -> ParticleTypes.CHERRY_LEAVES;
      case SCULK_SOUL -> ParticleTypes.SCULK_SOUL;
      case DRIP_LAVA -> ParticleTypes.DRIPPING_LAVA;
      case POOF -> ParticleTypes.POOF;
      case HAPPY -> ParticleTypes.HAPPY_VILLAGER;
      case WAX_ON -> ParticleTypes.WAX_ON;
      case PORTAL -> ParticleTypes.PORTAL;
      case REVERSE_PORTAL -> ParticleTypes.REVERSE_PORTAL;
      case SOUL -> ParticleTypes.SOUL;
      // SPARK and ELECTRIC map to the same particle.
      case SPARK, ELECTRIC -> ParticleTypes.ELECTRIC_SPARK;
    };
  }

  public static void particles(ServerLevel level, Fx.P id, double x, double y, double z,
                               int count, double dx, double dy, double dz, double speed) {
    level.sendParticles(particle(id), x, y, z, count, dx, dy, dz, speed);
  }

  /** A particle effect shown to ONE player only. */
  public static void particlesFor(ServerPlayer player, Fx.P id, double x, double y, double z,
                                  int count, double dx, double dy, double dz, double speed) {
    player.level().sendParticles(player, particle(id), true, false, x, y, z, count, dx, dy, dz, speed);
  }

  /** Dust particles shown to ONE player only. */
  public static void dustFor(ServerPlayer player, int color, float size, double x, double y,
                             double z, int count, double dx, double dy) {
    // dx is the horizontal spread on both x and z, and the speed is always 0.
    player.level().sendParticles(player, dustOf(color, size), true, false, x, y, z, count,
        dx, dy, dx, 0.0D);
  }

  /** A tinted, sized dust particle. */
  public static void dust(ServerLevel level, int rgb, float size, double x, double y, double z,
                          int count, double spread) {
    level.sendParticles(dustOf(rgb, size), x, y, z, count, spread, spread, spread, 0.0);
  }

  private static DustParticleOptions dustOf(int rgb, float size) {
    // Masking keeps 24-bit RGB and drops any alpha bits, so 0xFF112233 becomes 0x112233. Size is
    // clamped to 0.01..4.0, so 10 becomes 4.
    return new DustParticleOptions(rgb & 0xFFFFFF, Math.max(0.01F, Math.min(4.0F, size)));
  }

  // === Sound ====================================================================================

  private static SoundEvent sound(Fx.S id) {
    return switch (id) {
      case SWING -> SoundEvents.PLAYER_ATTACK_SWEEP;
      case HEAVY_SWING -> SoundEvents.PLAYER_ATTACK_STRONG;
      case HIT_CRIT -> SoundEvents.PLAYER_ATTACK_CRIT;
      case BLADE_DRAW -> SoundEvents.TRIDENT_RETURN;
      case SLAM -> SoundEvents.MACE_SMASH_GROUND_HEAVY;
      case ROAR -> SoundEvents.RAVAGER_ROAR;
      // Some sounds are registry holders and must be unwrapped with value().
      case THUNDER -> SoundEvents.TRIDENT_THUNDER.value();
      case FIRE_WHOOSH -> SoundEvents.BLAZE_SHOOT;
      case FROST -> SoundEvents.GLASS_BREAK;
      case MAGIC_CAST -> SoundEvents.EVOKER_CAST_SPELL;
      case HEAL -> SoundEvents.BEACON_POWER_SELECT;
      case SHRINE_KINDLE -> SoundEvents.BEACON_ACTIVATE;
      case SHRINE_REST -> SoundEvents.RESPAWN_ANCHOR_SET_SPAWN;
      case LEVEL_UP -> SoundEvents.PLAYER_LEVELUP;
      case SMITH -> SoundEvents.ANVIL_USE;
      case BUY -> SoundEvents.EXPERIENCE_ORB_PICKUP;
      case BOSS_SPAWN -> SoundEvents.ENDER_DRAGON_GROWL;
      case BOSS_DEATH -> SoundEvents.WITHER_DEATH;
      case DODGE -> SoundEvents.PHANTOM_FLAP;
      case BLEED -> SoundEvents.PLAYER_HURT_SWEET_BERRY_BUSH;
      case TELEPORT -> SoundEvents.ENDERMAN_TELEPORT;
      // RUNES_PICKUP and CHIME share one sound.
      case RUNES_PICKUP -> SoundEvents.AMETHYST_BLOCK_CHIME;
      case CHIME -> SoundEvents.AMETHYST_BLOCK_CHIME;
      case DRINK -> SoundEvents.GENERIC_DRINK.value();
      case EXPLODE -> SoundEvents.GENERIC_EXPLODE.value();
      case BEAM -> SoundEvents.WARDEN_SONIC_BOOM;
      case DENY -> SoundEvents.VILLAGER_NO;
      case WITHER -> SoundEvents.WITHER_SHOOT;
      case GRAVITY -> SoundEvents.ILLUSIONER_CAST_SPELL;
      case SHARD -> SoundEvents.END_PORTAL_FRAME_FILL;
    };
  }

  public static void sound(Level level, double x, double y, double z, Fx.S id,
                           float volume, float pitch) {
    // A null player means everyone in range hears it, the source included.
    level.playSound(null, x, y, z, sound(id), SoundSource.PLAYERS, volume, pitch);
  }

  // === Players ==================================================================================

  public static void actionBar(ServerPlayer player, Component message) {
    player.sendOverlayMessage(message);
  }

  /** Give an item, dropping it at the player if the inventory is full. */
  public static void give(ServerPlayer player, ItemStack stack) {
    // add removes what it stores from the stack. Something is dropped only when add fails and
    // something is still left in the stack.
    if (!player.getInventory().add(stack) && !stack.isEmpty()) {
      var drop = player.createItemStackToDrop(stack, false, false);
      if (drop != null) {
        player.level().addFreshEntity(drop);
      }
    }
  }

  public static void teleport(ServerPlayer player, ServerLevel level, double x, double y, double z,
                              float yaw, float pitch) {
    // An empty relative set makes every coordinate and angle absolute.
    player.teleportTo(level, x, y, z, java.util.Set.of(), yaw, pitch, false);
  }

  /** Set the player's respawn point at a block in a world. */
  public static void setRespawn(ServerPlayer player, ServerLevel level, BlockPos pos, float yaw) {
    player.setRespawnPosition(new ServerPlayer.RespawnConfig(
        new LevelData.RespawnData(
            GlobalPos.of(level.dimension(), pos), yaw, 0f), true), false);
  }

  /** Start a visible cooldown sweep on an item. */
  public static void itemCooldown(Player player, ItemStack stack, int ticks) {
    // Empty stacks are skipped and get no cooldown.
    if (!stack.isEmpty()) {
      player.getCooldowns().addCooldown(stack, ticks);
    }
  }

  /** The player's held slot. */
  public static int selectedSlot(Player player) {
    return player.getInventory().getSelectedSlot();
  }

  // === Item stack state (nested under the {@code runeborn} root key) ============================

  private static CompoundTag root(ItemStack stack) {
    CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
    // Reads go through a copy, so writing into the returned tag never changes the stack; only
    // setStackInt and setStackString write back. A stack with no custom data or no root key reads
    // as an empty tag, so every lookup returns its fallback.
    return data.copyTag().getCompoundOrEmpty(STACK_ROOT);
  }

  public static int stackInt(ItemStack stack, String key, int fallback) {
    CompoundTag tag = root(stack);
    return tag.getIntOr(key, fallback);
  }

  public static void setStackInt(ItemStack stack, String key, int value) {
    CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
      CompoundTag r = tag.getCompoundOrEmpty(STACK_ROOT);
      r.putInt(key, value);
      tag.put(STACK_ROOT, r);
    });
  }

  public static String stackString(ItemStack stack, String key, String fallback) {
    CompoundTag tag = root(stack);
    return tag.getStringOr(key, fallback);
  }

  public static void setStackString(ItemStack stack, String key, String value) {
    CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
      CompoundTag r = tag.getCompoundOrEmpty(STACK_ROOT);
      r.putString(key, value);
      tag.put(STACK_ROOT, r);
    });
  }

  // === Items vs. the rune-class catalog =========================================================

  /**
   * The rune class a plain vanilla weapon carries: swords are straight swords, axes are axes,
   * tridents and spears are spears, the mace is a hammer — everything else is unclassed (null).
   */
  public static WeaponClass vanillaWeaponClass(ItemStack stack) {
    if (stack.is(ItemTags.SWORDS)) {
      return WeaponClass.STRAIGHT_SWORD;
    }
    if (stack.is(ItemTags.AXES)) {
      return WeaponClass.AXE;
    }
    if (stack.is(ItemTags.SPEARS) || stack.getItem() instanceof TridentItem) {
      return WeaponClass.SPEAR;
    }
    if (stack.getItem() instanceof MaceItem) {
      return WeaponClass.HAMMER;
    }
    return null;
  }

  /**
   * A stack's attack damage — base 1 plus every {@code ADD_VALUE} main-hand attack-damage modifier
   * its data components carry.
   */
  public static double attackDamage(ItemStack stack) {
    ItemAttributeModifiers mods = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS,
        ItemAttributeModifiers.EMPTY);
    // A fist deals 1. Empty or missing modifiers give 1.0, and a stack with one +5 main-hand
    // modifier gives 6.0.
    double total = 1.0; // base fist
    for (ItemAttributeModifiers.Entry entry : mods.modifiers()) {
      // Multiplied modifiers and modifiers for other slots are skipped, so they never count toward
      // the total.
      if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)
          && entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE
          && entry.slot().test(EquipmentSlot.MAINHAND)) {
        total += entry.modifier().amount();
      }
    }
    return total;
  }

  /** A plain iron sword. */
  public static ItemStack vanillaSword() {
    return new ItemStack(Items.IRON_SWORD);
  }

  // === Commands =================================================================================

  public static boolean isOperator(CommandSourceStack source) {
    return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
  }

  /** Feedback to the sender only, not broadcast to other operators. */
  public static void feedback(CommandSourceStack source, Component message) {
    // false means the message is not broadcast to other operators.
    source.sendSuccess(() -> message, false);
  }

  /**
   * Run a command with the server's command source, output suppressed.
   *
   * @return true when the command parsed fully and was run; false when it doesn't exist or was
   *     garbled.
   */
  public static boolean runCommand(ServerPlayer player, String command) {
    // The player only locates the server. The command runs with the server's own source, not with
    // the player's permissions or position.
    MinecraftServer server = player.level().getServer();
    CommandSourceStack source =
        server.createCommandSourceStack().withSuppressedOutput();
    var parse = server.getCommands().getDispatcher().parse(command, source);
    // canRead means input was left unconsumed. A non-empty exception map means some node failed to
    // parse. Either case returns false before anything runs.
    if (parse.getReader().canRead() || !parse.getExceptions().isEmpty()) {
      return false; // trailing junk or no parse tree: the command does not exist as typed
    }
    server.getCommands().performCommand(parse, command);
    return true;
  }

  // === Recipes & advancements ====================================================================

  public static void grantAdvancement(ServerPlayer player, String path) {
    AdvancementHolder holder = player.level().getServer()
        .getAdvancements().get(id(path));
    if (holder != null) {
      // This only takes effect if the advancement defines a criterion named "granted". An unknown
      // advancement id does nothing.
      player.getAdvancements().award(holder, "granted");
    }
  }

  public static void unlockRecipes(ServerPlayer player, List<String> recipePaths) {
    List<ResourceKey<Recipe<?>>> keys = new java.util.ArrayList<>();
    for (String path : recipePaths) {
      // Every path is taken as a runeborn id, and nothing checks that the recipe exists.
      keys.add(ResourceKey.create(Registries.RECIPE, id(path)));
    }
    player.awardRecipesByKey(keys);
  }
}
