// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import net.minecraft.resources.ResourceLocation;

/** A spell's default settings, set fluently; build() ends the chain. */
public class DefaultConfig {
    private SpellRarity minRarity;
    private ResourceLocation schoolResource;
    private int maxLevel;
    private double cooldownSeconds;
    private boolean allowCrafting;

    public DefaultConfig setMinRarity(SpellRarity rarity) {
        this.minRarity = rarity;
        return this;
    }

    public DefaultConfig setSchoolResource(ResourceLocation school) {
        this.schoolResource = school;
        return this;
    }

    public DefaultConfig setMaxLevel(int level) {
        this.maxLevel = level;
        return this;
    }

    public DefaultConfig setCooldownSeconds(double seconds) {
        this.cooldownSeconds = seconds;
        return this;
    }

    public DefaultConfig setAllowCrafting(boolean allow) {
        this.allowCrafting = allow;
        return this;
    }

    public DefaultConfig build() { return this; }
}
