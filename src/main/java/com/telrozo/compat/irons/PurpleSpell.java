/*
 * Defines a single-level, legendary, curse-school spell that charges for a configured number of
 * ticks and then spawns a PurpleOrbEntity for the caster on the server. The mana cost, cast-time
 * getter, cooldown and tooltip values are read from TelroZoConfig on each call, so config changes
 * appear without rebuilding the spell. The exception is the castTime field, which the constructor
 * captures once.
 */
package com.telrozo.compat.irons;

import com.telrozo.TelroZoConfig;
import com.telrozo.entity.orb.PurpleOrbEntity;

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
 * Charges for {@code purpleFusionTicks}, then releases a
 * {@link PurpleOrbEntity}.
 */
public final class PurpleSpell extends AbstractSpell {

    /**
     * Played while the spell charges. FINISH uses the same constructor, with only its first flag
     * set to true.
     */
    private static final AnimationHolder CHARGE =
            new AnimationHolder(new ResourceLocation("telrozo", "purple_charge"), false, false);
    private static final AnimationHolder FINISH =
            new AnimationHolder(new ResourceLocation("telrozo", "purple_finish"), true, false);

    /**
     * These are the registration defaults: legendary only, curse school, a single level and not
     * craftable. The 90-second cooldown here is separate from getSpellCooldown, which returns the
     * configured value instead.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(TNIronsCompat.CURSE_ID)
            .setMaxLevel(1)
            .setCooldownSeconds(90)
            .setAllowCrafting(false)
            .build();

    public PurpleSpell() {
        // Captured once, when the spell is built. getCastTime reads the config again on every
        // call, so the field and the getter can disagree if the configured value changes after
        // construction.
        this.castTime = TelroZoConfig.purpleFusionTicks();
    }

    @Override
    public ResourceLocation getSpellResource() {
        return new ResourceLocation("telrozo", "purple");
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
        return TelroZoConfig.purpleManaCost();
    }

    @Override
    public int getCastTime(int spellLevel) {
        return TelroZoConfig.purpleFusionTicks();
    }

    @Override
    public int getSpellCooldown() {
        // Converts configured seconds to ticks at 20 per second, so 90 seconds gives 1800 ticks.
        return TelroZoConfig.purpleCooldownSeconds() * 20;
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
        // Spawns only when the f_46443_ flag is false and the level is a ServerLevel. The pattern
        // variable supplies the ServerLevel the orb constructor takes, along with the casting
        // entity.
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            server.m_7967_(new PurpleOrbEntity(server, entity));
        }
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Damage and radius are cast to int, which drops any fraction, so a radius of 6.75 shows
        // as 6. The terrain line receives the configured boolean itself.
        return List.of(
                Component.m_237110_("ui.telrozo.purple.mana",
                        TelroZoConfig.purpleManaCost()),
                Component.m_237110_("ui.telrozo.purple.damage",
                        (int) TelroZoConfig.purpleDamageAmount()),
                Component.m_237110_("ui.telrozo.purple.radius",
                        (int) TelroZoConfig.purpleBlastRadius()),
                Component.m_237110_("ui.telrozo.purple.terrain",
                        TelroZoConfig.purpleBreakBlocks()));
    }
}
