/*
 * Fixed list of the spells the guide covers, each pairing an id with suppliers for its mana cost
 * and cooldown. The record stores method references rather than numbers, so every read calls into
 * TelroZoConfig and returns the config value at that moment, not one captured when the class
 * loaded.
 */
package com.telrozo.client.guide;

import com.telrozo.TelroZoConfig;

import java.util.List;
import java.util.function.IntSupplier;

/** Guide spell data: order, mana cost and cooldown, read from {@link TelroZoConfig}. */
public final class GuideSpells {

    /**
     * manaPerSecond marks the mana value as an ongoing per-second drain instead of a one-off cost;
     * in ALL only made_in_heaven sets it true.
     */
    public record Spell(String id, IntSupplier mana, boolean manaPerSecond, IntSupplier cooldownSeconds) {}

    /**
     * List.of gives an unmodifiable list, so entries keep this order and any attempt to add or
     * remove one throws.
     */
    public static final List<Spell> ALL = List.of(
            new Spell("infinity", TelroZoConfig::infinityManaCost, false, TelroZoConfig::infinityCooldownSeconds),
            new Spell("ao", TelroZoConfig::aoManaCost, false, TelroZoConfig::aoCooldownSeconds),
            new Spell("he", TelroZoConfig::heManaCost, false, TelroZoConfig::heCooldownSeconds),
            new Spell("purple", TelroZoConfig::purpleManaCost, false, TelroZoConfig::purpleCooldownSeconds),
            new Spell("unlimited_void", TelroZoConfig::voidManaCost, false, TelroZoConfig::voidCooldownSeconds),
            new Spell("shingan", TelroZoConfig::shinganManaCost, false, TelroZoConfig::shinganCooldownSeconds),
            new Spell("made_in_heaven", TelroZoConfig::madeInHeavenManaPerSecond, true, TelroZoConfig::madeInHeavenCooldownSeconds),
            new Spell("curse_zone", TelroZoConfig::curseZoneManaCost, false, TelroZoConfig::curseZoneCooldownSeconds),
            new Spell("deadly_sentencing", TelroZoConfig::judgmentManaCost, false, TelroZoConfig::judgmentCooldownSeconds),
            new Spell("eternal_conflagration", TelroZoConfig::conflagrationManaCost, false, TelroZoConfig::conflagrationCooldownSeconds));

    private GuideSpells() {}
}
