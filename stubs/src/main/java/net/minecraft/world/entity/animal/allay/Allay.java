// Plain stand-in for the host class net.minecraft.world.entity.animal.allay.Allay.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Allay extends PathfinderMob {
    public Allay(EntityType<? extends Allay> type, Level level) {
        // The game adds flying movement here.
        super(type, level);
    }
}
