// Plain stand-in for the host class net.minecraft.world.entity.npc.AbstractVillager.
package net.minecraft.world.entity.npc;

public abstract class AbstractVillager extends net.minecraft.world.entity.Mob {
}
