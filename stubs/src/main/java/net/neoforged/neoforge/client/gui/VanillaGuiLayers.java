// Plain stand-in for the host class net.neoforged.neoforge.client.gui.VanillaGuiLayers.
package net.neoforged.neoforge.client.gui;

public class VanillaGuiLayers {
}
