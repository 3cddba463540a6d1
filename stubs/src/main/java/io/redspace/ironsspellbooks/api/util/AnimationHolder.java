// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.resources.ResourceLocation;

/** An animation id and the two flags its callers pass (kept as given; nothing here plays animations). */
public record AnimationHolder(ResourceLocation id, boolean secondFlag, boolean thirdFlag) {}
