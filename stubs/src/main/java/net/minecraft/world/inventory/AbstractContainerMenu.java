// Stand-in for the host (Minecraft): an open menu: its slots, and moving stacks between them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int containerId;
    /**
     * The player whose screen shows this menu.
     */
    public Player viewer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /**
     * Moves the stack into slots start (inclusive) to end (exclusive), last slot first when
     * reverse: first onto stacks of the same item, then into the first empty slot that takes it.
     * Returns whether anything moved; the stack's count shrinks by what moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += reverse ? -1 : 1) {
                ItemStack target = f_38839_.get(i).m_7993_();
                if (!target.m_41619_() && target.isSameItemSameTags(stack)) {
                    int room = stack.getMaxStackSize() - target.m_41613_();
                    if (room > 0) {
                        int amount = Math.min(room, stack.m_41613_());
                        target.setCount(target.m_41613_() + amount);
                        stack.setCount(stack.m_41613_() - amount);
                        f_38839_.get(i).m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (!slot.m_6657_() && slot.m_5857_(stack)) {
                slot.set(stack.split(stack.getMaxStackSize()));
                moved = true;
                break;
            }
        }
        return moved;
    }

    /**
     * Shift-click on a slot: returns what was moved, or an empty stack when nothing moved.
     */
    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * Called when the menu closes.
     */
    public void m_6877_(Player player) {
    }

    /**
     * Sends every slot of this menu to the viewer's client.
     */
    public void m_182423_() {
        if (viewer instanceof ServerPlayer player && player.f_8906_ != null) {
            List<ItemStack> items = new ArrayList<>();
            for (Slot slot : f_38839_) {
                items.add(slot.m_7993_());
            }
            player.f_8906_.m_9829_(new ClientboundContainerSetContentPacket(containerId, items));
        }
    }

    /**
     * "0=3 dirt, 41=1 bow": the menu slots that hold something.
     */
    public String describe() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < f_38839_.size(); i++) {
            if (f_38839_.get(i).m_6657_()) {
                text.append(text.length() > 0 ? ", " : "").append(i).append('=').append(f_38839_.get(i).m_7993_());
            }
        }
        return text.length() > 0 ? text.toString() : "empty";
    }
}
