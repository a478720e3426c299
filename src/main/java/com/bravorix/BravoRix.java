/*
 * Sets up the mod on a Forge server: the constructor subscribes this instance to the Forge event
 * bus, attaches a config listener to the mod bus and registers ten common TOML config files. On
 * server start it builds seven data managers into public static fields, resolving one shared data
 * folder for those that need it. On server stop it saves the managers that are set. When commands
 * are registered it adds each command group to the dispatcher, but only if its config flag is on.
 */
package com.bravorix;

import com.mojang.logging.LogUtils;
import com.bravorix.commands.AFKCommand;
import com.bravorix.commands.BackCommand;
import com.bravorix.commands.DelHomeCommand;
import com.bravorix.commands.DelWarpCommand;
import com.bravorix.commands.EnderchestCommand;
import com.bravorix.commands.FeedCommand;
import com.bravorix.commands.FlyCommand;
import com.bravorix.commands.FlySpeedCommand;
import com.bravorix.commands.GamemodeShortcutsCommand;
import com.bravorix.commands.GodCommand;
import com.bravorix.commands.HatCommand;
import com.bravorix.commands.HealCommand;
import com.bravorix.commands.HomeCommand;
import com.bravorix.commands.InvseeCommand;
import com.bravorix.commands.JailCommand;
import com.bravorix.commands.JumpCommand;
import com.bravorix.commands.KickmeCommand;
import com.bravorix.commands.ListCommand;
import com.bravorix.commands.ListHomesCommand;
import com.bravorix.commands.MailCommand;
import com.bravorix.commands.MuteCommand;
import com.bravorix.commands.MutelistCommand;
import com.bravorix.commands.NearCommand;
import com.bravorix.commands.NoteCommand;
import com.bravorix.commands.PlayerWarpCommand;
import com.bravorix.commands.PlaytimeCommand;
import com.bravorix.commands.RTPCommand;
import com.bravorix.commands.RepairCommand;
import com.bravorix.commands.SeenCommand;
import com.bravorix.commands.SetHomeCommand;
import com.bravorix.commands.SetSpawnCommand;
import com.bravorix.commands.SetWarpCommand;
import com.bravorix.commands.ShareHomeCommand;
import com.bravorix.commands.SpawnCommand;
import com.bravorix.commands.SpeedCommand;
import com.bravorix.commands.StatsCommand;
import com.bravorix.commands.TopCommand;
import com.bravorix.commands.TpaCommand;
import com.bravorix.commands.TpaallCommand;
import com.bravorix.commands.TpacceptCommand;
import com.bravorix.commands.TpahereCommand;
import com.bravorix.commands.TpallCommand;
import com.bravorix.commands.TpatoggleCommand;
import com.bravorix.commands.TpcancelCommand;
import com.bravorix.commands.TpdenyCommand;
import com.bravorix.commands.TpdenyallCommand;
import com.bravorix.commands.TphereCommand;
import com.bravorix.commands.TrashcanCommand;
import com.bravorix.commands.UnjailCommand;
import com.bravorix.commands.UnmuteCommand;
import com.bravorix.commands.VanishCommand;
import com.bravorix.commands.WarpCommand;
import com.bravorix.commands.WarpsCommand;
import com.bravorix.commands.WhoisCommand;
import com.bravorix.config.AdminConfig;
import com.bravorix.config.GeneralConfig;
import com.bravorix.config.HomesConfig;
import com.bravorix.config.MailConfig;
import com.bravorix.config.ModeratorConfig;
import com.bravorix.config.RTPConfig;
import com.bravorix.config.StatisticsConfig;
import com.bravorix.config.TeleportConfig;
import com.bravorix.config.VanishConfig;
import com.bravorix.config.WarpsConfig;
import com.bravorix.data.JailManager;
import com.bravorix.data.MailManager;
import com.bravorix.data.NotesManager;
import com.bravorix.data.PlayerDataManager;
import com.bravorix.data.PlayerWarpManager;
import com.bravorix.data.SpawnManager;
import com.bravorix.data.WarpManager;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(BravoRix.MOD_ID)
public class BravoRix {
    public static final String MOD_ID = "arctics_essentials";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Each manager stays null until onServerStarting runs. A later server start in the same
     * process replaces them with new instances.
     */
    public static PlayerDataManager playerDataManager;
    public static WarpManager warpManager;
    public static MailManager mailManager;
    public static PlayerWarpManager playerWarpManager;
    public static NotesManager notesManager;
    public static JailManager jailManager;
    public static SpawnManager spawnManager;

