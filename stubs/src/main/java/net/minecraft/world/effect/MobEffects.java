// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobEffects {
    public static final MobEffect f_19605_ = register("f_19605_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19606_ = register("f_19606_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19607_ = register("f_19607_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19617_ = register("f_19617_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect POISON = register("poison", MobEffectCategory.HARMFUL);

    private MobEffects() {}

    private static MobEffect register(String name, MobEffectCategory category) {
        return ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(name), new MobEffect(category, 0));
    }
}
