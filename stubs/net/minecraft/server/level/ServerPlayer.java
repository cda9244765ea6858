// Stand-in for Minecraft (not served here): a player on the server: connection, messages, advancements, respawn point, travel.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.storage.LevelData;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;
    private final Set<ResourceKey<Recipe<?>>> recipes = new HashSet<>();
    private RespawnConfig respawnConfig;

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name);
        this.server = server;
        this.uuid = uuid;
        this.advancements = new PlayerAdvancements(server, this);
        this.connection = new ServerGamePacketListenerImpl(new Connection(), this);
    }

    @Override public ServerLevel level() { return (ServerLevel) level; }
    public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }

    public void sendSystemMessage(Component message) {
        // Printed to the console; Minecraft sends it to the player's client.
        standin.Console.line("[chat] " + message.getString());
    }

    public void sendOverlayMessage(Component message) {
        standin.Console.line("[actionbar] " + message.getString());
    }

    /**
     * Only recorded; Minecraft also unlocks the recipes in the client's recipe book.
     */
    public void awardRecipesByKey(List<ResourceKey<Recipe<?>>> keys) { recipes.addAll(keys); }

    /**
     * The message flag is ignored; Minecraft tells the player the respawn point was set.
     */
    public void setRespawnPosition(RespawnConfig config, boolean message) { respawnConfig = config; }
    public RespawnConfig getRespawnConfig() { return respawnConfig; }

    /** Moves the player, between levels too; an empty relative set makes everything absolute. */
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<Relative> relative,
            float yaw, float pitch, boolean resetCamera) {
        if (to != level) {
            level.removeEntity(this);
            level = to;
            to.addPlayer(this);
        }
        connection.teleport(relative.contains(Relative.X) ? getX() + x : x, relative.contains(Relative.Y) ? getY() + y : y,
                relative.contains(Relative.Z) ? getZ() + z : z, yaw, pitch);
        return true;
    }

    /**
     * The randomly and thrower flags are ignored and the item gets no motion; Minecraft uses them
     * to throw the item and to mark who dropped it.
     */
    public ItemEntity createItemStackToDrop(ItemStack stack, boolean randomly, boolean thrower) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack.copy());
        e.setPickUpDelay(40);
        stack.setCount(0);
        return e;
    }

    /**
     * Does nothing here; Minecraft sends the player's abilities to the client.
     */
    public void onUpdateAbilities() {}

    /** With a client attached, the client moves the player and tells the server where it is. */
    @Override protected boolean movesItself() { return !connection.connection.isConnected(); }

    @Override
    public void teleportTo(double x, double y, double z) {
        connection.teleport(x, y, z, getYRot(), getXRot());
    }

    @Override
    public void tick() {
        super.tick();
        // Velocity the server set reaches the client, which moves the player.
        if (syncVelocity) {
            syncVelocity = false;
            connection.send(new net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket(getId(), getDeltaMovement()));
        }
    }

    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (!wasDead) standin.Console.line("[chat] " + getScoreboardName() + " died");
    }
}
