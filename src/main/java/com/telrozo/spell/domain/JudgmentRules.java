/*
 * Sorts living entities into four classes and defines the verdict codes 0 to 3. Players come
 * first. Bosses are next: the Wither, the Ender Dragon, or any entity type carrying one of three
 * boss tags. Then Enemy implementers are HOSTILE, and everything else is INNOCENT.
 */
package com.telrozo.spell.domain;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

public final class JudgmentRules { public enum Kind { INNOCENT, HOSTILE, BOSS, PLAYER } public static final int UNDECIDED = 0, ACQUITTED = 1, CONFISCATION = 2, DEATH = 3; private JudgmentRules() {}
    /**
     * The order of checks decides overlaps. A player carrying a boss tag stays PLAYER, and a
     * tagged boss that also implements Enemy is BOSS, not HOSTILE.
     */
    public static Kind kind(LivingEntity entity) { if (entity instanceof Player) return Kind.PLAYER; if (entity instanceof WitherBoss || entity instanceof EnderDragon || tagged(entity, "telrozo", "judgment_bosses") || tagged(entity, "forge", "bosses") || tagged(entity, "c", "bosses")) return Kind.BOSS; return entity instanceof Enemy ? Kind.HOSTILE : Kind.INNOCENT; }
    /**
     * Builds a TagKey in the Registries.f_256939_ registry from namespace and path, then tests the
     * entity's type against it.
     */
    private static boolean tagged(LivingEntity entity, String namespace, String path) { return entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(namespace, path))); } }
