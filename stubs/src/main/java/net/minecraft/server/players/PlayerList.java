// Stand-in for the host (Minecraft): the online players and the operators; joining and leaving.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Keeps the online players in join order and op levels by lower-cased name in memory only, where
 * Minecraft reads operators from its ops file.
 */
public class PlayerList {
    private static final int VIEW_DISTANCE = 10;

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.m_7755_().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public int m_11312_() {
        return VIEW_DISTANCE;
    }

    public void op(String name, int level) {
        ops.put(name.toLowerCase(Locale.ROOT), level);
    }

    public void deop(String name) {
        ops.remove(name.toLowerCase(Locale.ROOT));
    }

    public int getOpLevel(ServerPlayer player) {
        return ops.getOrDefault(player.m_7755_().getString().toLowerCase(Locale.ROOT), 0);
    }

    public void broadcastSystemMessage(Component message) {
        for (ServerPlayer player : players) {
            player.m_213846_(message);
        }
    }

    /**
     * Connects the player: tab-list entries both ways, the join message, the login event, then
     * each pair of players in one level starts tracking the other.
     */
    public void placeNewPlayer(ServerPlayer player) {
        player.f_8906_ = new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        for (ServerPlayer other : players) {
            other.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, player));
            if (other != player) {
                player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, other));
            }
        }
        broadcastSystemMessage(Component.m_237113_("§e" + player.m_7755_().getString() + " joined the game"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // Unlike Minecraft, where tracking starts as players come within view distance, this stub
        // starts it at once for every pair in the same level, whatever their distance.
        for (ServerPlayer other : new ArrayList<>(players)) {
            if (other != player && other.m_9236_() == player.m_9236_()) {
                startTracking(player, other);
                startTracking(other, player);
            }
        }
    }

    private static void startTracking(ServerPlayer tracker, ServerPlayer target) {
        tracker.f_8906_.m_9829_(target.m_5654_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, target));
    }

    /**
     * Logs the player out: the logout event, then the others drop their tab-list entry.
     */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.containerMenu != player.f_36095_) {
            player.closeContainer();
        }
        players.remove(player);
        player.f_8906_.close();
        for (ServerPlayer other : players) {
            other.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(player.m_20148_())));
        }
        broadcastSystemMessage(Component.m_237113_("§e" + player.m_7755_().getString() + " left the game"));
    }
}
