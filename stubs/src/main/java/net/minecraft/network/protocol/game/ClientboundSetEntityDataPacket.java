// Stand-in for the host (Minecraft): tells a client an entity's changed values.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

/**
 * Unlike Minecraft's packet, nothing here writes the values to the network.
 */
public class ClientboundSetEntityDataPacket implements Packet {
    private final int entityId;
    private final List<SynchedEntityData.DataValue<?>> values;

    public ClientboundSetEntityDataPacket(int entityId, List<SynchedEntityData.DataValue<?>> values) {
        this.entityId = entityId;
        this.values = values;
    }

    @Override
    public String toString() {
        return "set_entity_data [" + entityId + "] " + values;
    }
}
