// Plain stand-in for the host class net.minecraft.client.Camera.
package net.minecraft.client;

public class Camera {
}
