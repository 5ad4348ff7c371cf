package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The Asgard sky: a deep blue dome over a pale golden horizon, with a field of stars that shows
 * through in daylight.
 */
public class AsgardSkyEffects extends DimensionSpecialEffects {

    private static final float[] HORIZON = {0.93f, 0.85f, 0.66f};
    private static final float[] ZENITH = {0.12f, 0.22f, 0.52f};
    private static float[][] stars;

    public AsgardSkyEffects() {
        // Clouds at 192, a ground horizon, no vanilla sky type, no forced bright lightmap, and
        // normal ambient light.
        super(192f, true, SkyType.NONE, false, false);
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // The fog takes the golden horizon colour, dimmed with the daylight.
        return new Vec3(HORIZON[0], HORIZON[1], HORIZON[2]).scale(brightness);
    }

    @Override
    public boolean isFoggyAt(int x, int y) {
        return false;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix,
                             Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        PoseStack pose = new PoseStack();
        pose.mulPose(modelViewMatrix);
        Matrix4f m = pose.last().pose();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        SkyDraw.dome(m, HORIZON, ZENITH, HORIZON);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        if (stars == null) {
            // A fixed seed, so the same stars every time.
            stars = SkyDraw.randomStars(RandomSource.create(7L), 320, 0.2f);
        }
        SkyDraw.stars(m, stars, 0.5f);
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        // The sky is drawn here in place of the vanilla one.
        return true;
    }
}
