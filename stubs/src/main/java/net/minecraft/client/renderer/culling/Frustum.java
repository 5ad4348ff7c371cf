// Plain stand-in for the host class net.minecraft.client.renderer.culling.Frustum.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;

public class Frustum {
    private double camX;
    private double camY;
    private double camZ;

    public Frustum(Matrix4f frustum, Matrix4f projection) {
    }

    public void prepare(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    /**
     * The camera position stored by prepare is not used, and every box counts as visible in this
     * stub, while Minecraft's Frustum tests each box against its clipping planes.
     */
    public boolean isVisible(AABB box) { return true; }
}
