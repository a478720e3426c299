// Stand-in for the host (Minecraft): a player's 41 slots: 0-8 hotbar, 9-35 main, 36-39 armour
// (39 the head), 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int HEAD_SLOT = 39;
    public static final int OFFHAND_SLOT = 40;

    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) {
        super(41);
        this.f_35978_ = player;
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_35978_.m_6084_();
    }

    public ItemStack getSelected() {
        return m_8020_(selected);
    }

    /**
     * Tops up stacks of the same item, then fills empty slots from the hotbar on. Returns whether
     * everything fitted; what did not stays in the given stack.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack held = m_8020_(i);
            if (!held.m_41619_() && held.isSameItemSameTags(stack) && held.m_41613_() < held.getMaxStackSize()) {
                int amount = Math.min(held.getMaxStackSize() - held.m_41613_(), stack.m_41613_());
                held.setCount(held.m_41613_() + amount);
                stack.setCount(stack.m_41613_() - amount);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (m_8020_(i).m_41619_()) {
                setItem(i, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.m_41619_();
    }
}
