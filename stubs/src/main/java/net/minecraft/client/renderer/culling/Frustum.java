// Plain stand-in for the host class net.minecraft.client.renderer.culling.Frustum.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
