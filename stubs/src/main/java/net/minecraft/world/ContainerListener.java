// Plain stand-in for the host class net.minecraft.world.ContainerListener.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
