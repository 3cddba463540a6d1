// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    public int f_20919_;
    public int f_20916_;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob;
    private Player lastHurtByPlayer;
    private float yHeadRot;
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_));
        attributes.put(Attributes.f_22281_, new AttributeInstance(Attributes.f_22281_));
        m_21153_(m_21233_());
    }

    /** Sets the base max health and fills health to it. */
    protected void baseHealth(double value) {
        m_21051_(Attributes.f_22276_).m_22100_(value);
        m_21153_(m_21233_());
    }

    @Override
    protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F); }

    @Override
    protected void m_7378_(CompoundTag tag) { m_21153_(tag.m_128457_("Health")); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", m_21223_()); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); }

    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_()))); }

    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).m_22135_(); }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_(); }

    public MobType m_6336_() { return MobType.f_21640_; }

    @Override
    public void m_5616_(float headYaw) { yHeadRot = headYaw; }

    @Override
    public float m_6080_() { return yHeadRot; }

    public DamageSources m_269291_() { return m_9236_().m_269111_(); }

    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }

    public void m_6598_(Player player) { lastHurtByPlayer = player; }

    public void m_5810_() {}

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public boolean m_142582_(Entity other) {
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    // ---- effects ----

    /** A running effect that is stronger, or as strong and lasting at least as long, stays as it is. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        // A weaker but longer effect is simply rejected here; Minecraft keeps it hidden behind the
        // stronger one until that one runs out.
        if (old != null && (old.m_19564_() > effect.m_19564_() || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    // ---- damage ----

    /** Posts LivingAttackEvent and LivingHurtEvent (either may cancel), then takes the health; at zero, dies. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return false;
        f_20916_ = 10;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        // Takes the full event amount; Minecraft first lowers it for armor, enchantments,
        // resistance and absorption, skips weaker hits during invulnerability, and applies
        // knockback.
        m_21153_(m_21223_() - hurt.getAmount());
        System.out.printf(java.util.Locale.ROOT, "[hurt] %s took %.2f from %s, health %.2f/%.2f%n", this, hurt.getAmount(), source, m_21223_(), m_21233_());
        if (m_21224_()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        if (dead) return;
        // In Minecraft, any cancel ends die; here a cancel only stops death while health is above
        // zero, and no drops or kill credit follow.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) && !m_21224_()) return;
        dead = true;
        System.out.printf("[death] %s died (%s)%n", this, source);
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Forge posts this event before the Entity tick; here that tick has already run by the
        // time a handler cancels.
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        if (f_20916_ > 0) f_20916_--;
        if (!m_9236_().f_46443_) {
            for (MobEffectInstance effect : new ArrayList<>(effects.values())) if (!effect.tickDown()) effects.remove(effect.m_19544_());
            if (dead || m_21224_()) {
                if (++f_20919_ >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
                return;
            }
            if (this instanceof Mob mob) mob.serverAiStep();
            travel();
        }
    }

    /** Gravity, the move, then friction (ground or air). */
    protected void travel() {
        // Minecraft subtracts gravity after the move and takes ground friction from the block
        // below, rather than using a fixed 0.546.
        Vec3 motion = m_20184_();
        if (!m_20068_()) motion = motion.m_82520_(0, -0.08, 0);
        m_20256_(motion);
        move(MoverType.SELF, motion);
        double friction = m_20096_() ? 0.546 : 0.91;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * friction, after.f_82480_ * 0.98, after.f_82481_ * friction);
    }

    /** Brings a dead entity back, as a respawn does. */
    public void revive() {
        dead = false;
        f_20919_ = 0;
        m_21153_(m_21233_());
    }
}
