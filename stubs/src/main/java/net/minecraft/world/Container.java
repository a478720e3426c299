// Stand-in for the host (Minecraft): a numbered set of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void setItem(int slot, ItemStack stack);

    boolean m_6542_(Player player);

    default void m_5856_(Player player) {
    }

    default void m_5785_(Player player) {
    }

    default void m_6596_() {
    }

    /**
     * "0=3 dirt, 5=1 diamond_sword": the slots that hold something.
     */
    default String describe() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                text.append(text.length() > 0 ? ", " : "").append(i).append('=').append(m_8020_(i));
            }
        }
        return text.length() > 0 ? text.toString() : "empty";
    }
}
