/*
 * Groups the switches and limits for mute, AFK, jail and notes under one spec, and onLoad copies
 * all nine values into static fields when Forge loads or reloads it. No builder sections are
 * pushed, so the grouping comments affect only the source; in the file, all keys sit side by side
 * at one level. Fields read before the first load hold false or 0.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModeratorConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Mute settings
    public static final ForgeConfigSpec.BooleanValue MUTE_ENABLED = BUILDER
            .comment("Enable mute/unmute system")
            .define("muteEnabled", true);

    // AFK settings
    public static final ForgeConfigSpec.BooleanValue AFK_ENABLED = BUILDER
            .comment("Enable AFK system")
            .define("afkEnabled", true);

    /**
     * The default of 300 seconds is five minutes, and the value may range from 10 seconds to one
     * hour.
     */
    public static final ForgeConfigSpec.IntValue AFK_TIMEOUT = BUILDER
            .comment("Time in seconds before player is marked as AFK")
            .defineInRange("afkTimeout", 300, 10, 3600);

    public static final ForgeConfigSpec.BooleanValue AFK_AUTO_KICK = BUILDER
            .comment("Automatically kick AFK players")
            .define("afkAutoKick", false);

    /**
     * The default of 1800 seconds is thirty minutes, and the range runs from one minute to one day
     * (86400 seconds); this value and afkTimeout are each checked only against their own range.
     */
    public static final ForgeConfigSpec.IntValue AFK_KICK_TIME = BUILDER
            .comment("Time in seconds AFK before auto-kick (if enabled)")
            .defineInRange("afkKickTime", 1800, 60, 86400);

    // Jail settings
    public static final ForgeConfigSpec.BooleanValue JAIL_ENABLED = BUILDER
            .comment("Enable jail system")
            .define("jailEnabled", true);

    /**
     * The range starts at 1, unlike the note limit below, whose range includes 0.
     */
    public static final ForgeConfigSpec.IntValue MAX_JAILS = BUILDER
            .comment("Maximum number of jail locations")
            .defineInRange("maxJails", 10, 1, 100);

    // Notes settings
    public static final ForgeConfigSpec.BooleanValue NOTES_ENABLED = BUILDER
            .comment("Enable player notes system")
            .define("notesEnabled", true);

    public static final ForgeConfigSpec.IntValue MAX_NOTES_PER_PLAYER = BUILDER
            .comment("Maximum number of notes per player (0 = unlimited)")
            .defineInRange("maxNotesPerPlayer", 100, 0, 1000);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These nine mirrors are assigned in onLoad in declaration order, and before the first load
     * each reads false or 0 rather than its spec default.
     */
    public static boolean muteEnabled;
    public static boolean afkEnabled;
    public static int afkTimeout;
    public static boolean afkAutoKick;
    public static int afkKickTime;
    public static boolean jailEnabled;
    public static int maxJails;
    public static boolean notesEnabled;
    public static int maxNotesPerPlayer;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The reference check keeps events for the mod's other configs from overwriting these
        // fields.
        if (event.getConfig().getSpec() == SPEC) {
            muteEnabled = MUTE_ENABLED.get();
            afkEnabled = AFK_ENABLED.get();
            afkTimeout = AFK_TIMEOUT.get();
            afkAutoKick = AFK_AUTO_KICK.get();
            afkKickTime = AFK_KICK_TIME.get();
            jailEnabled = JAIL_ENABLED.get();
            maxJails = MAX_JAILS.get();
            notesEnabled = NOTES_ENABLED.get();
            maxNotesPerPlayer = MAX_NOTES_PER_PLAYER.get();
        }
    }
}
