// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity m_7640_() { return direct; }

    public Entity m_7639_() { return causing; }

    @Override
    public String toString() {
        return type.value().msgId() + (direct == null ? "" : " by " + direct) + (causing == null || causing == direct ? "" : " of " + causing);
    }
}
