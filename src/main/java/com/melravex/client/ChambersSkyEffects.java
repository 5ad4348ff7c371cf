package com.melravex.client;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Sky for the Gem Chambers dimension: no sky is drawn, fog is on everywhere
 * and its color is almost black.
 */
public class ChambersSkyEffects extends DimensionSpecialEffects {
    public ChambersSkyEffects() {
        // NaN cloud height means no clouds, with no ground horizon, no sky type, no forced bright
        // lightmap and constant ambient light.
        super(Float.NaN, false, SkyType.NONE, false, true);
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float daylight) {
        // Ignores daylight, so the fog stays the same near-black red at all times.
        return new Vec3(0.01, 0.0, 0.0);
    }

    @Override
    public boolean isFoggyAt(int cloudY, int threshold) {
        // Fog is thick at every position, not just near the horizon.
        return true;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick,
                             Matrix4f modelViewMatrix, Camera camera, Matrix4f projectionMatrix,
                             boolean bright, Runnable fogSetup) {
        // Returning true means the sky is handled here, so the vanilla sky pass is skipped.
        return true;   // nothing drawn: the dark fog does the work
    }
}
