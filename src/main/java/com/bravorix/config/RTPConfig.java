/*
 * Holds the random-teleport settings: an on/off switch, a distance band measured from spawn, an
 * attempt limit, a cooldown, a delay and an op requirement. Whenever Forge loads or reloads this
 * spec, onLoad copies them into static fields. Before that first event, every field reads false or
 * 0.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RTPConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable Random Teleport (RTP) system")
            .define("enabled", true);

    /**
     * This bound and maxDistance share the range 0..100000, and each is checked only against its
     * own range, not against the other.
     */
    public static final ForgeConfigSpec.IntValue MIN_DISTANCE = BUILDER
            .comment("Minimum distance from spawn for RTP (in blocks)")
            .defineInRange("minDistance", 1000, 0, 100000);

    public static final ForgeConfigSpec.IntValue MAX_DISTANCE = BUILDER
            .comment("Maximum distance from spawn for RTP (in blocks)")
            .defineInRange("maxDistance", 10000, 0, 100000);

    /**
     * The lower bound of 1 ensures the stored limit allows at least one attempt; the default is
     * 50.
     */
    public static final ForgeConfigSpec.IntValue MAX_ATTEMPTS = BUILDER
            .comment("Maximum attempts to find a safe location")
            .defineInRange("maxAttempts", 50, 1, 500);

    /**
     * The default of 300 seconds is five minutes, and the maximum of 86400 seconds is one day.
     */
    public static final ForgeConfigSpec.IntValue COOLDOWN = BUILDER
            .comment("Cooldown in seconds between RTP uses")
            .defineInRange("cooldown", 300, 0, 86400);

    public static final ForgeConfigSpec.BooleanValue REQUIRE_OP = BUILDER
            .comment("Require OP level 2 to use RTP")
            .define("requireOp", false);

    /**
     * The default is 5 seconds, longer than the 3-second default in HomesConfig; both are capped
     * at 60.
     */
    public static final ForgeConfigSpec.IntValue DELAY = BUILDER
            .comment("Teleport delay in seconds for RTP (0 = instant)")
            .defineInRange("delay", 5, 0, 60);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Only onLoad writes these fields, copying each value unboxed from its spec value.
     */
    public static boolean enabled;
    public static int minDistance;
    public static int maxDistance;
    public static int maxAttempts;
    public static int cooldown;
    public static boolean requireOp;
    public static int delay;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The fields are refreshed only when the event's config was built from this class's own
        // SPEC.
        if (event.getConfig().getSpec() == SPEC) {
            enabled = ENABLED.get();
            minDistance = MIN_DISTANCE.get();
            maxDistance = MAX_DISTANCE.get();
            maxAttempts = MAX_ATTEMPTS.get();
            cooldown = COOLDOWN.get();
            requireOp = REQUIRE_OP.get();
            delay = DELAY.get();
        }
    }
}
