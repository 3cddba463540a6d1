/*
 * Registers a legendary, single-level curse-school spell with a long cast that opens a judgment
 * domain between the caster and one chosen target. checkPreCastConditions picks the target and
 * stores it as TargetEntityCastData on the caster's MagicData. castSpell and onCast both read that
 * stored target back and re-run JudgmentTargeting.valid and available before acting, so a target
 * that left range or became unavailable stops the spell. Mana, cooldown and range are read from
 * TelroZoConfig at call time, not from the DefaultConfig.
 */
package com.telrozo.compat.irons;

import com.telrozo.TelroZoConfig;
import com.telrozo.entity.domain.DomainRegistry;
import com.telrozo.entity.domain.JudgmentDomainEntity;
import com.telrozo.spell.domain.JudgmentTargeting;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.capabilities.magic.TargetEntityCastData;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class DeadlySentencingSpell extends AbstractSpell {
    /**
     * Defaults handed to the spell framework; crafting is disabled and a single level exists,
     * matching getMinLevel and getMaxLevel. The 120 seconds here is separate from
     * getSpellCooldown, which reads TelroZoConfig instead.
     */
    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(TNIronsCompat.CURSE_ID)
            .setMaxLevel(1)
            .setCooldownSeconds(120)
            .setAllowCrafting(false)
            .build();

    public DeadlySentencingSpell() {
        // Sets the inherited castTime field to the same value getCastTime returns, so both report
        // 2.
        this.castTime = 2;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return new ResourceLocation("telrozo", "deadly_sentencing");
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public SchoolType getSchoolType() {
        return TNIronsCompat.CURSE.get();
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public int getManaCost(int level) {
        return TelroZoConfig.judgmentManaCost();
    }

    @Override
    public int getSpellCooldown() {
        // Converts configured seconds to ticks at 20 per second; for example 60 seconds gives
        // 1200.
        return TelroZoConfig.judgmentCooldownSeconds() * 20;
    }

    @Override
    public int getCastTime(int level) {
        return 2;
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
        // When level.f_46443_ is true the check passes at once; picking and storing a target only
        // happens otherwise.
        if (level.f_46443_) {
            return true;
        }
        // pick can return null when nothing is found within the configured range, and available is
        // checked on top so a found but ineligible target also fails.
        LivingEntity target = JudgmentTargeting.pick(caster, TelroZoConfig.judgmentTargetRange());
        if (target != null && JudgmentTargeting.available(caster, target)) {
            // This stored target is what castSpell and onCast read later; without it both refuse
            // to act.
            playerMagicData.setAdditionalCastData(new TargetEntityCastData(target));
            return true;
        }
        // Only players are sent the no_target message; other casters fail without one.
        if (caster instanceof Player player) {
            player.m_5661_(Component.m_237115_("ui.telrozo.judgment.no_target"), true);
        }
        return false;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Both conditions must hold, so nothing is spawned on a non-server level or when no target
        // data was stored.
        if (level instanceof ServerLevel server && playerMagicData.getAdditionalCastData() instanceof TargetEntityCastData targetData) {
            LivingEntity victim = targetData.getTarget(server);
            // Checked again because the target can move or change during the cast time between the
            // pre-cast check and this call.
            if (!JudgmentTargeting.valid(caster, victim, TelroZoConfig.judgmentTargetRange())
                    || !JudgmentTargeting.available(caster, victim)) {
                return;
            }
            // The domain is added to the level with m_7967_ first and then registered with
            // DomainRegistry.
            JudgmentDomainEntity domain = new JudgmentDomainEntity(server, caster, victim);
            server.m_7967_(domain);
            DomainRegistry.register(domain);
        }
    }

    @Override
    public void castSpell(Level level, int spellLevel, ServerPlayer player, CastSource castSource, boolean triggerCooldown) {
        MagicData playerMagicData = MagicData.getPlayerMagicData(player);
        // Repeats the same target checks as onCast, so an invalid stored target sends the
        // no_target message instead of reaching super.castSpell.
        if (level instanceof ServerLevel server && playerMagicData.getAdditionalCastData() instanceof TargetEntityCastData targetData
                && (JudgmentTargeting.valid(player, targetData.getTarget(server), TelroZoConfig.judgmentTargetRange())
                && JudgmentTargeting.available(player, targetData.getTarget(server)))) {
            super.castSpell(level, spellLevel, player, castSource, triggerCooldown);
            return;
        }
        player.m_5661_(Component.m_237115_("ui.telrozo.judgment.no_target"), true);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Tooltip lines; the range is cast to int, so a configured 12.7 shows as 12.
        return List.of(
                Component.m_237110_("ui.telrozo.judgment.mana", TelroZoConfig.judgmentManaCost()),
                Component.m_237110_("ui.telrozo.judgment.range", (int)TelroZoConfig.judgmentTargetRange()),
                Component.m_237115_("ui.telrozo.judgment.rules"));
    }
}
