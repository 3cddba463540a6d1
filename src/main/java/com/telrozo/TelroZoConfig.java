/*
 * Defines the mod's common settings as one ForgeConfigSpec, built once in the static initializer
 * and grouped into the gameplay, purple, shingan, judgment, conflagration, guide and debug
 * sections of the TOML file. Each setting is a typed handle whose get() reads the value loaded
 * from that file. The malice and revive handles are public and read directly. All other handles
 * are private and reached through the static getters at the end, some of which narrow doubles to
 * float. TelroZoMod registers SPEC as the COMMON config, so the getters give loaded values only
 * after Forge has read the file.
 */
package com.telrozo;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config (config/telrozo-common.toml). Every value the mod reads, with the defaults its
 * spells and comments give.
 */
public final class TelroZoConfig {
    /**
     * Assigned last in the static block: every define call has to come before build(), and a value
     * defined after it would not be part of the spec.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * These four are public, so callers read them through get() themselves, with no getter.
     */
    public static final ForgeConfigSpec.IntValue MALICE_RESET_SECONDS;
    public static final ForgeConfigSpec.IntValue MALICE_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue MALICE_PERCENT;
    public static final ForgeConfigSpec.IntValue REVIVE_COOLDOWN_SECONDS;

    /**
     * Private handles, reached only through the getters below.
     */
    private static final ForgeConfigSpec.IntValue PURPLE_FUSION_TICKS, PURPLE_MANA, PURPLE_COOLDOWN;
    private static final ForgeConfigSpec.DoubleValue PURPLE_BLAST_RADIUS, PURPLE_DAMAGE, PURPLE_SPAWN_DISTANCE;
    private static final ForgeConfigSpec.BooleanValue PURPLE_BREAK_BLOCKS;
    private static final ForgeConfigSpec.IntValue SHINGAN_MANA, SHINGAN_COOLDOWN, SHINGAN_DURATION, SHINGAN_ATTACKS, SHINGAN_DECOR;
    private static final ForgeConfigSpec.DoubleValue SHINGAN_RADIUS, SHINGAN_INTERVAL_SCALE, SHINGAN_PROJECTILE_SPEED;
    private static final ForgeConfigSpec.IntValue JUDGMENT_MANA, JUDGMENT_COOLDOWN;
    private static final ForgeConfigSpec.DoubleValue JUDGMENT_RANGE;
    private static final ForgeConfigSpec.IntValue CONFLAGRATION_MANA, CONFLAGRATION_COOLDOWN;
    private static final ForgeConfigSpec.DoubleValue CONFLAGRATION_RADIUS, CONFLAGRATION_DAMAGE, CONFLAGRATION_GIANT_DAMAGE,
            CONFLAGRATION_GIANT_RADIUS, CONFLAGRATION_METEOR_SCALE, CONFLAGRATION_CRATER_RADIUS, CONFLAGRATION_CRATER_DEPTH;
    private static final ForgeConfigSpec.BooleanValue CONFLAGRATION_BREAK_BLOCKS;
    private static final ForgeConfigSpec.IntValue INFINITY_MANA, INFINITY_COOLDOWN, AO_MANA, AO_COOLDOWN, HE_MANA, HE_COOLDOWN,
            VOID_MANA, VOID_COOLDOWN, HEAVEN_MANA_PER_SECOND, HEAVEN_COOLDOWN, CURSE_ZONE_MANA, CURSE_ZONE_COOLDOWN;
    private static final ForgeConfigSpec.DoubleValue HE_BLAST_RADIUS;
    private static final ForgeConfigSpec.IntValue BLACK_FLASH_TICKS;
    private static final ForgeConfigSpec.DoubleValue BLACK_FLASH_SPEED, BLACK_FLASH_LIFT;
    private static final ForgeConfigSpec.BooleanValue VOID_DEBUG_FRAMES;

