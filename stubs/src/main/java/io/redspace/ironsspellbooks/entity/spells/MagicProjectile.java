// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The one concrete projectile behind every type in EntityRegistry; the type gives its speed. */
public class MagicProjectile extends AbstractMagicProjectile {
    public MagicProjectile(EntityType<MagicProjectile> type, Level level, float speed) {
        super(type, level, speed);
    }
}
