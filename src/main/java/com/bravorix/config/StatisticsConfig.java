/*
 * Keeps the statistics switches in a separate Forge spec with flat, unsectioned keys. When Forge
 * posts a config event for that spec, the static fields are filled from it.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class StatisticsConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The keys have no dots, so they sit at the top level of this spec's file.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable statistics tracking")
            .define("enabled", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_PLAYTIME = BUILDER
            .comment("Track player playtime")
            .define("trackPlaytime", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_DEATHS = BUILDER
            .comment("Track player deaths")
            .define("trackDeaths", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_TELEPORTS = BUILDER
            .comment("Track teleport usage")
            .define("trackTeleports", true);
    public static final ForgeConfigSpec.BooleanValue TRACK_HOME_USAGE = BUILDER
            .comment("Track home usage statistics")
            .define("trackHomeUsage", true);

    /**
     * Built after all five defines, so each of them belongs to SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These fields hold false until onLoad runs for SPEC, even though every define above defaults
     * to true.
     */
    public static boolean enabled;
    public static boolean trackPlaytime;
    public static boolean trackDeaths;
    public static boolean trackTeleports;
    public static boolean trackHomeUsage;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        // Each of the mod's config events reaches this handler, and this check skips any that
        // aren't for this spec.
        if (event.getConfig().getSpec() != SPEC) return;

        // enabled and the four track flags are copied as independent values. Nothing here makes
        // the track flags depend on enabled.
        enabled = ENABLED.get();
        trackPlaytime = TRACK_PLAYTIME.get();
        trackDeaths = TRACK_DEATHS.get();
        trackTeleports = TRACK_TELEPORTS.get();
        trackHomeUsage = TRACK_HOME_USAGE.get();
    }
}
