/*
 * Defines a single-level, legendary, curse-school spell that spawns a ShinganDomainEntity for the
 * caster on the server after a two-tick cast and registers it with DomainRegistry. Mana cost,
 * cooldown and the domain's duration, radius and attack count come from TelroZoConfig each time
 * they are queried. The cast time is the fixed CAST_TICKS constant. The tooltip shows the same
 * configured values that onCast passes to the domain.
 */
package com.telrozo.compat.irons;

import com.telrozo.TelroZoConfig;
import com.telrozo.entity.domain.DomainRegistry;
import com.telrozo.entity.domain.ShinganDomainEntity;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Spawns a {@link ShinganDomainEntity} for the caster and registers it with
 * {@link DomainRegistry}; see {@link ShinganMagicProjectiles} for the
 * projectiles it uses.
 */
public class ShinganSpell extends AbstractSpell {

    // Cast time in ticks.
    public static final int CAST_TICKS = 2;

    /**
     * The charge and throw animations. FINISH differs from CHARGE only in its first flag.
     */
    private static final AnimationHolder CHARGE =
            new AnimationHolder(new ResourceLocation("telrozo", "ao_charge"), false, false);
    private static final AnimationHolder FINISH =
            new AnimationHolder(new ResourceLocation("telrozo", "ao_throw"), true, false);

    /**
     * The 120-second cooldown here is separate from getSpellCooldown, which returns the configured
     * value instead.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(TNIronsCompat.CURSE_ID)
            .setMaxLevel(1)
            .setCooldownSeconds(120)
            .setAllowCrafting(false)
            .build();

    public ShinganSpell() {
        // Uses the same constant as getCastTime, so the field and the getter always agree, unlike
        // a cast time read from config.
        this.castTime = CAST_TICKS;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return new ResourceLocation("telrozo", "shingan");
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public SchoolType getSchoolType() {
        return TNIronsCompat.CURSE.get();
    }

    @Override
    public int getManaCost(int spellLevel) {
        return TelroZoConfig.shinganManaCost();
    }

    @Override
    public int getCastTime(int spellLevel) {
        return CAST_TICKS;
    }

    @Override
    public int getSpellCooldown() {
        // Converts seconds to ticks at 20 per second, so 120 seconds gives 2400 ticks.
        return TelroZoConfig.shinganCooldownSeconds() * 20;
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return CHARGE;
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return FINISH;
    }

    @Override
    public int getMinLevel() {
        return 1;
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public SpellRarity getRarity(int spellLevel) {
        return SpellRarity.LEGENDARY;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource,
                       MagicData playerMagicData) {
        // Returns without doing anything on the client or when the level is not a ServerLevel,
        // because the domain constructor needs a ServerLevel.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;
        // Duration, radius and attack count are read from the config once, at cast time, and
        // handed to the new domain.
        ShinganDomainEntity domain = new ShinganDomainEntity(serverLevel, entity,
                TelroZoConfig.shinganDurationTicks(),
                TelroZoConfig.shinganRadius(),
                TelroZoConfig.shinganAttacks());
        // The domain is spawned before it is registered, so DomainRegistry receives a domain that
        // has already been handed to the level.
        serverLevel.m_7967_(domain);
        DomainRegistry.register(domain);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Duration uses integer division, so 150 ticks shows as 7 seconds. Radius is cast to int
        // and loses any fraction, so 5.5 shows as 5.
        return List.of(
                Component.m_237110_("ui.telrozo.shingan.mana",
                        TelroZoConfig.shinganManaCost()),
                Component.m_237110_("ui.telrozo.shingan.duration",
                        TelroZoConfig.shinganDurationTicks() / 20),
                Component.m_237110_("ui.telrozo.shingan.radius",
                        (int) TelroZoConfig.shinganRadius()),
                Component.m_237110_("ui.telrozo.shingan.attacks",
                        TelroZoConfig.shinganAttacks()));
    }
}
