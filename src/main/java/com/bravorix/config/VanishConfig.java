/*
 * Declares the vanish feature's Forge config entries with their defaults in a static initializer,
 * builds them into SPEC, and copies each value into a plain static field when a config event for
 * SPEC arrives. Other code reads the plain fields. Those fields hold Java defaults (false, 0)
 * until the first such event, not the defaults declared here.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class VanishConfig {
    /**
     * Used only while the static block runs: each define call adds one entry in the order written,
     * and build() then freezes all of them into SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue NO_COLLISION;
    public static final ForgeConfigSpec.BooleanValue SILENT;
    public static final ForgeConfigSpec.BooleanValue SEE_OTHERS;
    public static final ForgeConfigSpec.BooleanValue GLOWING;
    public static final ForgeConfigSpec.BooleanValue FAKE_JOIN_LEAVE;
    public static final ForgeConfigSpec.BooleanValue NIGHT_VISION;
    public static final ForgeConfigSpec.BooleanValue CHAT_TO_OPS;
    public static final ForgeConfigSpec.BooleanValue CHAT_TO_VANISHED;
    public static final ForgeConfigSpec.IntValue PERMISSION_CHECK_INTERVAL;

    /**
     * onLoad compares this by identity to tell this config's events apart from events for other
     * specs on the same mod bus.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Cached copies of the spec values, refreshed only by onLoad. Until then they read false or 0
     * whatever the configured defaults are.
     */
    public static boolean enabled;
    public static boolean noCollision;
    public static boolean silent;
    public static boolean seeOthers;
    public static boolean glowing;
    public static boolean fakeJoinLeave;
    public static boolean nightVision;
    public static boolean chatToOps;
    public static boolean chatToVanished;
    public static int permissionCheckInterval;

    static {
        ENABLED = BUILDER
                .comment("Enable vanish command")
                .define("enabled", true);

        NO_COLLISION = BUILDER
                .comment("Vanished players don't collide with entities")
                .define("noCollision", true);

        SILENT = BUILDER
                .comment("Vanished players are silent (no sounds)")
                .define("silent", true);

        SEE_OTHERS = BUILDER
                .comment("Vanished players can see other vanished players")
                .define("seeOthers", true);

        GLOWING = BUILDER
                .comment("Vanished players have glowing effect (visible to OPs/vanished)")
                .define("glowing", true);

        FAKE_JOIN_LEAVE = BUILDER
                .comment("Show fake join/leave messages when vanishing/unvanishing")
                .define("fakeJoinLeave", true);

        NIGHT_VISION = BUILDER
                .comment("Give vanished players night vision")
                .define("nightVision", true);

        CHAT_TO_OPS = BUILDER
                .comment("Vanished players' chat messages are visible to OPs")
                .define("chatToOps", true);

        CHAT_TO_VANISHED = BUILDER
                .comment("Vanished players' chat messages are visible to other vanished players")
                .define("chatToVanished", true);

        // Default 10 ticks, which is half a second; only values from 1 to 100 are accepted for
        // this entry.
        PERMISSION_CHECK_INTERVAL = BUILDER
                .comment("How often to check for permission changes (in ticks, 20 ticks = 1 second)")
                .defineInRange("permissionCheckInterval", 10, 1, 100);

        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The handler also receives events for the mod's other configs, so only an event whose
        // spec is this SPEC refreshes these fields.
        if (event.getConfig().getSpec() == SPEC) {
            enabled = ENABLED.get();
            noCollision = NO_COLLISION.get();
            silent = SILENT.get();
            seeOthers = SEE_OTHERS.get();
            glowing = GLOWING.get();
            fakeJoinLeave = FAKE_JOIN_LEAVE.get();
            nightVision = NIGHT_VISION.get();
            chatToOps = CHAT_TO_OPS.get();
            chatToVanished = CHAT_TO_VANISHED.get();
            permissionCheckInterval = PERMISSION_CHECK_INTERVAL.get();
        }
    }
}
