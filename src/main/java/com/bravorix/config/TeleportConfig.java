/*
 * Defines the teleport settings as their own Forge spec with flat keys and caches them in static
 * fields when that spec loads or reloads. Values are registered on one builder in declaration
 * order, SPEC is built after the last of them, and onLoad copies each value into its matching
 * field after checking that the event is for SPEC. Until that first copy, every cached field holds
 * a Java default such as false or 0.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Several keys here share names with the teleport section of BravoRixConfig: tpaEnabled,
 * tpaTimeout, tpaCooldown, backEnabled, backOnDeath, backOnTeleport and delay. They are separate
 * values in separate specs, so setting one leaves the other unchanged.
 */
@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class TeleportConfig {

    /**
     * Must precede every define below, because static fields initialise in declaration order.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // TPA/TPAHERE Settings
    public static final ForgeConfigSpec.BooleanValue TPA_ENABLED = BUILDER
            .comment("Enable teleport request commands (/tpa, /tpahere)")
            .define("tpaEnabled", true);
    /**
     * The lower bound of 10 rules out timeouts of 0 to 9 seconds. The upper bound of 600 caps them
     * at ten minutes.
     */
    public static final ForgeConfigSpec.IntValue TPA_TIMEOUT = BUILDER
            .comment("Time in seconds before teleport requests expire")
            .defineInRange("tpaTimeout", 60, 10, 600);
    /**
     * The range is 0..3600 seconds with default 5. Values outside it are corrected when the spec
     * loads.
     */
    public static final ForgeConfigSpec.IntValue TPA_COOLDOWN = BUILDER
            .comment("Cooldown in seconds between teleport requests")
            .defineInRange("tpaCooldown", 5, 0, 3600);
    public static final ForgeConfigSpec.BooleanValue TPA_TOGGLE_ENABLED = BUILDER
            .comment("Enable /tpatoggle command")
            .define("tpaToggleEnabled", true);
    public static final ForgeConfigSpec.BooleanValue TPA_ALL_ENABLED = BUILDER
            .comment("Enable /tpaall command")
            .define("tpaAllEnabled", true);

    // Back Settings
    public static final ForgeConfigSpec.BooleanValue BACK_ENABLED = BUILDER
            .comment("Enable /back command to return to previous location")
            .define("backEnabled", true);
    public static final ForgeConfigSpec.BooleanValue BACK_ON_DEATH = BUILDER
            .comment("Save location on death for /back command")
            .define("backOnDeath", true);
    public static final ForgeConfigSpec.BooleanValue BACK_ON_TELEPORT = BUILDER
            .comment("Save location on teleport for /back command")
            .define("backOnTeleport", true);
    /**
     * Range 0..100 with default 10. The stored number is copied to backHistorySize unchanged.
     */
    public static final ForgeConfigSpec.IntValue BACK_HISTORY_SIZE = BUILDER
            .comment("Maximum number of back locations to remember (0 = unlimited)")
            .defineInRange("backHistorySize", 10, 0, 100);

    // General Teleport Settings
    public static final ForgeConfigSpec.IntValue DELAY = BUILDER
            .comment("Default teleport delay in seconds (0 = instant)")
            .defineInRange("delay", 3, 0, 60);
    /**
     * Stored independently of delay. The spec does not tie the warmup flag to a nonzero delay.
     */
    public static final ForgeConfigSpec.BooleanValue WARMUP_ENABLED = BUILDER
            .comment("Enable teleport warmup with countdown")
            .define("warmupEnabled", true);
    /**
     * The two cancel flags are separate keys. Each can be set regardless of warmupEnabled.
     */
    public static final ForgeConfigSpec.BooleanValue CANCEL_ON_MOVE = BUILDER
            .comment("Cancel teleport if player moves during warmup")
            .define("cancelOnMove", true);
    public static final ForgeConfigSpec.BooleanValue CANCEL_ON_DAMAGE = BUILDER
            .comment("Cancel teleport if player takes damage during warmup")
            .define("cancelOnDamage", true);

    // Utility Teleport Settings
    public static final ForgeConfigSpec.BooleanValue TOP_ENABLED = BUILDER
            .comment("Enable /top command")
            .define("topEnabled", true);
    public static final ForgeConfigSpec.BooleanValue JUMP_ENABLED = BUILDER
            .comment("Enable /jump command")
            .define("jumpEnabled", true);
    /**
     * The minimum of 1 keeps the cached default distance at least one block, and the maximum is
     * 100 blocks.
     */
    public static final ForgeConfigSpec.IntValue JUMP_DEFAULT_DISTANCE = BUILDER
            .comment("Default jump distance in blocks")
            .defineInRange("jumpDefaultDistance", 8, 1, 100);
    public static final ForgeConfigSpec.BooleanValue TP_HERE_ENABLED = BUILDER
            .comment("Enable /tphere command (OP only)")
            .define("tpHereEnabled", true);
    public static final ForgeConfigSpec.BooleanValue TP_ALL_ENABLED = BUILDER
            .comment("Enable /tpall command (OP only)")
            .define("tpAllEnabled", true);

    /**
     * Built after the last define, so all of the values above belong to SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // TPA/TPAHERE
    public static boolean tpaEnabled;
    /**
     * Seconds as configured. The default of 60 equals 1200 ticks at 20 ticks per second.
     */
    public static int tpaTimeout;
    public static int tpaCooldown;
    public static boolean tpaToggleEnabled;
    public static boolean tpaAllEnabled;

    // Back
    public static boolean backEnabled;
    public static boolean backOnDeath;
    public static boolean backOnTeleport;
    /**
     * Holds the ranged value 0..100 as loaded. It stays 0 until onLoad runs, not 10.
     */
    public static int backHistorySize;

    // General
    public static int delay;
    /**
     * warmupEnabled and the two cancel flags are read as separate booleans. No check here relates
     * them to delay.
     */
    public static boolean warmupEnabled;
    public static boolean cancelOnMove;
    public static boolean cancelOnDamage;

    // Utility
    public static boolean topEnabled;
    public static boolean jumpEnabled;
    /**
     * Always 1..100 after a load, but 0 before the first one, because it is an int field.
     */
    public static int jumpDefaultDistance;
    public static boolean tpHereEnabled;
    public static boolean tpAllEnabled;

    /**
     * Receives the base ModConfigEvent, so this handler runs on both load and reload.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        // This handler also receives the events for BravoRixConfig and StatisticsConfig, and the
        // identity check skips them.
        if (event.getConfig().getSpec() != SPEC) return;

        // TPA/TPAHERE
        tpaEnabled = TPA_ENABLED.get();
        // These values come from this spec alone, so they can differ from the identically named
        // fields in BravoRixConfig.
        tpaTimeout = TPA_TIMEOUT.get();
        tpaCooldown = TPA_COOLDOWN.get();
        tpaToggleEnabled = TPA_TOGGLE_ENABLED.get();
        tpaAllEnabled = TPA_ALL_ENABLED.get();

        // Back
        backEnabled = BACK_ENABLED.get();
        backOnDeath = BACK_ON_DEATH.get();
        backOnTeleport = BACK_ON_TELEPORT.get();
        backHistorySize = BACK_HISTORY_SIZE.get();

        // General
        delay = DELAY.get();
        warmupEnabled = WARMUP_ENABLED.get();
        cancelOnMove = CANCEL_ON_MOVE.get();
        cancelOnDamage = CANCEL_ON_DAMAGE.get();

        // Utility
        topEnabled = TOP_ENABLED.get();
        jumpEnabled = JUMP_ENABLED.get();
        jumpDefaultDistance = JUMP_DEFAULT_DISTANCE.get();
        tpHereEnabled = TP_HERE_ENABLED.get();
        // This is the last assignment. Until it runs, readers may see the earlier groups refreshed
        // and this field still holding its previous value.
        tpAllEnabled = TP_ALL_ENABLED.get();
    }
}
