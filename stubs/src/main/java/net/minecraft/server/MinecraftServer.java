// Stand-in for the host (Minecraft): a dedicated server in a folder: the mod loaded, three flat
// levels, players, commands, 20 ticks a second, and the console lines that drive it.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Fixed at 20 here, while Minecraft takes the limit from the max-players server setting.
     */
    private static final int MAX_PLAYERS = 20;

    private final Path folder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<String> consoleOutput = new ArrayList<>();
    private GameProfileCache profileCache;
    private Commands commands;
    private boolean running;
    public int tickCount;

    public MinecraftServer(Path folder) {
        this.folder = folder;
        // Only these three levels exist here, while Minecraft also creates any dimensions that
        // data packs add.
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    /**
     * Loads the mod and its configs (config/), builds the commands, and posts ServerStartingEvent.
     */
    public void start() throws Exception {
        profileCache = new GameProfileCache(folder.resolve("usercache.json"));
        FMLModContainer.loadMods(folder.resolve("config"));
        commands = new Commands(this);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        running = true;
        LOGGER.info("Done! Server running in {}", folder.toAbsolutePath());
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Posts ServerStoppingEvent, then logs everyone out.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // No players or levels are saved here, while Minecraft's stop saves both before shutting
        // down.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            player.f_8906_.m_9942_(Component.m_237113_("Server closed"));
        }
        LOGGER.info("Server stopped");
    }

    /**
     * One tick: queued tasks, the START tick event, a tick event per player, the END tick event.
     */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Only players are ticked here, while Minecraft also ticks each level and all other
        // entities.
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            if (player.f_8906_.isConnected()) {
                player.f_19797_++;
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player));
            }
        }
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public Path m_129843_(LevelResource resource) {
        // The world folder is always named world here, while Minecraft takes its name from the
        // level-name setting.
        return folder.resolve("world").resolve(resource.getId()).normalize();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    public int m_7418_() {
        return MAX_PLAYERS;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    /**
     * What console commands answered, one line each, without formatting codes.
     */
    public List<String> getConsoleOutput() {
        return consoleOutput;
    }

    private void console(String text) {
        String line = text.replaceAll("§.", "");
        consoleOutput.add(line);
        System.out.println(line);
    }

    /**
     * The UUID an offline-mode server gives the name.
     */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A client connects under the name, with the offline-mode UUID made from it.
     */
    public ServerPlayer join(String name) {
        // No account check takes place here, unlike an online-mode server.
        ServerPlayer online = playerList.getPlayerByName(name);
        if (online != null) {
            return online;
        }
        GameProfile profile = new GameProfile(offlineUuid(name), name);
        profileCache.add(profile);
        ServerPlayer player = new ServerPlayer(this, m_129783_(), profile);
        playerList.placeNewPlayer(player);
        return player;
    }

    /**
     * Runs one console line: join, leave, "<name>: <chat or /command>", use, click, close, show,
     * or a console command.
     */
    public void handleConsoleInput(String line) {
        // Lines run at once here, while Minecraft's dedicated server queues console input and runs
        // it during the next tick.
        String input = line.trim();
        String[] words = input.split(" +");
        int colon = input.indexOf(": ");
        try {
            if (input.isEmpty()) {
                return;
            } else if (colon > 0 && !input.substring(0, colon).contains(" ")) {
                ServerPlayer player = online(input.substring(0, colon));
                if (player != null) {
                    chat(player, input.substring(colon + 2));
                }
            } else if (words[0].equals("join") && words.length == 2) {
                join(words[1]);
            } else if (words[0].equals("leave") && words.length == 2) {
                ServerPlayer player = online(words[1]);
                if (player != null) {
                    playerList.remove(player);
                }
            } else if (words[0].equals("use") && words.length == 3) {
                ServerPlayer player = online(words[1]);
                ServerPlayer target = online(words[2]);
                if (player != null && target != null) {
                    boolean cancelled = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, target));
                    console(words[1] + (cancelled ? " could not use " : " used ") + words[2]);
                }
            } else if (words[0].equals("click") && words.length == 3) {
                click(online(words[1]), Integer.parseInt(words[2]));
            } else if (words[0].equals("close") && words.length == 2) {
                ServerPlayer player = online(words[1]);
                if (player != null && player.containerMenu != player.f_36095_) {
                    player.closeContainer();
                }
            } else if (words[0].equals("show") && words.length == 2) {
                show(online(words[1]));
            } else if (commands != null) {
                commands.performCommand(new CommandSourceStack(c -> console(c.getString()), null, this, 4), input);
            }
        } catch (RuntimeException e) {
            LOGGER.error("Console line '{}' failed", input, e);
            console("Error: " + e);
        }
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) {
            console("No player named " + name + " is online");
        }
        return player;
    }

    /**
     * Text starting with / is a command; other text is posted as ServerChatEvent and, unless
     * cancelled, sent to everyone as "<name> text".
     */
    public void chat(ServerPlayer player, String text) {
        if (text.startsWith("/")) {
            commands.performCommand(player.createCommandSourceStack(), text);
            return;
        }
        Component message = Component.m_237113_(text);
        if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, message))) {
            // Sent as a system message, while Minecraft broadcasts a player chat message formatted
            // by its chat type.
            playerList.broadcastSystemMessage(Component.m_237113_("<" + player.m_7755_().getString() + "> ").m_7220_(message));
        }
    }

    /**
     * Shift-click: moves the slot's stack across the open menu until nothing more moves.
     */
    private void click(ServerPlayer player, int slot) {
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == player.f_36095_ || slot < 0 || slot >= menu.f_38839_.size()) {
            console(player.m_7755_().getString() + " has no open menu with slot " + slot);
            return;
        }
        ItemStack moved = menu.m_7648_(player, slot);
        while (!moved.m_41619_() && menu.f_38839_.get(slot).m_7993_().isSameItemSameTags(moved)) {
            moved = menu.m_7648_(player, slot);
        }
        player.f_8906_.show("(menu) " + player.getMenuTitle() + ": " + menu.describe());
    }

    private void show(ServerPlayer player) {
        if (player == null) {
            return;
        }
        Inventory inventory = player.m_150109_();
        console(String.format("%s at %.1f %.1f %.1f in %s, health %.1f/%.1f, food %s, game mode %s",
                player.m_7755_().getString(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_9236_().m_46472_().m_135782_(), player.m_21223_(), player.m_21233_(), player.m_36324_(),
                player.f_8941_.m_9290_().m_46405_()));
        console("abilities: " + player.m_150110_() + ", invulnerable " + player.m_20147_() + ", invisible " + player.isInvisible());
        console("effects: " + (player.getActiveEffects().isEmpty() ? "none"
                : player.getActiveEffects().stream().map(Object::toString).collect(Collectors.joining(", "))));
        console("inventory: " + inventory.describe() + " (selected slot " + inventory.selected + ")");
        console("ender chest: " + player.m_36327_().describe());
        console("menu: " + (player.containerMenu == player.f_36095_ ? "none"
                : player.getMenuTitle() + ": " + player.containerMenu.describe()));
    }
}
