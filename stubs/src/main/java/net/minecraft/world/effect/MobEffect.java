// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public MobEffectCategory m_19483_() { return category; }

    public int m_19484_() { return color; }
}
