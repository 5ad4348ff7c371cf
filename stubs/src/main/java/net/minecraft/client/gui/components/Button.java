// Plain stand-in for the host class net.minecraft.client.gui.components.Button.
package net.minecraft.client.gui.components;

public class Button {
}
