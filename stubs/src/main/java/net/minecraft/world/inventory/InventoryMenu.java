// Stand-in for the host (Minecraft): the menu of a player's own inventory, open when no other is.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, Player owner) {
        super(null, 0);
        this.viewer = owner;
        for (int i = 0; i < 36; i++) {
            m_38897_(new Slot(inventory, i, 0, 0));
        }
    }

    /**
     * Between the hotbar (0-8) and the main inventory (9-35).
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        if (stack.m_41619_() || !(index < 9 ? m_38903_(stack, 9, 36, false) : m_38903_(stack, 0, 9, false))) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        }
        return moved;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
