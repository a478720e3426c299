// Stand-in for the host (Minecraft): a player: abilities, hunger, inventory, ender chest and menus.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory(this);
    private final SimpleContainer enderChest = new SimpleContainer(27);
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory, this);
    public AbstractContainerMenu containerMenu = f_36095_;

    protected Player(UUID uuid, Level level) {
        super(uuid, level);
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public abstract void m_6885_();

    public FoodData m_36324_() {
        return foodData;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public SimpleContainer m_36327_() {
        return enderChest;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        // Only the main hand, off hand and head are read here, while the game's Player also
        // returns the chest, legs and feet slots from its armour.
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.m_8020_(Inventory.OFFHAND_SLOT);
            case HEAD -> inventory.m_8020_(Inventory.HEAD_SLOT);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(Inventory.OFFHAND_SLOT, stack);
            case HEAD -> inventory.setItem(Inventory.HEAD_SLOT, stack);
        }
    }
}
