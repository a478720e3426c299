/*
 * Declares the mod's main settings as a Forge config spec and mirrors them into plain static
 * fields. During class initialisation each value is registered on one shared builder in
 * declaration order, and SPEC is built from them once all are defined. Dotted keys such as
 * "homes.cooldown" place each value in a named section of the config file, so "homes" and "warps"
 * become separate tables. When Forge posts a config event for SPEC, onLoad copies each value into
 * its cached field, so other code reads plain fields instead of calling get().
 */
package com.bravorix.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Config events are posted on the mod bus, not the game bus, so the subscriber is registered
 * there. Forge then finds the static onLoad handler without any manual registration.
 */
@Mod.EventBusSubscriber(modid = "arctics_essentials", bus = Mod.EventBusSubscriber.Bus.MOD)
public class BravoRixConfig {

    /**
     * Static initialisers run top to bottom, so this builder must exist before the first define
     * call below. A value joins SPEC only if it is defined before build() is called.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // General Settings
    public static final ForgeConfigSpec.ConfigValue<String> PREFIX = BUILDER
            .comment("Chat prefix for all messages from this mod")
            .define("general.prefix", "§b[Arctic's Essentials]§r");
    /**
     * Boolean values take no range. Forge corrects a file entry that isn't a boolean back to the
     * default given here.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_LOGGING = BUILDER
            .comment("Enable debug logging")
            .define("general.enableLogging", false);
    /**
     * defineInRange limits the stored value to 0..100 with default 5. Forge treats a file value
     * outside that range as invalid and corrects it on load, so the cached maxHomes stays within
     * the range.
     */
    public static final ForgeConfigSpec.IntValue MAX_HOMES = BUILDER
            .comment("Maximum number of homes per player (0 = unlimited)")
            .defineInRange("general.maxHomes", 5, 0, 100);
    /**
     * The same range rule applies here with bounds 0..1000 and default 50, so warps allow ten
     * times the upper bound of homes.
     */
    public static final ForgeConfigSpec.IntValue MAX_WARPS = BUILDER
            .comment("Maximum number of warps (0 = unlimited)")
            .defineInRange("general.maxWarps", 50, 0, 1000);

    // Home Settings
    public static final ForgeConfigSpec.BooleanValue HOMES_ENABLED = BUILDER
            .comment("Enable home commands")
            .define("homes.enabled", true);
    /**
     * The upper bound of 3600 seconds caps the cooldown at one hour. The default of 0 is also the
     * lowest value allowed.
     */
    public static final ForgeConfigSpec.IntValue HOME_COOLDOWN = BUILDER
            .comment("Cooldown in seconds before players can use /home again")
            .defineInRange("homes.cooldown", 0, 0, 3600);
    public static final ForgeConfigSpec.BooleanValue HOMES_CROSS_DIMENSION = BUILDER
            .comment("Allow homes to work across dimensions")
            .define("homes.crossDimension", true);
    public static final ForgeConfigSpec.BooleanValue HOMES_REQUIRE_OP = BUILDER
            .comment("Require OP level 2 to use home commands")
            .define("homes.requireOp", false);
    /**
     * Capped at 60 seconds. This key is separate from warps.delay and teleport.delay, so each of
     * the three delays can be set on its own.
     */
    public static final ForgeConfigSpec.IntValue HOME_DELAY = BUILDER
            .comment("Teleport delay in seconds for /home (0 = instant)")
            .defineInRange("homes.delay", 3, 0, 60);

    // Warp Settings
    public static final ForgeConfigSpec.BooleanValue WARPS_ENABLED = BUILDER
            .comment("Enable warp commands")
            .define("warps.enabled", true);
    /**
     * Same bounds and default as homes.cooldown, but it is stored under its own key, so the two
     * cooldowns are set independently.
     */
    public static final ForgeConfigSpec.IntValue WARP_COOLDOWN = BUILDER
            .comment("Cooldown in seconds before players can use /warp again")
            .defineInRange("warps.cooldown", 0, 0, 3600);
    public static final ForgeConfigSpec.BooleanValue WARPS_CROSS_DIMENSION = BUILDER
            .comment("Allow warps to work across dimensions")
            .define("warps.crossDimension", true);
    public static final ForgeConfigSpec.BooleanValue WARPS_REQUIRE_OP = BUILDER
            .comment("Require OP level 2 to use warp commands")
            .define("warps.requireOp", false);
    public static final ForgeConfigSpec.IntValue WARP_DELAY = BUILDER
            .comment("Teleport delay in seconds for /warp (0 = instant)")
            .defineInRange("warps.delay", 3, 0, 60);

