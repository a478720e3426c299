/*
 * Defines the settings for home commands: an on/off switch, cooldown, teleport delay,
 * cross-dimension use, an op requirement, categories and sharing. Whenever Forge loads or reloads
 * this spec, onLoad copies them into static fields. Keys such as "enabled" and "requireOp" also
 * appear in MailConfig and RTPConfig, but each class builds its own spec from its own builder, so
 * a key only has to be unique within this class.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class HomesConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable home commands")
            .define("enabled", true);

    /**
     * The default of 0 means a fresh file imposes no wait between uses; the upper bound of 3600
     * seconds is one hour.
     */
    public static final ForgeConfigSpec.IntValue COOLDOWN = BUILDER
            .comment("Cooldown in seconds before players can use /home again")
            .defineInRange("cooldown", 0, 0, 3600);

    public static final ForgeConfigSpec.BooleanValue CROSS_DIMENSION = BUILDER
            .comment("Allow homes to work across dimensions")
            .define("crossDimension", true);

    public static final ForgeConfigSpec.BooleanValue REQUIRE_OP = BUILDER
            .comment("Require OP level 2 to use home commands")
            .define("requireOp", false);

    /**
     * Unlike the cooldown, this defaults to a nonzero value, 3 seconds, and is capped at 60
     * seconds.
     */
    public static final ForgeConfigSpec.IntValue DELAY = BUILDER
            .comment("Teleport delay in seconds for /home (0 = instant)")
            .defineInRange("delay", 3, 0, 60);

    public static final ForgeConfigSpec.BooleanValue CATEGORIES_ENABLED = BUILDER
            .comment("Enable home categories (home:name format)")
            .define("categoriesEnabled", true);

    public static final ForgeConfigSpec.BooleanValue SHARING_ENABLED = BUILDER
            .comment("Enable home sharing between players")
            .define("sharingEnabled", true);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These mirrors start at false and 0, so before the first load, enabled reads false even
     * though the spec default is true.
     */
    public static boolean enabled;
    public static int cooldown;
    public static boolean crossDimension;
    public static boolean requireOp;
    public static int delay;
    public static boolean categoriesEnabled;
    public static boolean sharingEnabled;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The values are refreshed only when the event's config was built from this class's SPEC,
        // not from a sibling config.
        if (event.getConfig().getSpec() == SPEC) {
            enabled = ENABLED.get();
            cooldown = COOLDOWN.get();
            crossDimension = CROSS_DIMENSION.get();
            requireOp = REQUIRE_OP.get();
            delay = DELAY.get();
            categoriesEnabled = CATEGORIES_ENABLED.get();
            sharingEnabled = SHARING_ENABLED.get();
        }
    }
}
