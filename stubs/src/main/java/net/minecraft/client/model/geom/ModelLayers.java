// Plain stand-in for the host class net.minecraft.client.model.geom.ModelLayers.
package net.minecraft.client.model.geom;

public class ModelLayers {
}
