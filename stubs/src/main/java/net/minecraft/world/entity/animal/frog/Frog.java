// Plain stand-in for the host class net.minecraft.world.entity.animal.frog.Frog.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Frog extends Animal {
    public Frog(EntityType<? extends Frog> type, Level level) {
        // The game adds custom controls here.
        super(type, level);
    }
}
