// Plain stand-in for the host class net.minecraft.world.entity.npc.AbstractVillager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Not a Merchant, unlike the real class.
 */
public abstract class AbstractVillager extends PathfinderMob implements Npc {
    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }
}
