// Stand-in for the host (Minecraft): makes a client forget entities.
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet {
    private final int[] entityIds;

    public ClientboundRemoveEntitiesPacket(int... entityIds) {
        this.entityIds = entityIds;
    }

    @Override
    public String toString() {
        return "remove_entities " + Arrays.toString(entityIds);
    }
}
