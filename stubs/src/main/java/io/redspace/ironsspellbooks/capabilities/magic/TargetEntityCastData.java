// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** Cast data naming a target by UUID, resolved again in the level when read. */
public class TargetEntityCastData {
    private final UUID target;

    public TargetEntityCastData(LivingEntity target) { this.target = target.m_20148_(); }

    /** The living entity with the stored UUID in that level, or null when it is gone. */
    public LivingEntity getTarget(ServerLevel level) {
        return level.m_8791_(target) instanceof LivingEntity living ? living : null;
    }
}
