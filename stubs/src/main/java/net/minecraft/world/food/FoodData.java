// Plain stand-in for the host class net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

/**
 * There is no tick here, so exhaustion never drains saturation or food as it does in Minecraft.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }

    public void setSaturation(float saturation) { this.saturationLevel = saturation; }

    public float getExhaustionLevel() { return exhaustionLevel; }

    public void setExhaustion(float exhaustion) { this.exhaustionLevel = exhaustion; }

    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }

    public void eat(int food, float saturationModifier) {
        foodLevel = Math.max(0, Math.min(food + foodLevel, 20));
        saturationLevel = Math.max(0.0F, Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel));
    }

    public boolean needsFood() { return foodLevel < 20; }
}
