package com.bravorix.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shows the target's 41 slots above the viewer's 36, laid out as the six-row chest the client
 * draws: 54 chest slots, the last 13 of them empty and closed, then the viewer's 36. The order
 * slots are added in sets the menu indices, and the shift-click split below depends on that order.
 */
public class InvseeMenu extends AbstractContainerMenu {
    private final Container targetInventory;
    private final int numRows;

    public InvseeMenu(int containerId, Inventory playerInventory, Container targetInventory) {
        super(MenuType.f_39962_, containerId);

        this.targetInventory = targetInventory;
        this.numRows = 6;

        targetInventory.m_5856_(playerInventory.f_35978_);

        // Armor slots (top-left)
        int armorStartX = 8;
        int armorY = 8;
        for (int i = 0; i < 4; i++) {
            // Menu indices 0-3. i=0 maps to inventory slot 39 and i=3 to slot 36, so the highest
            // armor index is drawn leftmost.
            this.m_38897_(new Slot(targetInventory, 36 + (3 - i), armorStartX + i * 18, armorY));
        }

        // Offhand slot
        int offhandX = 116;
        // Menu index 4.
        this.m_38897_(new Slot(targetInventory, 40, offhandX, armorY));

        // Main inventory slots (3 rows of 9)
        int inventoryStartY = armorY + 18 + 9;  // Start below armor/offhand with some padding

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu indices 5-31. Row 0 col 0 is inventory slot 9 and row 2 col 8 is slot 35,
                // drawn from y 35 (8 + 18 + 9).
                int slotIndex = 9 + col + row * 9;
                int x = 8 + col * 18;
                int yPos = inventoryStartY + row * 18;
                this.m_38897_(new Slot(targetInventory, slotIndex, x, yPos));
            }
        }

        // Hotbar slots (aligned with separator)
        int hotbarY = inventoryStartY + 3 * 18 + 5;  // 3 rows * 18 + 5px padding for separator
        // Menu indices 32-40 hold inventory slots 0-8 at y 94 (35 + 54 + 5). These are the last of
        // the 41 target slots.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(targetInventory, col, 8 + col * 18, hotbarY));
        }

        // Menu indices 41-53 fill the rest of the client's six chest rows; they take no item.
        SimpleContainer unused = new SimpleContainer(13);
        for (int i = 0; i < 13; i++) {
            this.m_38897_(new Slot(unused, i, 0, 0) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        }

        // Viewer's main inventory (below hotbar with separator)
        int viewerInventoryStartY = hotbarY + 18 + 10;  // hotbar (18px) + gap (10px) for separator line

        // 3x9 grid of main inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu indices 54-80, starting at y 122 (94 + 18 + 10).
                int slotIndex = col + (row + 1) * 9;  // Slots 9-35 in player inventory
                int x = 8 + col * 18;
                int containerY = viewerInventoryStartY + row * 18;
                this.m_38897_(new Slot(playerInventory, slotIndex, x, containerY));
            }
        }

        // Viewer's hotbar slots
        int viewerHotbarY = viewerInventoryStartY + 3 * 18 + 5;  // 3 rows * 18 + 5px padding for separator
        for (int col = 0; col < 9; col++) {
            // Menu indices 81-89, at y 181 (122 + 54 + 5).
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, viewerHotbarY));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack original = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            // The copy keeps the original count so it can be compared after the move.
            original = slotStack.m_41777_();

            // Determine if shift-clicking in viewer's inventory or target's inventory
            int targetSlots = 41;  // 0-40 for target's inventory (36 main + 4 armor + 1 offhand)
            // The split uses menu index, not inventory index, so it only holds while the target
            // slots are added first.
            if (index < targetSlots) {
                // From target inventory to viewer inventory
                if (!this.m_38903_(slotStack, targetSlots, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // From viewer inventory to target inventory, into its main and hotbar slots (menu
                // indices 5-40), not into the armor and offhand slots
                if (!this.m_38903_(slotStack, 5, targetSlots, false)) {
                    return ItemStack.f_41583_;
                }
            }

            if (slotStack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // Equal counts mean nothing moved, and returning empty stops further shift-click
            // attempts.
            if (original.m_41613_() == slotStack.m_41613_()) {
                return ItemStack.f_41583_;
            }

            slot.m_142406_(player, original);
        }

        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu's validity comes entirely from the target container.
        return targetInventory.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Ensure changes are saved
        targetInventory.m_6596_();
        targetInventory.m_5785_(player);

        // For player inventories, mark slots for synchronization
        if (targetInventory instanceof Inventory targetInv) {
            // The extra sync runs only when the target is an Inventory whose owner is a
            // ServerPlayer. Other containers stop after the two calls above.
            if (targetInv.f_35978_ instanceof ServerPlayer targetServerPlayer) {
                // Force inventory synchronization for the target player
                targetServerPlayer.f_36095_.m_182423_();
            }
        }
    }
}
