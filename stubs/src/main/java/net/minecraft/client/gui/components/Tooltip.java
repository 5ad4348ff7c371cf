// Plain stand-in for the host class net.minecraft.client.gui.components.Tooltip.
package net.minecraft.client.gui.components;

public class Tooltip {
}
