// Plain stand-in for the host class net.minecraft.core.HolderSet.
package net.minecraft.core;

public interface HolderSet<T> {
}
