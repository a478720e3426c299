/*
 * Holds mod-wide settings: the chat prefix, a logging switch, home and warp limits and a
 * saving-mode switch. When Forge loads or reloads this spec, onLoad copies each one into a public
 * static field. Code that reads the fields before then sees Java defaults, so prefix is null and
 * both limits are 0.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class GeneralConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The default uses § formatting codes, and the closing §r resets styling so that text appended
     * after the prefix is not tinted.
     */
    public static final ForgeConfigSpec.ConfigValue<String> PREFIX = BUILDER
            .comment("Chat prefix for all messages from this mod")
            .define("prefix", "§b[Arctic's Essentials]§r");

    public static final ForgeConfigSpec.BooleanValue ENABLE_LOGGING = BUILDER
            .comment("Enable debug logging")
            .define("enableLogging", false);

    /**
     * defineInRange ties the stored count to 0..100, with 5 as the default; the warp limit below
     * follows the same scheme with 0..1000 and 50.
     */
    public static final ForgeConfigSpec.IntValue MAX_HOMES = BUILDER
            .comment("Maximum number of homes per player (0 = unlimited)")
            .defineInRange("maxHomes", 5, 0, 100);

    public static final ForgeConfigSpec.IntValue MAX_WARPS = BUILDER
            .comment("Maximum number of warps (0 = unlimited)")
            .defineInRange("maxWarps", 50, 0, 1000);

    public static final ForgeConfigSpec.BooleanValue ASYNC_SAVING = BUILDER
            .comment("Save player data asynchronously (better performance)")
            .define("asyncSaving", true);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static String prefix;
    public static boolean enableLogging;
    public static int maxHomes;
    public static int maxWarps;
    public static boolean asyncSaving;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // This is the same reference check the other config classes use, so an event for another
        // of the mod's specs leaves these fields untouched.
        if (event.getConfig().getSpec() == SPEC) {
            prefix = PREFIX.get();
            enableLogging = ENABLE_LOGGING.get();
            maxHomes = MAX_HOMES.get();
            maxWarps = MAX_WARPS.get();
            asyncSaving = ASYNC_SAVING.get();
        }
    }
}
