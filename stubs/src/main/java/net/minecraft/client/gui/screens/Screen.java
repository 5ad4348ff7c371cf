// Plain stand-in for the host class net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
