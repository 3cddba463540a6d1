/*
 * Registers a legendary, single-level, instant curse-school spell that spawns one
 * ConflagrationEntity for the caster. ConflagrationEntity.available(server) is checked twice, in
 * checkPreCastConditions and again in onCast, so the spawn is skipped if availability changed in
 * between. Mana, cooldown, radius and block breaking are read from TelroZoConfig when asked, not
 * from the DefaultConfig.
 */
package com.telrozo.compat.irons;

import com.telrozo.TelroZoConfig;
import com.telrozo.entity.ConflagrationEntity;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class EternalConflagrationSpell extends AbstractSpell {
    /**
     * Framework defaults; the 180 seconds here is not the value getSpellCooldown reports.
     */
    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(TNIronsCompat.CURSE_ID)
            .setMaxLevel(1)
            .setCooldownSeconds(180)
            .setAllowCrafting(false)
            .build();

    @Override
    public ResourceLocation getSpellResource() {
        return new ResourceLocation("telrozo", "eternal_conflagration");
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public SchoolType getSchoolType() {
        return TNIronsCompat.CURSE.get();
    }

    @Override
    public int getManaCost(int level) {
        return TelroZoConfig.conflagrationManaCost();
    }

    @Override
    public int getCastTime(int level) {
        // Zero cast time goes with the INSTANT cast type.
        return 0;
    }

    @Override
    public int getSpellCooldown() {
        // Configured seconds times 20 ticks; 30 seconds becomes 600.
        return TelroZoConfig.conflagrationCooldownSeconds() * 20;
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
    public SpellRarity getRarity(int level) {
        return SpellRarity.LEGENDARY;
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // A level that is not a ServerLevel always passes; on the server the cast is allowed only
        // while ConflagrationEntity.available returns true, and no message is shown on failure.
        return !(level instanceof ServerLevel server) || ConflagrationEntity.available(server);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Checked again at cast time; the entity is built from the server level and caster and
        // added with m_7967_.
        if (level instanceof ServerLevel server && ConflagrationEntity.available(server)) {
            server.m_7967_(new ConflagrationEntity(server, caster));
        }
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // The radius is truncated to int for display, so 7.9 shows as 7; the terrain line shows
        // conflagrationBreakBlocks as returned.
        return List.of(
                Component.m_237110_("ui.telrozo.conflagration.radius", (int)TelroZoConfig.conflagrationRadius()),
                Component.m_237110_("ui.telrozo.conflagration.terrain", TelroZoConfig.conflagrationBreakBlocks()));
    }
}