    // Teleportation Settings
    public static final ForgeConfigSpec.BooleanValue TPA_ENABLED = BUILDER
            .comment("Enable teleport request commands (/tpa, /tpahere)")
            .define("teleport.tpaEnabled", true);
    /**
     * Unlike the cooldowns, the lower bound is 10, so a timeout of 0 to 9 seconds can't be
     * configured. The upper bound of 600 caps it at ten minutes.
     */
    public static final ForgeConfigSpec.IntValue TPA_TIMEOUT = BUILDER
            .comment("Time in seconds before teleport requests expire")
            .defineInRange("teleport.tpaTimeout", 60, 10, 600);
    public static final ForgeConfigSpec.IntValue TPA_COOLDOWN = BUILDER
            .comment("Cooldown in seconds between teleport requests")
            .defineInRange("teleport.tpaCooldown", 5, 0, 3600);
    public static final ForgeConfigSpec.BooleanValue BACK_ENABLED = BUILDER
            .comment("Enable /back command to return to previous location")
            .define("teleport.backEnabled", true);
    public static final ForgeConfigSpec.BooleanValue BACK_ON_DEATH = BUILDER
            .comment("Save location on death for /back command")
            .define("teleport.backOnDeath", true);
    public static final ForgeConfigSpec.BooleanValue BACK_ON_TELEPORT = BUILDER
            .comment("Save location on teleport for /back command")
            .define("teleport.backOnTeleport", true);
    /**
     * This is the default delay in the teleport section. It is kept apart from homes.delay and
     * warps.delay, which each have their own key.
     */
    public static final ForgeConfigSpec.IntValue TELEPORT_DELAY = BUILDER
            .comment("Default teleport delay in seconds (0 = instant)")
            .defineInRange("teleport.delay", 3, 0, 60);

    // Vanish Settings
    public static final ForgeConfigSpec.BooleanValue VANISH_ENABLED = BUILDER
            .comment("Enable vanish command")
            .define("vanish.enabled", true);
    public static final ForgeConfigSpec.BooleanValue VANISH_NO_COLLISION = BUILDER
            .comment("Vanished players don't collide with entities")
            .define("vanish.noCollision", true);
    public static final ForgeConfigSpec.BooleanValue VANISH_SILENT = BUILDER
            .comment("Vanished players are silent (no sounds)")
            .define("vanish.silent", true);
    public static final ForgeConfigSpec.BooleanValue VANISH_SEE_OTHERS = BUILDER
            .comment("Vanished players can see other vanished players")
            .define("vanish.seeOthers", true);
    /**
     * The vanish flags are independent keys. The spec does not make any of them depend on
     * vanish.enabled.
     */
    public static final ForgeConfigSpec.BooleanValue VANISH_GLOWING = BUILDER
            .comment("Vanished players have glowing effect (visible to OPs/vanished)")
            .define("vanish.glowing", true);
    public static final ForgeConfigSpec.BooleanValue VANISH_FAKE_JOIN_LEAVE = BUILDER
            .comment("Show fake join/leave messages when vanishing/unvanishing")
            .define("vanish.fakeJoinLeave", true);
    public static final ForgeConfigSpec.BooleanValue VANISH_NIGHT_VISION = BUILDER
            .comment("Give vanished players night vision")
            .define("vanish.nightVision", true);