    static {
        // Each push opens a TOML table and each pop closes it. The pairs must balance, or the keys
        // that follow land in the wrong table.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("gameplay");
        // comment() applies to the next define only, so keys without one get no comment in the
        // file.
        MALICE_RESET_SECONDS = b.comment("Seconds without a hit after which a malice streak restarts").defineInRange("maliceResetSeconds", 5, 1, 3600);
        MALICE_THRESHOLD = b.comment("Hits in a streak before malice boosts the damage").defineInRange("maliceThreshold", 3, 0, 1000);
        MALICE_PERCENT = b.comment("Boost per hit past the threshold, over the previous hit").defineInRange("malicePercent", 0.1, 0.0, 10.0);
        // The cap of 86400 seconds is one day (24 × 3600). The cooldowns of all techniques share
        // the same cap.
        REVIVE_COOLDOWN_SECONDS = b.comment("Seconds before a revive channel can fire again").defineInRange("reviveCooldownSeconds", 60, 0, 86400);
        // At 20 ticks per second, the default of 8 ticks is 0.4 seconds. Lift is the only value
        // here whose range reaches below zero, from -5.0 up to 5.0.
        BLACK_FLASH_TICKS = b.defineInRange("blackFlashLaunchTicks", 8, 0, 200);
        BLACK_FLASH_SPEED = b.defineInRange("blackFlashLaunchSpeed", 1.2, 0.0, 10.0);
        BLACK_FLASH_LIFT = b.defineInRange("blackFlashLaunchLift", 0.35, -5.0, 5.0);
        b.pop();
        b.push("purple");
        // The key manaCost repeats in several sections. The section path keeps the keys apart, for
        // example purple.manaCost and shingan.manaCost.
        PURPLE_MANA = b.defineInRange("manaCost", 100, 0, 100000);
        PURPLE_COOLDOWN = b.defineInRange("cooldownSeconds", 90, 0, 86400);
        // The default of 40 ticks is 2 seconds. The minimum of 1 keeps the growth phase from being
        // zero ticks long.
        PURPLE_FUSION_TICKS = b.comment("Ticks the orb grows before it explodes").defineInRange("fusionTicks", 40, 1, 1200);
        PURPLE_BLAST_RADIUS = b.defineInRange("blastRadius", 10.0, 1.0, 64.0);
        PURPLE_DAMAGE = b.defineInRange("damage", 40.0, 0.0, 10000.0);
        PURPLE_SPAWN_DISTANCE = b.comment("Blocks ahead of the caster's eyes where the orb appears").defineInRange("spawnDistance", 3.0, 0.0, 32.0);
        // Booleans have no range, so define() stores true or false with true as the default.
        PURPLE_BREAK_BLOCKS = b.define("breakBlocks", true);
        b.pop();
        b.push("shingan");
        SHINGAN_MANA = b.defineInRange("manaCost", 80, 0, 100000);
        SHINGAN_COOLDOWN = b.defineInRange("cooldownSeconds", 120, 0, 86400);
        // The default of 600 ticks is 30 seconds. The range runs from 20 ticks (1 second) to 72000
        // ticks (1 hour).
        SHINGAN_DURATION = b.defineInRange("durationTicks", 600, 20, 72000);
        SHINGAN_RADIUS = b.defineInRange("radius", 24.0, 1.0, 128.0);
        SHINGAN_ATTACKS = b.comment("Direct attacks before counting the entities inside").defineInRange("attacks", 30, 1, 1000);
        SHINGAN_DECOR = b.defineInRange("decorCount", 24, 0, 256);
        // The lower bound of 0.05 keeps the scale above zero.
        SHINGAN_INTERVAL_SCALE = b.defineInRange("attackIntervalScale", 1.0, 0.05, 20.0);
        SHINGAN_PROJECTILE_SPEED = b.defineInRange("attackProjectileSpeed", 1.6, 0.05, 10.0);
        b.pop();
        b.push("judgment");
        JUDGMENT_MANA = b.defineInRange("manaCost", 60, 0, 100000);
        JUDGMENT_COOLDOWN = b.defineInRange("cooldownSeconds", 120, 0, 86400);
        JUDGMENT_RANGE = b.defineInRange("targetRange", 24.0, 1.0, 128.0);
        b.pop();
        b.push("conflagration");
        CONFLAGRATION_MANA = b.defineInRange("manaCost", 100, 0, 100000);
        CONFLAGRATION_COOLDOWN = b.defineInRange("cooldownSeconds", 180, 0, 86400);
        // Unlike the other radii, this one may be 0.
        CONFLAGRATION_RADIUS = b.comment("Radius of the disc the meteors fall on").defineInRange("radius", 40.0, 0.0, 128.0);
        CONFLAGRATION_DAMAGE = b.defineInRange("damage", 12.0, 0.0, 10000.0);
        CONFLAGRATION_GIANT_DAMAGE = b.defineInRange("giantDamage", 40.0, 0.0, 10000.0);
        // The range itself holds the 4 to 32 limit from the comment, so a file value outside it is
        // corrected on load and never reaches clients.
        CONFLAGRATION_GIANT_RADIUS = b.comment("Blast radius of the giant strike; clients accept 4 to 32").defineInRange("giantRadius", 16.0, 4.0, 32.0);
        CONFLAGRATION_METEOR_SCALE = b.comment("Power scale of a meteor at the centre").defineInRange("meteorBlastScale", 3.0, 0.0, 16.0);
        CONFLAGRATION_CRATER_RADIUS = b.defineInRange("giantCraterRadius", 8.0, 0.0, 32.0);
        CONFLAGRATION_CRATER_DEPTH = b.defineInRange("giantCraterDepth", 4.0, 0.0, 32.0);
        CONFLAGRATION_BREAK_BLOCKS = b.define("breakBlocks", true);
        b.pop();
        // The guide section keeps all its techniques in one table and tells them apart by a name
        // prefix on each key instead of sub-tables.
        b.push("guide");
        INFINITY_MANA = b.defineInRange("infinityManaCost", 50, 0, 100000);
        INFINITY_COOLDOWN = b.defineInRange("infinityCooldownSeconds", 30, 0, 86400);
        AO_MANA = b.defineInRange("aoManaCost", 40, 0, 100000);
        AO_COOLDOWN = b.defineInRange("aoCooldownSeconds", 20, 0, 86400);
        HE_MANA = b.defineInRange("heManaCost", 40, 0, 100000);
        HE_COOLDOWN = b.defineInRange("heCooldownSeconds", 20, 0, 86400);
        HE_BLAST_RADIUS = b.defineInRange("heBlastRadius", 6.0, 1.0, 64.0);
        VOID_MANA = b.defineInRange("unlimitedVoidManaCost", 150, 0, 100000);
        VOID_COOLDOWN = b.defineInRange("unlimitedVoidCooldownSeconds", 180, 0, 86400);
        // This cost is per second of use rather than per cast, unlike every other mana value in
        // this section.
        HEAVEN_MANA_PER_SECOND = b.defineInRange("madeInHeavenManaPerSecond", 5, 0, 100000);
        HEAVEN_COOLDOWN = b.defineInRange("madeInHeavenCooldownSeconds", 300, 0, 86400);
        CURSE_ZONE_MANA = b.defineInRange("curseZoneManaCost", 60, 0, 100000);
        CURSE_ZONE_COOLDOWN = b.defineInRange("curseZoneCooldownSeconds", 60, 0, 86400);
        b.pop();
        // Off by default, so no debug images are written unless it is turned on.
        b.push("debug");
        VOID_DEBUG_FRAMES = b.comment("Write void-dump/scene.png and frame.png every 40 ticks while the void is drawn").define("voidDebugFrames", false);
        b.pop();
        // Turns the builder into the finished spec. The handle fields above only hold values once
        // Forge loads the file against it.
        SPEC = b.build();
    }