    public BravoRix() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        MinecraftForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::onModConfigEvent);

        // COMMON config file names are taken relative to the config directory, so this one ends up
        // as config/arctics_essentials/general.toml. All ten files share that subfolder, and each
        // SPEC is tied to its own file.
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GeneralConfig.SPEC, "arctics_essentials/general.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HomesConfig.SPEC, "arctics_essentials/homes.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WarpsConfig.SPEC, "arctics_essentials/warps.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TeleportConfig.SPEC, "arctics_essentials/teleport.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VanishConfig.SPEC, "arctics_essentials/vanish.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AdminConfig.SPEC, "arctics_essentials/admin.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MailConfig.SPEC, "arctics_essentials/mail.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RTPConfig.SPEC, "arctics_essentials/rtp.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModeratorConfig.SPEC, "arctics_essentials/moderator.toml");
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, StatisticsConfig.SPEC, "arctics_essentials/statistics.toml");

        LOGGER.info("Arctic's Essentials initializing...");
    }

    /**
     * Listens for the ModConfigEvent type, so it logs the file name of every config event the mod
     * bus delivers to it. It does not read or apply any values.
     */
    public void onModConfigEvent(ModConfigEvent event) {
        LOGGER.info("Arctic's Essentials config loaded: " + event.getConfig().getFileName());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Arctic's Essentials starting...");
        
        // Resolves one folder for the mod's stored data. If the server returns path P for this
        // level resource, dataFolder becomes P/arctics_essentials. The same Path is handed to all
        // five managers that take a folder.
        Path dataFolder = event.getServer().m_129843_(LevelResource.f_78182_).resolve("arctics_essentials");

        // PlayerDataManager and MailManager get only the server. WarpManager gets both the server
        // and the folder, and the rest get only the folder.
        playerDataManager = new PlayerDataManager(event.getServer());
        warpManager = new WarpManager(event.getServer(), dataFolder);
        mailManager = new MailManager(event.getServer());
        playerWarpManager = new PlayerWarpManager(dataFolder);
        notesManager = new NotesManager(dataFolder);
        jailManager = new JailManager(dataFolder);
        spawnManager = new SpawnManager(dataFolder);
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("Arctic's Essentials stopping, saving data...");
        
        // The null checks cover a stop that comes without a completed start, for example when
        // startup failed. In that case the fields were never set, and calling a save method on
        // them would throw a NullPointerException.
        if (playerDataManager != null) {
            playerDataManager.saveAll();
        }
        if (warpManager != null) {
            warpManager.saveWarps();
        }
        if (mailManager != null) {
            mailManager.saveAll();
        }
        if (playerWarpManager != null) {
            playerWarpManager.savePlayerWarps();
        }
        if (notesManager != null) {
            notesManager.saveAll();
        }
    }

    /**
     * Each flag is read only when this event fires. Turning a feature on or off therefore changes
     * the command tree only the next time commands are registered, not at the moment the config
     * value changes.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("Registering Arctic's Essentials commands...");
        
        // One spawnEnabled flag gates two commands: /spawn here, and /setspawn near the end of
        // this method.
        if (AdminConfig.spawnEnabled) SpawnCommand.register(event.getDispatcher());
        
        // The home and warp commands are registered with no config check, so they are always
        // available.
        HomeCommand.register(event.getDispatcher());
        SetHomeCommand.register(event.getDispatcher());
        DelHomeCommand.register(event.getDispatcher());
        ListHomesCommand.register(event.getDispatcher());
        
        WarpCommand.register(event.getDispatcher());
        SetWarpCommand.register(event.getDispatcher());
        DelWarpCommand.register(event.getDispatcher());
        WarpsCommand.register(event.getDispatcher());
        
        if (TeleportConfig.backEnabled) BackCommand.register(event.getDispatcher());
        // A single tpaEnabled flag covers the request command, the here variant, and the accept
        // and deny commands. That way a player can always answer the requests that can be sent.
        if (TeleportConfig.tpaEnabled) {
            TpaCommand.register(event.getDispatcher());
            TpahereCommand.register(event.getDispatcher());
            TpacceptCommand.register(event.getDispatcher());
            TpdenyCommand.register(event.getDispatcher());
        }
        
        if (AdminConfig.kickmeEnabled) KickmeCommand.register(event.getDispatcher());
        
        if (AdminConfig.trashcanEnabled) TrashcanCommand.register(event.getDispatcher());
        
        if (AdminConfig.hatEnabled) HatCommand.register(event.getDispatcher());
        
        if (AdminConfig.enderchestEnabled) EnderchestCommand.register(event.getDispatcher());
        
        if (AdminConfig.healEnabled) HealCommand.register(event.getDispatcher());
        
        if (AdminConfig.flyEnabled) FlyCommand.register(event.getDispatcher());
        
        if (VanishConfig.enabled) VanishCommand.register(event.getDispatcher());
        
        if (AdminConfig.invseeEnabled) InvseeCommand.register(event.getDispatcher());
        
        if (RTPConfig.enabled) RTPCommand.register(event.getDispatcher());
        
        if (MailConfig.enabled) MailCommand.register(event.getDispatcher());
        
        // Cancelling is only useful when teleports have a warmup to cancel, so this command
        // follows warmupEnabled rather than a flag of its own.
        if (TeleportConfig.warmupEnabled) TpcancelCommand.register(event.getDispatcher());
        
        if (TeleportConfig.tpHereEnabled) TphereCommand.register(event.getDispatcher());
        if (TeleportConfig.tpAllEnabled) TpallCommand.register(event.getDispatcher());
        
        if (TeleportConfig.topEnabled) TopCommand.register(event.getDispatcher());
        
        if (TeleportConfig.jumpEnabled) JumpCommand.register(event.getDispatcher());
        
        // Walking speed and flying speed share the one speedEnabled flag.
        if (AdminConfig.speedEnabled) {
            SpeedCommand.register(event.getDispatcher());
            FlySpeedCommand.register(event.getDispatcher());
        }
        
        if (AdminConfig.godEnabled) GodCommand.register(event.getDispatcher());
        
        if (AdminConfig.gamemodeShortcutsEnabled) GamemodeShortcutsCommand.register(event.getDispatcher());
        
        if (AdminConfig.repairEnabled) RepairCommand.register(event.getDispatcher());
        
        if (AdminConfig.feedEnabled) FeedCommand.register(event.getDispatcher());
        
        if (WarpsConfig.playerWarpsEnabled) PlayerWarpCommand.register(event.getDispatcher());
        
        if (HomesConfig.sharingEnabled) ShareHomeCommand.register(event.getDispatcher());
        
        // The toggle command and the tpaall command each have their own flag. Tpdenyall has none,
        // so it is registered even when tpaEnabled is false.
        if (TeleportConfig.tpaToggleEnabled) TpatoggleCommand.register(event.getDispatcher());
        if (TeleportConfig.tpaAllEnabled) TpaallCommand.register(event.getDispatcher());
        TpdenyallCommand.register(event.getDispatcher());
        
        if (AdminConfig.whoisEnabled) WhoisCommand.register(event.getDispatcher());
        if (AdminConfig.seenEnabled) SeenCommand.register(event.getDispatcher());
        if (AdminConfig.playtimeEnabled) PlaytimeCommand.register(event.getDispatcher());
        if (AdminConfig.nearEnabled) NearCommand.register(event.getDispatcher());
        if (AdminConfig.listEnabled) ListCommand.register(event.getDispatcher());
        
        if (StatisticsConfig.enabled) StatsCommand.register(event.getDispatcher());
        
        // Mute, unmute and mutelist are registered together under muteEnabled, so a mute can
        // always be lifted and listed.
        if (ModeratorConfig.muteEnabled) {
            MuteCommand.register(event.getDispatcher());
            UnmuteCommand.register(event.getDispatcher());
            MutelistCommand.register(event.getDispatcher());
        }
        if (ModeratorConfig.afkEnabled) AFKCommand.register(event.getDispatcher());
        if (ModeratorConfig.notesEnabled) NoteCommand.register(event.getDispatcher());
        // Jail and unjail share jailEnabled, so a player who is jailed can be released whenever
        // jailing is possible.
        if (ModeratorConfig.jailEnabled) {
            JailCommand.register(event.getDispatcher());
            UnjailCommand.register(event.getDispatcher());
        }
        
        // Same flag as the /spawn registration above, so setting the spawn and teleporting to it
        // are switched on and off together.
        if (AdminConfig.spawnEnabled) SetSpawnCommand.register(event.getDispatcher());
        
        LOGGER.info("Arctic's Essentials commands registered!");
    }
}
