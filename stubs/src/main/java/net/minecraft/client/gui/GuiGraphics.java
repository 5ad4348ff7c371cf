// Plain stand-in for the host class net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

public class GuiGraphics {
}