    /**
     * Never instantiated; everything here is static.
     */
    private TelroZoConfig() {}

    /**
     * Each getter calls get() every time it runs, so callers see whatever value is currently
     * loaded and nothing is cached here.
     */
    public static int purpleFusionTicks() { return PURPLE_FUSION_TICKS.get(); }
    public static int purpleManaCost() { return PURPLE_MANA.get(); }
    public static int purpleCooldownSeconds() { return PURPLE_COOLDOWN.get(); }
    public static double purpleBlastRadius() { return PURPLE_BLAST_RADIUS.get(); }
    /**
     * floatValue narrows the stored double. Whole numbers up to the 10000 cap convert exactly, so
     * 40.0 becomes 40.0F.
     */
    public static float purpleDamageAmount() { return PURPLE_DAMAGE.get().floatValue(); }
    public static double purpleSpawnDistance() { return PURPLE_SPAWN_DISTANCE.get(); }
    public static boolean purpleBreakBlocks() { return PURPLE_BREAK_BLOCKS.get(); }

    public static int shinganManaCost() { return SHINGAN_MANA.get(); }
    public static int shinganCooldownSeconds() { return SHINGAN_COOLDOWN.get(); }
    public static int shinganDurationTicks() { return SHINGAN_DURATION.get(); }
    /**
     * The float getters (radius, projectile speed and the damages) narrow the same way. The
     * interval scale and the blast, range and crater values stay double.
     */
    public static float shinganRadius() { return SHINGAN_RADIUS.get().floatValue(); }
    public static int shinganAttacks() { return SHINGAN_ATTACKS.get(); }
    public static int shinganDecorCount() { return SHINGAN_DECOR.get(); }
    public static double shinganAttackIntervalScale() { return SHINGAN_INTERVAL_SCALE.get(); }
    public static float shinganAttackProjectileSpeed() { return SHINGAN_PROJECTILE_SPEED.get().floatValue(); }

