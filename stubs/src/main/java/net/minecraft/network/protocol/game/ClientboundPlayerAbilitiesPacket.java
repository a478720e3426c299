// Stand-in for the host (Minecraft): tells a client its flight and speed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

public class ClientboundPlayerAbilitiesPacket implements Packet {
    private final String abilities;

    public ClientboundPlayerAbilitiesPacket(Abilities abilities) {
        this.abilities = abilities.toString();
    }

    @Override
    public String toString() {
        return "player_abilities " + abilities;
    }
}
