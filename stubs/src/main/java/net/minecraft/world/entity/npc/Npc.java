// Plain stand-in for the host class net.minecraft.world.entity.npc.Npc.
package net.minecraft.world.entity.npc;

public interface Npc {
}
