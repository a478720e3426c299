// Stand-in for the host (Minecraft): a player's hunger.
package net.minecraft.world.food;

/**
 * Holds only the food level and saturation, while the game's FoodData also tracks exhaustion and
 * ticks hunger, healing and starving.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public String toString() {
        return foodLevel + " (saturation " + saturation + ")";
    }
}
