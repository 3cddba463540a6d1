/*
 * Carries one block state in synced entity data so clients receive it, starting from
 * Blocks.f_50016_'s default state until a constructor or setBlockState replaces it. The position
 * constructor builds through the registered ORB_SHARD type, then sets the state and position. On
 * the server each m_8119_ pass zeroes velocity, so the shard holds its place, while the boolean
 * overrides all answer false, m_7334_ ignores the other entity, and nothing is read from or
 * written to the CompoundTag.
 */
package com.telrozo.entity.orb;

import com.telrozo.register.TNEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Non-interactive, gravity-free fragment entity that carries a synced block state. */
public class OrbShardEntity extends Entity {

    private static final EntityDataAccessor<BlockState> DATA_BLOCK =
            SynchedEntityData.m_135353_(OrbShardEntity.class, EntityDataSerializers.f_135034_);

    public OrbShardEntity(EntityType<? extends OrbShardEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_20242_(true);
    }

    public OrbShardEntity(Level level, double x, double y, double z, BlockState blockState) {
        // Chaining to the type constructor first means DATA_BLOCK is already defined before
        // setBlockState writes it.
        this(TNEntities.ORB_SHARD.get(), level);
        setBlockState(blockState);
        m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        // The default must be defined here, since blockState and setBlockState only read and
        // update an existing entry.
        this.f_19804_.m_135372_(DATA_BLOCK, Blocks.f_50016_.m_49966_());
    }

    public BlockState blockState() {
        return this.f_19804_.m_135370_(DATA_BLOCK);
    }

    public void setBlockState(BlockState blockState) {
        this.f_19804_.m_135381_(DATA_BLOCK, blockState);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only when the level's f_46443_ flag is false, so clients keep whatever motion they
        // receive.
        if (!this.m_9236_().f_46443_) m_20256_(Vec3.f_82478_);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client build this entity from its registered type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_6097_() { return false; }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public boolean m_6051_() { return false; }

    @Override
    public boolean m_6783_(double distance) {
        // The limit is compared against 96 * 96 = 9216, so the argument is treated as a squared
        // distance with a cutoff of 96 units.
        return distance < 96 * 96;
    }
}
