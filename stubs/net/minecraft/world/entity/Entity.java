// Stand-in for Minecraft (not served here): a thing in a level: id, UUID, position, rotation, velocity, tags, box.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    private float yRot, xRot, yHeadRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    /** Set when the server changed the velocity and clients must hear of it. */
    public boolean syncVelocity;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean removed;
    private Entity vehicle;
    private int fireTicks;
    protected boolean onGround;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z) { setPos(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float r) { yRot = r; }
    public void setXRot(float r) { xRot = r; }
    public void setYHeadRot(float r) { yHeadRot = r; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public float getBbWidth() { return type.width; }
    public float getBbHeight() { return type.height; }
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public AABB getBoundingBox() {
        double h = getBbWidth() / 2;
        return new AABB(x - h, y, z - h, x + h, y + getBbHeight(), z + h);
    }

    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> entityTags() { return tags; }

    public void setCustomName(Component name) { customName = name; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public void discard() { remove(); }

    public void remove() {
        removed = true;
        stopRiding();
        if (level != null) level.removeEntity(this);
    }

    public boolean isSpectator() { return false; }
    /**
     * Always false here; Minecraft compares scoreboard teams.
     */
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean onGround() { return onGround; }
    /**
     * Empty here: no fall distance is tracked, so there is no fall damage; Minecraft zeroes its
     * fall distance.
     */
    public void resetFallDistance() {}
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }

    public boolean startRiding(Entity mount, boolean force, boolean sendEvent) {
        // Only riding itself is refused; force and sendEvent are ignored, the mount keeps no
        // passenger list, and Minecraft's checks such as canRide are skipped.
        if (mount == this) return false;
        vehicle = mount;
        return true;
    }

    public void stopRiding() { vehicle = null; }

    public void igniteForSeconds(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }
    public void clearFire() { fireTicks = 0; }

    /**
     * A new set on each call; Minecraft returns the level's shared one.
     */
    public DamageSources damageSources() { return new DamageSources(); }

    /** One game tick: burn, then ride or move by the velocity and fall onto the ground. */
    public void tick() {
        tickCount++;
        if (fireTicks > 0) {
            fireTicks--;
            if (fireTicks % 20 == 0) burn();
        }
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else setPos(vehicle.x, vehicle.y + vehicle.getBbHeight() * 0.75, vehicle.z);
            return;
        }
        if (movesItself()) move();
    }

    /** Velocity moves the entity; gravity pulls it down to the ground; friction slows it. */
    protected void move() {
        // Only the ground height below is consulted: unlike Minecraft's move, there is no wall or
        // ceiling collision.
        double ground = level.groundBelow(x, y, z);
        boolean wasOnGround = y <= ground + 1.0E-6;
        Vec3 v = deltaMovement;
        if (!wasOnGround || v.y > 0) v = v.add(0, -0.08, 0);
        double ny = y + v.y;
        if (ny <= ground) {
            ny = ground;
            v = new Vec3(v.x, 0, v.z);
        }
        setPos(x + v.x, ny, z + v.z);
        onGround = ny <= level.groundBelow(x, ny, z) + 1.0E-6;
        double friction = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(v.x * friction, v.y * 0.98, v.z * friction);
        if (Math.abs(deltaMovement.x) < 0.003 && Math.abs(deltaMovement.z) < 0.003 && onGround) deltaMovement = Vec3.ZERO;
    }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    protected void burn() {}

    /** Whether this side runs the entity's movement; a client moves its own player. */
    protected boolean movesItself() { return true; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + String.format("%.1f, %.1f, %.1f", x, y, z) + "]";
    }
}
