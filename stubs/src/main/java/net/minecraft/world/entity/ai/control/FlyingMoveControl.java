// Plain stand-in for the host class net.minecraft.world.entity.ai.control.FlyingMoveControl.
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl {
}
