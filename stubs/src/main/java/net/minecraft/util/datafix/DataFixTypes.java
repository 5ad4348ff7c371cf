// Plain stand-in for the host class net.minecraft.util.datafix.DataFixTypes.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
