// Plain stand-in for the host class net.minecraft.client.gui.LayeredDraw.
package net.minecraft.client.gui;

public class LayeredDraw {
}
