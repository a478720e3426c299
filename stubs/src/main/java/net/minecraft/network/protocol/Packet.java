// Stand-in for the host (Minecraft): a packet sent to a client; its toString is what the client is told.
package net.minecraft.network.protocol;

public interface Packet {
}
