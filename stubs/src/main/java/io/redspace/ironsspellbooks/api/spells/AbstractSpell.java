// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A spell. Casting: attemptInitiateCast checks cooldown, mana and checkPreCastConditions; an INSTANT
 * spell then casts at once, a LONG one is recorded in MagicData and casts after getCastTime ticks.
 * castSpell runs onCast, then spends the mana and starts the cooldown.
 */
public abstract class AbstractSpell {
    protected int castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public abstract SchoolType getSchoolType();

    public abstract int getManaCost(int spellLevel);

    /** Cooldown in ticks. */
    public abstract int getSpellCooldown();

    public abstract int getMinLevel();

    public abstract int getMaxLevel();

    public abstract SpellRarity getRarity(int spellLevel);

    public abstract void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData);

    /** Ticks a LONG cast takes before it completes. */
    public int getCastTime(int spellLevel) { return castTime; }

    /** Null: no animation. */
    public AnimationHolder getCastStartAnimation() { return null; }

    /** Null: no animation. */
    public AnimationHolder getCastFinishAnimation() { return null; }

    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { return true; }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) { return List.of(); }

    /** Starts a cast as the player; false (with one [spell] line saying why) when refused. */
    public boolean attemptInitiateCast(ServerPlayer player, int spellLevel, CastSource source) {
        MagicData data = MagicData.getPlayerMagicData(player);
        String refusal = refusal(player, spellLevel, data);
        if (refusal != null) {
            System.out.println("[spell] " + player.m_6302_() + " cannot cast " + getSpellResource() + ": " + refusal);
            return false;
        }
        boolean instant = getCastType() == CastType.INSTANT;
        AnimationHolder animation = getCastStartAnimation();
        System.out.println("[spell] " + player.m_6302_() + " starts casting " + getSpellResource() + " ("
                + getSchoolType().getId() + ", " + (instant ? "instant" : getCastTime(spellLevel) + " ticks")
                + (animation == null ? "" : ", animation " + animation.id()) + ")");
        if (instant) {
            castSpell(player.m_9236_(), spellLevel, player, source, true);
            data.setAdditionalCastData(null);
        } else {
            data.startCast(this, player, spellLevel, source, getCastTime(spellLevel));
        }
        return true;
    }

    private String refusal(ServerPlayer player, int spellLevel, MagicData data) {
        if (!player.m_6084_()) return "dead";
        if (data.getCastingSpell() != null) return "already casting " + data.getCastingSpell().getSpellResource();
        int cooldown = data.getCooldown(getSpellResource());
        if (cooldown > 0) return "on cooldown (" + cooldown + " ticks left)";
        if (data.getMana() < getManaCost(spellLevel)) return String.format(Locale.ROOT, "not enough mana (%.1f < %d)", data.getMana(), getManaCost(spellLevel));
        // The pre-cast check may store data for this cast; none is left from an earlier one.
        data.setAdditionalCastData(null);
        if (checkPreCastConditions(player.m_9236_(), spellLevel, player, data)) return null;
        data.setAdditionalCastData(null);
        return "pre-cast check failed";
    }

    /** The cast itself: onCast, then (with triggerCooldown) the mana is spent and the cooldown starts. */
    public void castSpell(Level level, int spellLevel, ServerPlayer player, CastSource castSource, boolean triggerCooldown) {
        MagicData data = MagicData.getPlayerMagicData(player);
        onCast(level, spellLevel, player, castSource, data);
        float before = data.getMana();
        int cooldown = 0;
        if (triggerCooldown) {
            data.setMana(before - getManaCost(spellLevel));
            cooldown = getSpellCooldown();
            data.addCooldown(getSpellResource(), cooldown);
        }
        System.out.printf(Locale.ROOT, "[spell] %s casts %s (mana %.1f -> %.1f, cooldown %d ticks)%n",
                player.m_6302_(), getSpellResource(), before, data.getMana(), cooldown);
    }
}
