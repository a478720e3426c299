/*
 * Defines eighteen boolean switches that turn individual admin and utility commands on or off, and
 * mirrors them into plain static fields so callers can read them cheaply. During static
 * initialization each value is defined on the shared builder, and SPEC is then built from every
 * value defined before it. Whenever Forge fires a config event for this spec, onLoad copies each
 * value into its matching field. Until that first event arrives, the mirror fields keep Java's
 * default of false, so code that reads them too early sees every command as disabled.
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AdminConfig {
    /**
     * Static fields initialize in textual order, so every define call on this builder must appear
     * above the SPEC line; a value declared below it would not be part of the built spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each define pairs the key written to the config file with its default; every switch here
     * defaults to true, so a freshly generated file leaves all commands enabled.
     */
    public static final ForgeConfigSpec.BooleanValue INVSEE_ENABLED = BUILDER
            .comment("Enable /invsee command")
            .define("invseeEnabled", true);

    public static final ForgeConfigSpec.BooleanValue HEAL_ENABLED = BUILDER
            .comment("Enable /heal command")
            .define("healEnabled", true);

    public static final ForgeConfigSpec.BooleanValue FLY_ENABLED = BUILDER
            .comment("Enable /fly command")
            .define("flyEnabled", true);

    public static final ForgeConfigSpec.BooleanValue SPAWN_ENABLED = BUILDER
            .comment("Enable /spawn command")
            .define("spawnEnabled", true);

    public static final ForgeConfigSpec.BooleanValue KICKME_ENABLED = BUILDER
            .comment("Enable /kickme command")
            .define("kickmeEnabled", true);

    public static final ForgeConfigSpec.BooleanValue TRASHCAN_ENABLED = BUILDER
            .comment("Enable /trashcan command")
            .define("trashcanEnabled", true);

    public static final ForgeConfigSpec.BooleanValue HAT_ENABLED = BUILDER
            .comment("Enable /hat command")
            .define("hatEnabled", true);

    public static final ForgeConfigSpec.BooleanValue ENDERCHEST_ENABLED = BUILDER
            .comment("Enable /enderchest command")
            .define("enderchestEnabled", true);

    public static final ForgeConfigSpec.BooleanValue SPEED_ENABLED = BUILDER
            .comment("Enable /speed command")
            .define("speedEnabled", true);

    public static final ForgeConfigSpec.BooleanValue GOD_ENABLED = BUILDER
            .comment("Enable /god command")
            .define("godEnabled", true);

    /**
     * A single key covers all four shortcut commands, so they can only be switched on or off
     * together.
     */
    public static final ForgeConfigSpec.BooleanValue GAMEMODE_SHORTCUTS_ENABLED = BUILDER
            .comment("Enable gamemode shortcuts (/gms, /gmc, /gma, /gmsp)")
            .define("gamemodeShortcutsEnabled", true);

    public static final ForgeConfigSpec.BooleanValue REPAIR_ENABLED = BUILDER
            .comment("Enable /repair command")
            .define("repairEnabled", true);

    public static final ForgeConfigSpec.BooleanValue FEED_ENABLED = BUILDER
            .comment("Enable /feed command")
            .define("feedEnabled", true);

    public static final ForgeConfigSpec.BooleanValue WHOIS_ENABLED = BUILDER
            .comment("Enable /whois command")
            .define("whoisEnabled", true);

    public static final ForgeConfigSpec.BooleanValue SEEN_ENABLED = BUILDER
            .comment("Enable /seen command")
            .define("seenEnabled", true);

    public static final ForgeConfigSpec.BooleanValue PLAYTIME_ENABLED = BUILDER
            .comment("Enable /playtime command")
            .define("playtimeEnabled", true);

    public static final ForgeConfigSpec.BooleanValue NEAR_ENABLED = BUILDER
            .comment("Enable /near command")
            .define("nearEnabled", true);

    public static final ForgeConfigSpec.BooleanValue LIST_ENABLED = BUILDER
            .comment("Enable enhanced /list command")
            .define("listEnabled", true);

    /**
     * Built once, after all eighteen definitions; onLoad compares the spec carried by each event
     * against this exact instance by reference, so it must remain the object used for this config.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * This field and the ones below mirror the spec values in the same order; only onLoad writes
     * them, and they hold false until it has run.
     */
    public static boolean invseeEnabled;
    public static boolean healEnabled;
    public static boolean flyEnabled;
    public static boolean spawnEnabled;
    public static boolean kickmeEnabled;
    public static boolean trashcanEnabled;
    public static boolean hatEnabled;
    public static boolean enderchestEnabled;
    public static boolean speedEnabled;
    public static boolean godEnabled;
    public static boolean gamemodeShortcutsEnabled;
    public static boolean repairEnabled;
    public static boolean feedEnabled;
    public static boolean whoisEnabled;
    public static boolean seenEnabled;
    public static boolean playtimeEnabled;
    public static boolean nearEnabled;
    public static boolean listEnabled;

    /**
     * Subscribed on the mod event bus, this receives both the initial load and later reloads,
     * because ModConfigEvent is their common parent type.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Every config of the mod reaches this handler, so the reference check limits the refresh
        // to events whose config was built from this class's own spec.
        if (event.getConfig().getSpec() == SPEC) {
            // Each get unboxes the stored Boolean into the plain field, so after a reload, readers
            // see the new value on their next access without a restart.
            invseeEnabled = INVSEE_ENABLED.get();
            healEnabled = HEAL_ENABLED.get();
            flyEnabled = FLY_ENABLED.get();
            spawnEnabled = SPAWN_ENABLED.get();
            kickmeEnabled = KICKME_ENABLED.get();
            trashcanEnabled = TRASHCAN_ENABLED.get();
            hatEnabled = HAT_ENABLED.get();
            enderchestEnabled = ENDERCHEST_ENABLED.get();
            speedEnabled = SPEED_ENABLED.get();
            godEnabled = GOD_ENABLED.get();
            gamemodeShortcutsEnabled = GAMEMODE_SHORTCUTS_ENABLED.get();
            repairEnabled = REPAIR_ENABLED.get();
            feedEnabled = FEED_ENABLED.get();
            whoisEnabled = WHOIS_ENABLED.get();
            seenEnabled = SEEN_ENABLED.get();
            playtimeEnabled = PLAYTIME_ENABLED.get();
            nearEnabled = NEAR_ENABLED.get();
            listEnabled = LIST_ENABLED.get();
        }
    }
}
