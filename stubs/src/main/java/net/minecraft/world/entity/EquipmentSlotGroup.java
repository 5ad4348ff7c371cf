// Plain stand-in for the host class net.minecraft.world.entity.EquipmentSlotGroup.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
}
