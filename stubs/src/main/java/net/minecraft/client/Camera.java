// Plain stand-in for the host class net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private boolean initialized;
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0f, 0f, 1f);
    private float xRot;
    private float yRot;
    private boolean detached;
    private float partialTickTime;

    /**
     * This ignores mirrored and leaves a detached camera at the eye, where the game turns the view
     * around when mirrored and pulls a detached camera back.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.initialized = true;
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        this.partialTickTime = partialTick;
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getEyePosition(partialTick));
    }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180f), -xRot * ((float) Math.PI / 180f), 0f);
        forwards.set(0f, 0f, -1f).rotate(rotation);
    }

    protected void setPosition(double x, double y, double z) { setPosition(new Vec3(x, y, z)); }

    protected void setPosition(Vec3 pos) { this.position = pos; }

    public Vec3 getPosition() { return position; }

    public BlockPos getBlockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public Quaternionf rotation() { return rotation; }

    public Vector3f getLookVector() { return forwards; }

    public Entity getEntity() { return entity; }

    public boolean isInitialized() { return initialized; }

    public boolean isDetached() { return detached; }

    public float getPartialTickTime() { return partialTickTime; }
}