    // Admin Command Settings
    public static final ForgeConfigSpec.BooleanValue INVSEE_ENABLED = BUILDER
            .comment("Enable /invsee command")
            .define("admin.invseeEnabled", true);
    public static final ForgeConfigSpec.BooleanValue HEAL_ENABLED = BUILDER
            .comment("Enable /heal command")
            .define("admin.healEnabled", true);
    public static final ForgeConfigSpec.BooleanValue FLY_ENABLED = BUILDER
            .comment("Enable /fly command")
            .define("admin.flyEnabled", true);
    public static final ForgeConfigSpec.BooleanValue SPAWN_ENABLED = BUILDER
            .comment("Enable /spawn command")
            .define("admin.spawnEnabled", true);
    public static final ForgeConfigSpec.BooleanValue KICKME_ENABLED = BUILDER
            .comment("Enable /kickme command")
            .define("admin.kickmeEnabled", true);
    public static final ForgeConfigSpec.BooleanValue TRASHCAN_ENABLED = BUILDER
            .comment("Enable /trashcan command")
            .define("admin.trashcanEnabled", true);
    public static final ForgeConfigSpec.BooleanValue HAT_ENABLED = BUILDER
            .comment("Enable /hat command")
            .define("admin.hatEnabled", true);
    public static final ForgeConfigSpec.BooleanValue ENDERCHEST_ENABLED = BUILDER
            .comment("Enable /enderchest command")
            .define("admin.enderchestEnabled", true);

    // Chat Settings
    public static final ForgeConfigSpec.BooleanValue VANISH_CHAT_TO_OPS = BUILDER
            .comment("Vanished players' chat messages are visible to OPs")
            .define("chat.vanishChatToOps", true);
    public static final ForgeConfigSpec.BooleanValue VANISH_CHAT_TO_VANISHED = BUILDER
            .comment("Vanished players' chat messages are visible to other vanished players")
            .define("chat.vanishChatToVanished", true);

    // Performance Settings
    public static final ForgeConfigSpec.IntValue PERMISSION_CHECK_INTERVAL = BUILDER
            .comment("How often to check for permission changes (in ticks, 20 ticks = 1 second)")
            .defineInRange("performance.permissionCheckInterval", 10, 1, 100);
    /**
     * The performance section follows the same pattern: one key per value, with no range on
     * booleans.
     */
    public static final ForgeConfigSpec.BooleanValue ASYNC_SAVING = BUILDER
            .comment("Save player data asynchronously (better performance)")
            .define("performance.asyncSaving", true);

    // Advanced Features (for future updates)
    public static final ForgeConfigSpec.BooleanValue FEATURE_RTP = BUILDER
            .comment("Enable Random Teleport feature (future)")
            .define("features.randomTeleport", false);
    public static final ForgeConfigSpec.BooleanValue FEATURE_MAIL = BUILDER
            .comment("Enable Mail system (future)")
            .define("features.mail", false);
    public static final ForgeConfigSpec.BooleanValue FEATURE_ECONOMY = BUILDER
            .comment("Enable Economy integration (future)")
            .define("features.economy", false);
    public static final ForgeConfigSpec.BooleanValue FEATURE_JOBS = BUILDER
            .comment("Enable Jobs system (future)")
            .define("features.jobs", false);

    /**
     * build() fixes the set of values, so it must follow the last define. That includes the four
     * features.* flags, which onLoad does not copy into cached fields; they are read only through
     * their own get().
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Cached values
    public static String prefix;
    /**
     * Until onLoad runs for SPEC, these fields hold Java defaults (null for prefix, false, 0)
     * rather than the config defaults, for example 0 instead of 5 for maxHomes.
     */
    public static boolean enableLogging;
    public static int maxHomes;
    public static int maxWarps;

    // Home values
    public static boolean homesEnabled;
    /**
     * Holds seconds as configured, not ticks. For example, a value of 30 is 600 ticks at 20 ticks
     * per second.
     */
    public static int homeCooldown;
    public static boolean homesCrossDimension;
    public static boolean homesRequireOp;
    public static int homeDelay;

    // Warp values
    public static boolean warpsEnabled;
    public static int warpCooldown;
    public static boolean warpsCrossDimension;
    public static boolean warpsRequireOp;
    public static int warpDelay;

    // Teleportation values
    public static boolean tpaEnabled;
    /**
     * Seconds as configured. The default of 60 equals 1200 ticks at 20 ticks per second.
     */
    public static int tpaTimeout;
    public static int tpaCooldown;
    public static boolean backEnabled;
    public static boolean backOnDeath;
    public static boolean backOnTeleport;
    public static int teleportDelay;

