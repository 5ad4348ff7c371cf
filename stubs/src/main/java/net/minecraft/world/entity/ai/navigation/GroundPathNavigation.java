// Plain stand-in for the host class net.minecraft.world.entity.ai.navigation.GroundPathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    /**
     * Unread here; the game's path finder uses them.
     */
    private boolean canOpenDoors, canFloat;

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
}
