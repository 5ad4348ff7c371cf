// Plain stand-in for the host class net.minecraft.world.entity.ai.goal.RandomLookAroundGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {}

    @Override public boolean canUse() { return false; }
}
