// Stand-in for Minecraft (not served here): a dimension held in memory: a flat world (stone to y 62, grass at 63) with the blocks
// set on it, and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    public static final int MIN_Y = -64, MAX_Y = 320;
    private static final Holder<Biome> PLAINS = Holder.of(Biomes.PLAINS, new Biome());

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules;
    private long dayTime = 1000;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, GameRules gameRules) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.gameRules = gameRules;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public GameRules getGameRules() { return gameRules; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isDarkOutside() { long t = dayTime % 24000; return t >= 13000 && t < 23000; }
    /**
     * Every position gives plains in this stub, while vanilla reads the biome stored for that
     * spot.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return PLAINS; }

    // ---- blocks

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = placed.get(pos);
        if (set != null) return set;
        int y = pos.getY();
        if (y < MIN_Y || y > 63) return Blocks.AIR.defaultBlockState();
        return (y == 63 ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Always returns true and runs no neighbour updates, unlike vanilla, which returns false
        // when the state did not change.
        placed.put(pos, state);
        return true;
    }

    /** The first y above the highest block in the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every type counts any non-air block.
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        }
        return MIN_Y;
    }

    /** The top of the highest block at or under the point; far below the world over the void. */
    public double groundBelow(double x, double y, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        for (int by = (int) Math.floor(y); by >= MIN_Y; by--) {
            if (!getBlockState(new BlockPos(bx, by, bz)).isAir()) return by + 1;
        }
        return MIN_Y - 64;
    }

    /** Walks the ray in small steps and stops in the first block that is not air. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        double len = d.length();
        // The context's block and fluid modes are ignored, so any non-air cell stops the ray,
        // unlike vanilla's shape-based test.
        int steps = Math.max(1, (int) Math.ceil(len / 0.05));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(d.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!getBlockState(pos).isAir()) return new BlockHitResult(at, pos, false);
        }
        return new BlockHitResult(to, BlockPos.containing(to.x, to.y, to.z), true);
    }

    // ---- entities

    public boolean addFreshEntity(Entity e) {
        e.setLevel(this);
        entities.put(e.getId(), e);
        standin.Loader.bridge().entityLoad(e, this);
        // Always returns true, where vanilla's server level returns false for an entity whose UUID
        // is already present.
        return true;
    }

    public void removeEntity(Entity e) { entities.remove(e.getId()); }
    public Entity getEntity(int id) { return entities.get(id); }
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public void tickEntities() {
        dayTime++;
        for (Entity e : getAllEntities()) if (!e.isRemoved()) e.tick();
    }

    // ---- sound and particles: heard and seen on clients only

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
