// Plain stand-in for the host class net.minecraft.world.entity.ai.control.Control.
package net.minecraft.world.entity.ai.control;

public interface Control {
}
