// Plain stand-in for the host class net.minecraft.client.renderer.DimensionSpecialEffects.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public abstract class DimensionSpecialEffects {
    /**
     * Starts empty and is public here, where the game's map holds the overworld, nether and end
     * effects from the start, so forType here gives null until something is put in.
     */
    public static final java.util.Map<net.minecraft.resources.ResourceLocation, DimensionSpecialEffects> EFFECTS = new java.util.HashMap<>();
    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
            boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    public static DimensionSpecialEffects forType(net.minecraft.world.level.dimension.DimensionType type) {
        return EFFECTS.get(type.effectsLocation());
    }

    /**
     * Always null, where the game returns a color near sunrise and sunset.
     */
    public float[] getSunriseColor(float timeOfDay, float partialTick) { return null; }

    public float getCloudHeight() { return cloudLevel; }

    public boolean hasGround() { return hasGround; }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    public SkyType skyType() { return skyType; }

    public boolean forceBrightLightmap() { return forceBrightLightmap; }

    public boolean constantAmbientLight() { return constantAmbientLight; }

    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack pose, double camX, double camY,
            double camZ, Matrix4f modelViewMatrix, Matrix4f projectionMatrix) {
        return false;
    }

    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera,
            Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture,
            double camX, double camY, double camZ) {
        return false;
    }

    public boolean tickRain(ClientLevel level, int ticks, Camera camera) { return false; }

    public void adjustLightmapColors(ClientLevel level, float partialTicks, float skyDarken, float blockLightRedFlicker,
            float skyLight, int pixelX, int pixelY, Vector3f colors) {
    }

    public enum SkyType {
        NONE, NORMAL, END
    }
}
