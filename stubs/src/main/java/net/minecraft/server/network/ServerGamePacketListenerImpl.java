// Stand-in for the host (Minecraft): a player's connection. What the client is sent is kept and
// printed to standard output as "[<name>] <text>".
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final List<String> received = new ArrayList<>();
    private boolean connected = true;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9829_(Packet packet) {
        show("(packet) " + packet);
    }

    /**
     * Kicks the player with the reason; the server logs them out.
     */
    public void m_9942_(Component reason) {
        if (connected) {
            show("(disconnected) " + reason.getString());
            server.m_6846_().remove(player);
        }
    }

    /**
     * The client shows the text without its § formatting codes.
     */
    public void show(String text) {
        String line = text.replaceAll("§.", "");
        received.add(line);
        System.out.println("[" + player.m_7755_().getString() + "] " + line);
    }

    public List<String> received() {
        return received;
    }

    public boolean isConnected() {
        return connected;
    }

    public void close() {
        connected = false;
    }
}
