package io.meltevel.runeborn.mc;

import io.meltevel.runeborn.compat.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Target gathering by shape. Every method excludes the caster, allies, and anything marked ignored. */
public final class Targets {

    /** Whether {@code e} is a sensible rune target for {@code attacker} — alive, not an ally, not marked ignored. */
    public static boolean hostile(LivingEntity attacker, Entity e) {
        // Rejects non-living entities, the attacker itself, dead entities and anything Compat
        // marks as ignored before any ally or mode checks.
        if (!(e instanceof LivingEntity le) || e == attacker || !le.isAlive() || io.meltevel.runeborn.compat.Compat.isIgnoredTarget(e)) return false;
        if (e.isAlliedTo(attacker) || attacker.isAlliedTo(e)) return false;
        if (e instanceof Player p) {
            // Creative and spectator players are never targets, whatever the PvP setting.
            if (p.isCreative() || p.isSpectator()) return false;
            // A player may only target another player when PvP is allowed.
            return !(attacker instanceof Player) || Compat.pvpAllowed(attacker);
        }
        // A player hits monsters, and any other mob only while that mob is targeting this player,
        // so passive animals are skipped.
        if (attacker instanceof Player) return e instanceof Enemy || (e instanceof Mob m && m.getTarget() == attacker);
        // A non-player attacker only ever hits the mob it is itself targeting; a non-mob attacker
        // hits no mobs.
        return e instanceof Mob m && ((attacker instanceof Mob am) && am.getTarget() == m) ;
    }

    /** Everything hostile inside a sphere of the given radius around {@code center}. */
    public static List<LivingEntity> around(LivingEntity source, Vec3 center, double radius) {
        // The cast assumes a server-side caller; on a client level it throws ClassCastException.
        ServerLevel level = (ServerLevel) source.level();
        AABB box = new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, e -> hostile(source, e))) {
            // The radius is padded by the entity's width so large mobs whose edge is in range
            // count, e.g. radius 3 and width 1.4 accept centres within 4.4 blocks.
            if (e.getBoundingBox().getCenter().distanceToSqr(center) <= (radius + e.getBbWidth()) * (radius + e.getBbWidth())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Everything hostile inside a forward cone along the source's facing, out to {@code range}. */
    public static List<LivingEntity> cone(LivingEntity source, double range, double degrees) {
        Vec3 origin = source.position();
        Vec3 look = flatLook(source);
        // Cosine of the half-angle, so a 90 degree cone accepts dot products of about 0.707 or
        // more.
        double half = Math.cos(Math.toRadians(degrees / 2.0));
        List<LivingEntity> out = new ArrayList<>();
        // The candidate sphere sits at mid-height and is one block larger than the cone, so
        // entities at the cone's edge reach the angle test.
        for (LivingEntity e : around(source, origin.add(0, source.getBbHeight() * 0.5, 0), range + 1.0)) {
            Vec3 to = e.position().subtract(origin);
            // Height is dropped so the angle depends only on horizontal direction.
            Vec3 flat = new Vec3(to.x, 0, to.z);
            double d = flat.length();
            // right on top of you counts regardless of facing
            if ((d < 1.2 || flat.normalize().dot(look) >= half) && d <= range + e.getBbWidth()) {
                out.add(e);
            }
        }
        return out;
    }

    /** Hostiles hit along a straight ray from the eyes, nearest first. */
    public static List<LivingEntity> line(LivingEntity source, double range, double width) {
        Vec3 from = source.getEyePosition();
        Vec3 to = from.add(source.getLookAngle().scale(range));
        return segment(source, from, to, width);
    }

    /** Entities along a segment, nearest first; {@code width} fattens the ray. */
    public static List<LivingEntity> segment(LivingEntity source, Vec3 from, Vec3 to, double width) {
        ServerLevel level = (ServerLevel) source.level();
        // Inflated beyond the ray width so entities whose fattened boxes reach the segment are
        // part of the query.
        AABB box = new AABB(from, to).inflate(width + 1.0);
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, e -> hostile(source, e))) {
            AABB bb = e.getBoundingBox().inflate(width);
            // The contains check counts entities whose fattened box already holds the start point.
            if (bb.contains(from) || bb.clip(from, to).isPresent()) out.add(e);
        }
        // Sorted by distance from the start to each entity's position, not to where the ray meets
        // it.
        out.sort(java.util.Comparator.comparingDouble(e -> e.distanceToSqr(from)));
        return out;
    }

    /** First living thing on the source's look ray, up to the first solid block, or {@code null}. */
    public static LivingEntity ray(LivingEntity source, double range) {
        Vec3 from = source.getEyePosition();
        // Ending at the first solid block keeps targets behind walls out.
        Vec3 to = point(source, range);
        // Only hostile entities count, so allies on the ray are passed through.
        List<LivingEntity> hits = segment(source, from, to, 0.35);
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** Where the look ray hits a solid block, or its end point if it hits nothing within {@code range}. */
    public static Vec3 point(LivingEntity source, double range) {
        Vec3 from = source.getEyePosition();
        Vec3 to = from.add(source.getLookAngle().scale(range));
        // Fluids are ignored, so the ray passes through water and lava.
        net.minecraft.world.phys.BlockHitResult hit = source.level().clip(new net.minecraft.world.level.ClipContext(
                from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, source));
        return hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS ? to : hit.getLocation();
    }

    /** Ray target's position, else the ground under the looked-at point. */
    public static Vec3 aim(LivingEntity source, double range) {
        LivingEntity e = ray(source, range);
        if (e != null) return e.position();
        return ground(source, point(source, range));
    }

    /** Snaps a point down to the ground block below it, searching up to 8 blocks down. */
    public static Vec3 ground(LivingEntity source, Vec3 point) {
        net.minecraft.world.phys.Vec3 down = point.add(0, -8, 0);
        // Starting half a block up lets a point lying on a surface still hit that block's top;
        // with nothing below, the point is returned unchanged.
        net.minecraft.world.phys.BlockHitResult hit = source.level().clip(new net.minecraft.world.level.ClipContext(
                point.add(0, 0.5, 0), down, net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, source));
        return hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS ? point : hit.getLocation();
    }

    /** Horizontal unit vector of the entity's yaw. */
    public static Vec3 flatLook(Entity e) {
        double yaw = Math.toRadians(e.getYRot());
        // Yaw 0 faces +Z; yaw 90 gives (-1, 0, 0).
        return new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
    }

    /** Up to {@code max} hostiles nearest the source, within {@code range}; a full sphere at 360 degrees or more, else a cone. */
    public static List<LivingEntity> nearest(LivingEntity source, double range, int max, double coneDegrees) {
        List<LivingEntity> list = coneDegrees >= 360
                ? around(source, source.position(), range) : cone(source, range, coneDegrees);
        list.sort(java.util.Comparator.comparingDouble(e -> e.distanceToSqr(source)));
        // The sublist is copied into a new list; max must be zero or more.
        return list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** Where the segment first enters the box, if it does. */
    public static Optional<Vec3> clip(AABB box, Vec3 from, Vec3 to) {
        return box.clip(from, to);
    }

    private Targets() {}
}
