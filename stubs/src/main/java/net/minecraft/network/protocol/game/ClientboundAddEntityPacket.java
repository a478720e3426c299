// Stand-in for the host (Minecraft): makes a client see an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet {
    private final int entityId;
    private final String name;

    public ClientboundAddEntityPacket(Entity entity) {
        this.entityId = entity.m_19879_();
        this.name = entity.m_7755_().getString();
    }

    @Override
    public String toString() {
        return "add_entity [" + entityId + "] " + name;
    }
}
