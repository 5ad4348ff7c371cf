// Plain stand-in for the host class net.minecraft.world.entity.monster.warden.AngerManagement.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class AngerManagement {
    private final Map<Entity, Integer> angerBySuspect = new HashMap<>();

    public int increaseAnger(Entity entity, int amount) {
        // Anger here never decays over time, unlike the real class.
        return angerBySuspect.merge(entity, amount, (a, b) -> Math.min(150, a + b));
    }
    public int getActiveAnger(Entity entity) { return angerBySuspect.getOrDefault(entity, 0); }
    public void clearAnger(Entity entity) { angerBySuspect.remove(entity); }
}
