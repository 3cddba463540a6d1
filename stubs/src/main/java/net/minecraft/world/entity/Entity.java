// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19864_;
    public int f_19797_;
    public float f_19789_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot, xRot;
    private boolean noGravity, onGround;
    private int remainingFireTicks;
    private Entity vehicle;
    private RemovalReason removalReason;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBox(position);
        m_8097_();
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public Set<String> m_19880_() { return tags; }

    public boolean m_20049_(String tag) { return tags.add(tag); }

    /** Forge's per-entity data that other mods may write; saved with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position, rotation, motion ----

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    public void m_6034_(double x, double y, double z) { m_146884_(new Vec3(x, y, z)); }

    public void m_146884_(Vec3 pos) {
        position = pos;
        bb = makeBox(pos);
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yaw) { yRot = yaw; }

    public void m_146926_(float pitch) { xRot = pitch; }

    public void m_5616_(float headYaw) {}

    public float m_6080_() { return yRot; }

    /** A mouse turn; the camera entity's look follows it. */
    public void turn(double yaw, double pitch) {
        // Minecraft also shifts f_19859_ and f_19860_ by the same amounts; this stub leaves them
        // unchanged.
        m_146922_(yRot + (float) yaw * 0.15F);
        m_146926_(Mth.m_14036_(xRot + (float) pitch * 0.15F, -90.0F, 90.0F));
    }

    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }

    public float m_20192_() { return m_6095_().height() * 0.85F; }

    public Vec3 m_146892_() { return position.m_82520_(0, m_20192_(), 0); }

    public AABB m_20191_() { return bb; }

    public AABB m_6921_() { return bb; }

    public float m_20206_() { return m_6095_().height(); }

    public float m_20205_() { return m_6095_().width(); }

    private AABB makeBox(Vec3 p) {
        double w = m_6095_().width() / 2.0;
        return new AABB(p.f_82479_ - w, p.f_82480_, p.f_82481_ - w, p.f_82479_ + w, p.f_82480_ + m_6095_().height(), p.f_82481_ + w);
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }

    public void m_7334_(Entity other) {}

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean value) { noGravity = value; }

    public boolean m_20096_() { return onGround; }

    public double m_20238_(Vec3 p) { return position.m_82557_(p); }

    public double m_20280_(Entity e) { return m_20238_(e.position); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    /** Moves by the vector, stopped by solid blocks axis by axis unless noPhysics is set. */
    public void move(MoverType type, Vec3 movement) {
        if (f_19794_) {
            m_146884_(position.m_82549_(movement));
            return;
        }
        // Only blocks stop the move, always Y then X then Z; Minecraft also steps up ledges, stops
        // at the world border, takes the larger of X and Z first and applies fall damage.
        double dy = level.clipMove(bb, Direction.Axis.Y, movement.f_82480_);
        AABB box = bb.m_82383_(new Vec3(0, dy, 0));
        double dx = level.clipMove(box, Direction.Axis.X, movement.f_82479_);
        box = box.m_82383_(new Vec3(dx, 0, 0));
        double dz = level.clipMove(box, Direction.Axis.Z, movement.f_82481_);
        onGround = movement.f_82480_ < 0 && dy != movement.f_82480_;
        if (onGround) f_19789_ = 0;
        m_146884_(position.m_82520_(dx, dy, dz));
        m_20256_(new Vec3(dx != movement.f_82479_ ? 0 : deltaMovement.f_82479_, dy != movement.f_82480_ ? 0 : deltaMovement.f_82480_,
                dz != movement.f_82481_ ? 0 : deltaMovement.f_82481_));
    }

    // ---- life ----

    public void m_8119_() {
        f_19854_ = f_19790_ = position.f_82479_;
        f_19855_ = f_19791_ = position.f_82480_;
        f_19856_ = f_19792_ = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // Only counts fire down; Minecraft also deals fire damage every 20 ticks while the entity
        // burns.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_213877_() { return removalReason != null; }

    public RemovalReason m_146911_() { return removalReason; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        // Only records the first reason; Minecraft also dismounts riders and notifies the level.
        if (removalReason == null) removalReason = reason;
    }

    /**
     * Minecraft shortens the time for living entities with fire protection; this stub does not.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public int m_20094_() { return remainingFireTicks; }

    public boolean m_20159_() { return vehicle != null; }

    public void m_8127_() { vehicle = null; }

    public boolean m_5833_() { return false; }

    /** Allies share a team; the stand-in world has no teams. */
    public boolean m_7307_(Entity other) { return false; }

    public boolean m_6097_() { return true; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_6051_() { return false; }

    public boolean m_142389_() { return false; }

    public boolean m_6783_(double distanceSqr) {
        // Uses the box diagonal rather than Minecraft's mean edge length scaled by the view
        // distance setting, so the range differs.
        double size = bb.m_82399_().m_82554_(new Vec3(bb.f_82288_, bb.f_82289_, bb.f_82290_)) * 2 * 64.0;
        return distanceSqr < size * size;
    }

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    // ---- saving ----

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", position.f_82479_);
        tag.m_128347_("Y", position.f_82480_);
        tag.m_128347_("Z", position.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        // Writes separate X, Y, Z, YRot and XRot keys, where Minecraft writes Pos and Rotation
        // lists plus motion, tags and more.
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        m_146922_(tag.m_128457_("YRot"));
        m_146926_(tag.m_128457_("XRot"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    public String m_6302_() { return m_6095_().toString(); }

    @Override
    public String toString() { return m_6302_() + "#" + id; }
}
