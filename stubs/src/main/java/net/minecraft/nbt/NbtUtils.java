// Plain stand-in for the host class net.minecraft.nbt.NbtUtils.
package net.minecraft.nbt;

public class NbtUtils {
}
