// Plain stand-in for the host class net.minecraft.client.CameraType.
package net.minecraft.client;

public enum CameraType {
}
