/*
 * Declares the warp feature's Forge config entries and defaults, builds them into SPEC, and copies
 * each value into a plain static field when a config event for SPEC arrives. Other code reads
 * those fields, which hold false or 0 until that first event.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WarpsConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.IntValue COOLDOWN;
    public static final ForgeConfigSpec.BooleanValue CROSS_DIMENSION;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_OP;
    public static final ForgeConfigSpec.IntValue DELAY;
    public static final ForgeConfigSpec.BooleanValue PLAYER_WARPS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SHARING_ENABLED;

    public static final ForgeConfigSpec SPEC;

    /**
     * Plain copies read by other code. Until onLoad runs, the booleans read false and cooldown and
     * delay read 0, not the spec defaults.
     */
    public static boolean enabled;
    public static int cooldown;
    public static boolean crossDimension;
    public static boolean requireOp;
    public static int delay;
    public static boolean playerWarpsEnabled;
    public static boolean sharingEnabled;

    static {
        ENABLED = BUILDER
                .comment("Enable warp commands")
                .define("enabled", true);

        // Seconds, default 0, accepted range 0 to 3600, which is one hour.
        COOLDOWN = BUILDER
                .comment("Cooldown in seconds before players can use /warp again")
                .defineInRange("cooldown", 0, 0, 3600);

        CROSS_DIMENSION = BUILDER
                .comment("Allow warps to work across dimensions")
                .define("crossDimension", true);

        REQUIRE_OP = BUILDER
                .comment("Require OP level 2 to use warp commands")
                .define("requireOp", false);

        // Seconds, default 3, accepted range 0 to 60.
        DELAY = BUILDER
                .comment("Teleport delay in seconds for /warp (0 = instant)")
                .defineInRange("delay", 3, 0, 60);

        PLAYER_WARPS_ENABLED = BUILDER
                .comment("Enable player warps (/pwarp) - public warps anyone can use")
                .define("playerWarpsEnabled", true);

        SHARING_ENABLED = BUILDER
                .comment("Enable warp sharing between players")
                .define("sharingEnabled", true);

        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The identity check against SPEC skips events for the mod's other configs, such as
        // VanishConfig's, that arrive on the same bus.
        if (event.getConfig().getSpec() == SPEC) {
            enabled = ENABLED.get();
            cooldown = COOLDOWN.get();
            crossDimension = CROSS_DIMENSION.get();
            requireOp = REQUIRE_OP.get();
            delay = DELAY.get();
            playerWarpsEnabled = PLAYER_WARPS_ENABLED.get();
            sharingEnabled = SHARING_ENABLED.get();
        }
    }
}
