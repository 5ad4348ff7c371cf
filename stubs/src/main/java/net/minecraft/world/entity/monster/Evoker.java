// Plain stand-in for the host class net.minecraft.world.entity.monster.Evoker.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Evoker extends Monster {
    public Evoker(EntityType<? extends Evoker> type, Level level) {
        super(type, level);
    }
}
