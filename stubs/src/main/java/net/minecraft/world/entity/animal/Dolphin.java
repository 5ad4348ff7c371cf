// Plain stand-in for the host class net.minecraft.world.entity.animal.Dolphin.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Dolphin extends PathfinderMob {
    public Dolphin(EntityType<? extends Dolphin> type, Level level) {
        // The game adds swimming controls here.
        super(type, level);
    }
}
