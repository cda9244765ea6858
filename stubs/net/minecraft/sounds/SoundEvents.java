// Stand-in for Minecraft (not served here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("player_attack_sweep");
    public static final SoundEvent PLAYER_ATTACK_STRONG = of("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_CRIT = of("player_attack_crit");
    public static final SoundEvent TRIDENT_RETURN = of("trident_return");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = of("mace_smash_ground_heavy");
    public static final SoundEvent RAVAGER_ROAR = of("ravager_roar");
    public static final SoundEvent BLAZE_SHOOT = of("blaze_shoot");
    public static final SoundEvent GLASS_BREAK = of("glass_break");
    public static final SoundEvent EVOKER_CAST_SPELL = of("evoker_cast_spell");
    public static final SoundEvent BEACON_POWER_SELECT = of("beacon_power_select");
    public static final SoundEvent BEACON_ACTIVATE = of("beacon_activate");
    public static final SoundEvent RESPAWN_ANCHOR_SET_SPAWN = of("respawn_anchor_set_spawn");
    public static final SoundEvent PLAYER_LEVELUP = of("player_levelup");
    public static final SoundEvent ANVIL_USE = of("anvil_use");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("experience_orb_pickup");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("ender_dragon_growl");
    public static final SoundEvent WITHER_DEATH = of("wither_death");
    public static final SoundEvent PHANTOM_FLAP = of("phantom_flap");
    public static final SoundEvent PLAYER_HURT_SWEET_BERRY_BUSH = of("player_hurt_sweet_berry_bush");
    public static final SoundEvent ENDERMAN_TELEPORT = of("enderman_teleport");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("amethyst_block_chime");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("warden_sonic_boom");
    public static final SoundEvent VILLAGER_NO = of("villager_no");
    public static final SoundEvent WITHER_SHOOT = of("wither_shoot");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = of("illusioner_cast_spell");
    public static final SoundEvent END_PORTAL_FRAME_FILL = of("end_portal_frame_fill");
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(of("trident_thunder"));
    public static final Holder<SoundEvent> GENERIC_DRINK = Holder.direct(of("generic_drink"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("generic_explode"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(of("ui_button_click"));

    private static SoundEvent of(String name) {
        // Every underscore becomes a dot, so player_attack_sweep gives
        // minecraft:player.attack.sweep; Minecraft's ids carry a prefix such as entity. or block.
        // and keep some underscores, as in entity.player.hurt_sweet_berry_bush.
        return new SoundEvent(Identifier.withDefaultNamespace(name.replace('_', '.')));
    }

    private SoundEvents() {}
}