    // Vanish values
    public static boolean vanishEnabled;
    public static boolean vanishNoCollision;
    public static boolean vanishSilent;
    public static boolean vanishSeeOthers;
    public static boolean vanishGlowing;
    public static boolean vanishFakeJoinLeave;
    public static boolean vanishNightVision;

    // Admin values
    public static boolean invseeEnabled;
    public static boolean healEnabled;
    public static boolean flyEnabled;
    public static boolean spawnEnabled;
    public static boolean kickmeEnabled;
    public static boolean trashcanEnabled;
    public static boolean hatEnabled;
    public static boolean enderchestEnabled;

    // Chat values
    public static boolean vanishChatToOps;
    public static boolean vanishChatToVanished;

    // Performance values
    public static int permissionCheckInterval;
    public static boolean asyncSaving;

    /**
     * The parameter is the base ModConfigEvent, so the handler runs for its loading and reloading
     * subclasses alike. The cache is refreshed whenever Forge reloads the file.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        // StatisticsConfig and TeleportConfig subscribe on the same bus, so every config of this
        // mod reaches all three handlers. Comparing by identity limits this handler to its own
        // spec. Calling get() on a spec that isn't loaded throws, so without this check a handler
        // could fail when another file loads first.
        if (event.getConfig().getSpec() != SPEC) return;

        // General
        prefix = PREFIX.get();
        // Each get() returns the value after Forge has checked it against its definition, so the
        // ranged integers copied below are already within their bounds.
        enableLogging = ENABLE_LOGGING.get();
        maxHomes = MAX_HOMES.get();
        maxWarps = MAX_WARPS.get();

        // Homes
        homesEnabled = HOMES_ENABLED.get();
        homeCooldown = HOME_COOLDOWN.get();
        homesCrossDimension = HOMES_CROSS_DIMENSION.get();
        homesRequireOp = HOMES_REQUIRE_OP.get();
        homeDelay = HOME_DELAY.get();

        // Warps
        warpsEnabled = WARPS_ENABLED.get();
        warpCooldown = WARP_COOLDOWN.get();
        warpsCrossDimension = WARPS_CROSS_DIMENSION.get();
        warpsRequireOp = WARPS_REQUIRE_OP.get();
        warpDelay = WARP_DELAY.get();

        // Teleportation
        tpaEnabled = TPA_ENABLED.get();
        tpaTimeout = TPA_TIMEOUT.get();
        tpaCooldown = TPA_COOLDOWN.get();
        backEnabled = BACK_ENABLED.get();
        backOnDeath = BACK_ON_DEATH.get();
        backOnTeleport = BACK_ON_TELEPORT.get();
        // teleportDelay, homeDelay and warpDelay come from three separate keys, so they can all
        // hold different values after this method.
        teleportDelay = TELEPORT_DELAY.get();

        // Vanish
        vanishEnabled = VANISH_ENABLED.get();
        vanishNoCollision = VANISH_NO_COLLISION.get();
        vanishSilent = VANISH_SILENT.get();
        vanishSeeOthers = VANISH_SEE_OTHERS.get();
        vanishGlowing = VANISH_GLOWING.get();
        vanishFakeJoinLeave = VANISH_FAKE_JOIN_LEAVE.get();
        vanishNightVision = VANISH_NIGHT_VISION.get();

        // Admin
        invseeEnabled = INVSEE_ENABLED.get();
        healEnabled = HEAL_ENABLED.get();
        flyEnabled = FLY_ENABLED.get();
        spawnEnabled = SPAWN_ENABLED.get();
        kickmeEnabled = KICKME_ENABLED.get();
        trashcanEnabled = TRASHCAN_ENABLED.get();
        hatEnabled = HAT_ENABLED.get();
        // The admin toggles are copied in the order they are defined, one field per key.
        enderchestEnabled = ENDERCHEST_ENABLED.get();

        // Chat
        vanishChatToOps = VANISH_CHAT_TO_OPS.get();
        vanishChatToVanished = VANISH_CHAT_TO_VANISHED.get();

        // Performance
        permissionCheckInterval = PERMISSION_CHECK_INTERVAL.get();
        // Fields are assigned one at a time, with asyncSaving last. Code that reads the cache
        // while this method is running may see earlier groups already refreshed and later groups
        // still holding their previous values.
        asyncSaving = ASYNC_SAVING.get();
    }
}
