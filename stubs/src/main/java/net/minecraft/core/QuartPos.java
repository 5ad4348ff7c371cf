// Plain stand-in for the host class net.minecraft.core.QuartPos.
package net.minecraft.core;

public class QuartPos {
}
