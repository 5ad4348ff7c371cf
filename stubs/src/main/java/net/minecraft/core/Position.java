// Plain stand-in for the host class net.minecraft.core.Position.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
