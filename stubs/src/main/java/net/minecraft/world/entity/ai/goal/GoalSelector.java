// Plain stand-in for the host class net.minecraft.world.entity.ai.goal.GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashMap;
import java.util.Map;

/** Goals are kept but never run: AI goals are outside the stand-in. */
public class GoalSelector {
    private final Map<Goal, Integer> goals = new LinkedHashMap<>();

    public void addGoal(int priority, Goal goal) { goals.put(goal, priority); }
    public void removeGoal(Goal goal) { goals.remove(goal); }
    public void removeAllGoals(java.util.function.Predicate<Goal> filter) { goals.keySet().removeIf(filter); }
    public void tick() {}
}
