// Plain stand-in for the host class net.minecraft.core.HolderLookup.
package net.minecraft.core;

public interface HolderLookup {
}
