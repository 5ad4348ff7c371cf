// Plain stand-in for the host class net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
}
