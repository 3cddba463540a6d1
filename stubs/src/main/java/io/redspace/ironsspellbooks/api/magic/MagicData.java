// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-entity magic state, kept by UUID so a player's mana and cooldowns outlive relog and respawn:
 * mana, cooldowns in ticks, the cast in progress and its extra data.
 */
public class MagicData {
    /** Full mana. The largest default cost in TelroZoConfig is 100 (purple, conflagration), so each spell can be paid once from full. */
    public static final float MAX_MANA = 100.0F;

    private static final Map<UUID, MagicData> DATA = new HashMap<>();

    private float mana = MAX_MANA;
    private final Map<ResourceLocation, Integer> cooldowns = new HashMap<>();
    private Object additionalCastData;
    private AbstractSpell castingSpell;
    private LivingEntity caster;
    private int castingLevel;
    private CastSource castSource;
    private int castTicksLeft;

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.m_20148_(), id -> new MagicData());
    }

    public float getMana() { return mana; }

    public void setMana(float mana) { this.mana = Math.max(0.0F, Math.min(mana, MAX_MANA)); }

    /** Ticks left on the spell's cooldown, 0 when ready. */
    public int getCooldown(ResourceLocation spell) { return cooldowns.getOrDefault(spell, 0); }

    public void addCooldown(ResourceLocation spell, int ticks) {
        if (ticks > 0) cooldowns.put(spell, ticks);
    }

    public Object getAdditionalCastData() { return additionalCastData; }

    public void setAdditionalCastData(Object data) { this.additionalCastData = data; }

    /** The spell of the LONG cast in progress, or null. */
    public AbstractSpell getCastingSpell() { return castingSpell; }

    public void startCast(AbstractSpell spell, LivingEntity caster, int spellLevel, CastSource source, int ticks) {
        castingSpell = spell;
        this.caster = caster;
        castingLevel = spellLevel;
        castSource = source;
        castTicksLeft = ticks;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        MagicData data = DATA.get(player.m_20148_());
        if (data != null) data.tick(player);
    }

    /**
     * One server tick: cooldowns count down; a cast in progress counts down and completes, or stops
     * when its caster died or is no longer this player object (relogged or respawned).
     */
    private void tick(ServerPlayer player) {
        cooldowns.replaceAll((id, ticks) -> ticks - 1);
        cooldowns.values().removeIf(ticks -> ticks <= 0);
        AbstractSpell spell = castingSpell;
        if (spell == null) return;
        if (caster != player || !player.m_6084_()) {
            stopCast(player, caster != player ? "caster left" : "died");
            return;
        }
        if (--castTicksLeft > 0) return;
        if (mana < spell.getManaCost(castingLevel)) {
            stopCast(player, "not enough mana");
            return;
        }
        castingSpell = null;
        caster = null;
        spell.castSpell(player.m_9236_(), castingLevel, player, castSource, true);
        additionalCastData = null;
    }

    private void stopCast(ServerPlayer player, String why) {
        System.out.println("[spell] " + player.m_6302_() + " stops casting " + castingSpell.getSpellResource() + ": " + why);
        castingSpell = null;
        caster = null;
        additionalCastData = null;
    }
}
