// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {
    public Zombie(EntityType<Zombie> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22281_).m_22100_(3.0);
    }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }
}
