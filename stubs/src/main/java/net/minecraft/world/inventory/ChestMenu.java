// Stand-in for the host (Minecraft): a chest screen: the container's rows above the player's 36 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerSlots;

    private ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.containerSlots = rows * 9;
        // The game's ChestMenu first checks that the container has at least rows * 9 slots and
        // throws if not, but this stub adds the slots without that check.
        container.m_5856_(inventory.f_35978_);
        for (int i = 0; i < containerSlots; i++) {
            m_38897_(new Slot(container, i, 0, 0));
        }
        for (int i = 9; i < 36; i++) {
            m_38897_(new Slot(inventory, i, 0, 0));
        }
        for (int i = 0; i < 9; i++) {
            m_38897_(new Slot(inventory, i, 0, 0));
        }
    }

    public static ChestMenu m_39237_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, container, 3);
    }

    public static ChestMenu m_39255_(int containerId, Inventory inventory) {
        return new ChestMenu(MenuType.f_39962_, containerId, inventory, new SimpleContainer(54), 6);
    }

    /**
     * From the chest into the player's slots (last first), or from the player into the chest.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        boolean done = index < containerSlots
                ? m_38903_(stack, containerSlots, f_38839_.size(), true)
                : m_38903_(stack, 0, containerSlots, false);
        if (!done) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return moved;
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
