// Stand-in for the host (Minecraft): a stack of items with a count and, for tools and armour, damage.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.network.chat.Component;

public class ItemStack {
    /**
     * Durability of the damageable items the stand-in knows; every other item stacks to 64.
     */
    private static final Map<String, Integer> MAX_DAMAGE = Map.of(
            "wooden_sword", 59, "iron_sword", 250, "diamond_sword", 1561, "iron_pickaxe", 250,
            "diamond_pickaxe", 1561, "bow", 384, "iron_helmet", 165, "diamond_helmet", 363,
            "diamond_chestplate", 528, "elytra", 432);

    public static final ItemStack f_41583_ = new ItemStack("air", 0);

    private final String id;
    private int count;
    private int damage;

    public ItemStack(String id, int count) {
        this.id = id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public boolean m_41619_() {
        return this == f_41583_ || count <= 0 || id.equals("air");
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(id, count);
        copy.damage = damage;
        return copy;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Takes up to amount items off this stack into a new one.
     */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.setCount(taken);
        count -= taken;
        return part;
    }

    public int getMaxStackSize() {
        return m_41763_() ? 1 : 64;
    }

    public int getMaxDamage() {
        return MAX_DAMAGE.getOrDefault(id, 0);
    }

    public boolean m_41763_() {
        return getMaxDamage() > 0;
    }

    public int m_41773_() {
        return damage;
    }

    public void m_41721_(int damage) {
        this.damage = Math.max(0, damage);
    }

    /**
     * The same item with the same damage, so the two may share a stack.
     */
    public boolean isSameItemSameTags(ItemStack other) {
        return id.equals(other.id) && damage == other.damage;
    }

    /**
     * diamond_sword reads "Diamond Sword".
     */
    public Component m_41786_() {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    public Component m_41611_() {
        return Component.m_237113_("[" + m_41786_().getString() + "]");
    }

    @Override
    public String toString() {
        return m_41613_() + " " + id + (m_41763_() ? " (damage " + damage + "/" + getMaxDamage() + ")" : "");
    }
}
