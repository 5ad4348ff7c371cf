// Plain stand-in for the host class net.minecraft.world.entity.HumanoidArm.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;
    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
