// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A level: its entities and a small block world (stone below y 63, grass at 63, air above, plus
 * placed blocks). Chunks within 10 of the origin or of a player count as loaded.
 */
public abstract class Level {
    public static final int GROUND_TOP = 63;
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> byId = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private final RegistryAccess registries = new RegistryAccess();
    private final DamageSources damageSources;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        DamageTypes.bootstrap(registries.m_175515_(Registries.f_268580_));
        damageSources = new DamageSources(registries.m_175515_(Registries.f_268580_));
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public boolean m_5776_() { return f_46443_; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public long m_46467_() { return gameTime; }

    public GameRules m_46469_() { return gameRules; }

    public RegistryAccess m_9598_() { return registries; }

    public DamageSources m_269111_() { return damageSources; }

    public MinecraftServer m_7654_() { return null; }

    /**
     * Fixed heights of -64 and 320 for every dimension; Minecraft reads them from the dimension
     * type, so the Nether and End give 0 and 256.
     */
    public int m_141937_() { return -64; }

    public int m_151558_() { return 320; }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entity.setLevel(this);
        entities.add(entity);
        byId.put(entity.m_19879_(), entity);
        return true;
    }

    /** Takes an entity out without removing it (a player leaving the level). */
    public void forget(Entity entity) {
        entities.remove(entity);
        byId.remove(entity.m_19879_());
    }

    public List<Entity> entities() { return entities; }

    public Entity m_6815_(int id) { return byId.get(id); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<Player> players() { return m_6443_(Player.class, new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7), p -> true); }

    /** One game tick: every entity ticks, then removed ones leave. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        for (Entity e : List.copyOf(entities)) if (e.m_213877_()) forget(e);
    }

    // ---- blocks ----

    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) return placed;
        int y = pos.m_123342_();
        return y > GROUND_TOP || y < m_141937_() ? Blocks.f_50016_.m_49966_() : y == GROUND_TOP ? Blocks.GRASS_BLOCK.m_49966_() : Blocks.STONE.m_49966_();
    }

    /**
     * The flags are ignored and true is always returned; Minecraft returns false outside the build
     * height or when the state is unchanged, and uses the flags for neighbour updates and client
     * sync.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.m_7949_(), state);
        return true;
    }

    public boolean m_7232_(int chunkX, int chunkZ) {
        if (Math.abs(chunkX) <= 10 && Math.abs(chunkZ) <= 10) return true;
        for (Player p : players()) {
            if (Math.abs((p.m_20183_().m_123341_() >> 4) - chunkX) <= 10 && Math.abs((p.m_20183_().m_123343_() >> 4) - chunkZ) <= 10) return true;
        }
        return false;
    }

    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_() && m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** The y just above the highest block that stops motion in the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = GROUND_TOP;
        for (BlockPos p : blocks.keySet()) if (p.m_123341_() == x && p.m_123343_() == z) top = Math.max(top, p.m_123342_());
        for (int y = top; y >= m_141937_(); y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60812_(this, null).m_83281_()) return y + 1;
        }
        return m_141937_();
    }

    private AABB shapeAt(BlockPos pos) {
        VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
        if (shape.m_83281_()) return null;
        return new AABB(pos.m_123341_() + shape.min(Direction.Axis.X), pos.m_123342_() + shape.min(Direction.Axis.Y), pos.m_123343_() + shape.min(Direction.Axis.Z),
                pos.m_123341_() + shape.m_83297_(Direction.Axis.X), pos.m_123342_() + shape.m_83297_(Direction.Axis.Y), pos.m_123343_() + shape.m_83297_(Direction.Axis.Z));
    }

    /** Walks the blocks the segment passes (voxel traversal) and stops at the first collision shape it enters. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        Vec3 d = to.m_82546_(from);
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        double tx = boundary(from.f_82479_, d.f_82479_, x), ty = boundary(from.f_82480_, d.f_82480_, y), tz = boundary(from.f_82481_, d.f_82481_, z);
        double ddx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82479_), ddy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82480_), ddz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82481_);
        for (int i = 0; i < 4096; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            AABB box = shapeAt(pos);
            if (box != null) {
                var hit = box.m_82371_(from, to);
                if (hit.isPresent()) return new BlockHitResult(hit.get(), false);
            }
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += ddx; } else if (t == ty) { y += sy; ty += ddy; } else { z += sz; tz += ddz; }
        }
        return new BlockHitResult(to, true);
    }

    private static double boundary(double start, double delta, int cell) {
        if (delta == 0) return Double.MAX_VALUE;
        return ((delta > 0 ? cell + 1 : cell) - start) / delta;
    }

    /**
     * Only block shapes count; Minecraft's check also counts the world border and entities with
     * hard collision, such as boats.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++)
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++)
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++) {
                    AABB shape = shapeAt(new BlockPos(x, y, z));
                    if (shape != null && shape.m_82381_(box)) return false;
                }
        return true;
    }

    /** How far the box may move along the axis before a block's shape stops it. */
    public double clipMove(AABB box, Direction.Axis axis, double delta) {
        if (delta == 0) return 0;
        AABB swept = box.m_82369_(new Vec3(axis == Direction.Axis.X ? delta : 0, axis == Direction.Axis.Y ? delta : 0, axis == Direction.Axis.Z ? delta : 0));
        double allowed = delta;
        for (int x = (int) Math.floor(swept.f_82288_); x < swept.f_82291_; x++)
            for (int y = (int) Math.floor(swept.f_82289_); y < swept.f_82292_; y++)
                for (int z = (int) Math.floor(swept.f_82290_); z < swept.f_82293_; z++) {
                    AABB s = shapeAt(new BlockPos(x, y, z));
                    if (s == null || !s.m_82381_(swept) || s.m_82381_(box)) continue;
                    allowed = switch (axis) {
                        case X -> delta > 0 ? Math.min(allowed, s.f_82288_ - box.f_82291_) : Math.max(allowed, s.f_82291_ - box.f_82288_);
                        case Y -> delta > 0 ? Math.min(allowed, s.f_82289_ - box.f_82292_) : Math.max(allowed, s.f_82292_ - box.f_82289_);
                        case Z -> delta > 0 ? Math.min(allowed, s.f_82290_ - box.f_82293_) : Math.max(allowed, s.f_82293_ - box.f_82290_);
                    };
                }
        return allowed;
    }

    // ---- effects the console shows ----

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf(Locale.ROOT, "[sound] %s at (%.1f, %.1f, %.1f) %s volume %.2f pitch %.2f%n", sound, x, y, z, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    public void m_7605_(Entity entity, byte event) { System.out.printf("[entity event] %s %d%n", entity, event); }

    /**
     * The damage source, calculator, fire and particle arguments are ignored, so no fire is ever
     * placed, as Minecraft does when fire is true.
     */
    public Explosion m_255278_(Entity source, DamageSource damage, Object calculator, double x, double y, double z, float radius, boolean fire,
                               ExplosionInteraction interaction, boolean particles) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        explosion.explode();
        return explosion;
    }
}
