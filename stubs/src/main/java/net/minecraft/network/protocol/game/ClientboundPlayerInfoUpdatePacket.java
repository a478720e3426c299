// Stand-in for the host (Minecraft): adds or updates a player's entry in a client's tab list.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet {
    public enum Action { ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }

    private final Action action;
    private final String name;

    public ClientboundPlayerInfoUpdatePacket(Action action, ServerPlayer player) {
        this.action = action;
        this.name = player.m_7755_().getString();
    }

    @Override
    public String toString() {
        return "player_info_update " + action.name().toLowerCase() + " " + name;
    }
}