    public static int judgmentManaCost() { return JUDGMENT_MANA.get(); }
    public static int judgmentCooldownSeconds() { return JUDGMENT_COOLDOWN.get(); }
    public static double judgmentTargetRange() { return JUDGMENT_RANGE.get(); }

    public static int conflagrationManaCost() { return CONFLAGRATION_MANA.get(); }
    public static int conflagrationCooldownSeconds() { return CONFLAGRATION_COOLDOWN.get(); }
    public static double conflagrationRadius() { return CONFLAGRATION_RADIUS.get(); }
    public static float conflagrationDamage() { return CONFLAGRATION_DAMAGE.get().floatValue(); }
    public static float conflagrationGiantDamage() { return CONFLAGRATION_GIANT_DAMAGE.get().floatValue(); }
    public static float conflagrationGiantRadius() { return CONFLAGRATION_GIANT_RADIUS.get().floatValue(); }
    public static double conflagrationMeteorBlastScale() { return CONFLAGRATION_METEOR_SCALE.get(); }
    public static double conflagrationGiantCraterRadius() { return CONFLAGRATION_CRATER_RADIUS.get(); }
    public static double conflagrationGiantCraterDepth() { return CONFLAGRATION_CRATER_DEPTH.get(); }
    public static boolean conflagrationBreakBlocks() { return CONFLAGRATION_BREAK_BLOCKS.get(); }

    public static int infinityManaCost() { return INFINITY_MANA.get(); }
    public static int infinityCooldownSeconds() { return INFINITY_COOLDOWN.get(); }
    public static int aoManaCost() { return AO_MANA.get(); }
    public static int aoCooldownSeconds() { return AO_COOLDOWN.get(); }
    public static int heManaCost() { return HE_MANA.get(); }
    public static int heCooldownSeconds() { return HE_COOLDOWN.get(); }
    public static double heBlastRadius() { return HE_BLAST_RADIUS.get(); }
    public static int voidManaCost() { return VOID_MANA.get(); }
    public static int voidCooldownSeconds() { return VOID_COOLDOWN.get(); }
    /**
     * The per-second cost under the madeInHeaven key of the guide section.
     */
    public static int madeInHeavenManaPerSecond() { return HEAVEN_MANA_PER_SECOND.get(); }
    public static int madeInHeavenCooldownSeconds() { return HEAVEN_COOLDOWN.get(); }
    public static int curseZoneManaCost() { return CURSE_ZONE_MANA.get(); }
    public static int curseZoneCooldownSeconds() { return CURSE_ZONE_COOLDOWN.get(); }

    /**
     * Black flash values sit in the gameplay section even though their getters come last here.
     */
    public static int blackFlashLaunchTicks() { return BLACK_FLASH_TICKS.get(); }
    public static double blackFlashLaunchSpeed() { return BLACK_FLASH_SPEED.get(); }
    public static double blackFlashLaunchLift() { return BLACK_FLASH_LIFT.get(); }

    /**
     * Debug switch read from the debug section.
     */
    public static boolean voidDebugFrames() { return VOID_DEBUG_FRAMES.get(); }
}
