// Plain stand-in for the host class net.minecraft.client.Options.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    /**
     * Empty here; in Minecraft it holds every key binding.
     */
    public KeyMapping[] keyMappings = new KeyMapping[0];
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
