// Stand-in for the host (Minecraft): sends a client every slot of a menu.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetContentPacket implements Packet {
    private final int containerId;
    private final long filled;

    public ClientboundContainerSetContentPacket(int containerId, List<ItemStack> items) {
        this.containerId = containerId;
        // Keeps only the non-empty count, while Minecraft's packet carries every stack.
        this.filled = items.stream().filter(stack -> !stack.m_41619_()).count();
    }

    @Override
    public String toString() {
        return "container_set_content " + containerId + " (" + filled + " slots filled)";
    }
}
