// Plain stand-in for the host class net.minecraft.client.renderer.FogRenderer.
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode {
        FOG_SKY, FOG_TERRAIN
    }
}
