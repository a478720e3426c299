// Stand-in for the host (Minecraft): removes players from a client's tab list.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;

public class ClientboundPlayerInfoRemovePacket implements Packet {
    private final List<UUID> profileIds;

    public ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) {
        this.profileIds = profileIds;
    }

    @Override
    public String toString() {
        return "player_info_remove " + profileIds;
    }
}
