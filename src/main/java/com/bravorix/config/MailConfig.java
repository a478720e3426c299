/*
 * Holds four mail settings, and onLoad copies them into static fields when a load or reload event
 * carries this spec. Before that event, enabled and notifyOnJoin read false and maxMailPerPlayer
 * reads 0, although the spec defaults are true, true and 50.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MailConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable mail system")
            .define("enabled", true);

    /**
     * The stored value is bounded to 0..1000, with 50 written to a freshly generated file.
     */
    public static final ForgeConfigSpec.IntValue MAX_MAIL_PER_PLAYER = BUILDER
            .comment("Maximum number of mail messages per player (0 = unlimited)")
            .defineInRange("maxMailPerPlayer", 50, 0, 1000);

    public static final ForgeConfigSpec.BooleanValue NOTIFY_ON_JOIN = BUILDER
            .comment("Notify players when they join with unread mail")
            .define("notifyOnJoin", true);

    public static final ForgeConfigSpec.BooleanValue REQUIRE_OP = BUILDER
            .comment("Require OP level 2 to use mail commands")
            .define("requireOp", false);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Only onLoad assigns these fields, and it assigns them in the same order as the definitions
     * above.
     */
    public static boolean enabled;
    public static int maxMailPerPlayer;
    public static boolean notifyOnJoin;
    public static boolean requireOp;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Events for the mod's other specs fail this reference check and change nothing here.
        if (event.getConfig().getSpec() == SPEC) {
            enabled = ENABLED.get();
            maxMailPerPlayer = MAX_MAIL_PER_PLAYER.get();
            notifyOnJoin = NOTIFY_ON_JOIN.get();
            requireOp = REQUIRE_OP.get();
        }
    }
}
