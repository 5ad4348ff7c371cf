/*
 * Supplies the client-side sky, fog distance and fog colour for the morag dimension. renderSky
 * draws a gradient dome, a cached star field and two scrolling cloud sheets through immediate-mode
 * buffers, switching depth writes, culling and blending around them and restoring them afterwards.
 * Two static handlers on the client event bus first check the current level's dimension id, then
 * tighten terrain fog and replace the fog colour with the same HAZE grey the dome shows at its
 * horizon. The stars are generated once from the fixed seed 99 and reused on every frame.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.melravex.MelravexMod;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

/**
 * The Morag sky: an ash-grey haze, a dark dome with faint stars, two drifting layers of ash
 * clouds, and fog pulled in close so the landscape ends in grey.
 */
@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public class MoragSkyEffects extends DimensionSpecialEffects {

    private static final ResourceLocation CLOUDS = MelravexMod.id("textures/environment/ash_clouds.png");
    private static final float[] HAZE = {0.25f, 0.25f, 0.26f};
    private static final float[] ZENITH = {0.06f, 0.06f, 0.075f};
    private static float[][] stars;

    public MoragSkyEffects() {
        // A NaN cloud height stops the vanilla cloud pass, so only the ash layers drawn here
        // appear.
        super(Float.NaN, true, SkyType.NONE, false, false);
    }

    private static boolean isMorag(ClientLevel level) {
        // A null level returns false, so both fog handlers do nothing before a world is loaded.
        return level != null && level.dimension().location().equals(MelravexMod.id("morag"));
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float skyDarken) {
        // Both arguments are ignored, so the fog stays the same grey at every time of day and sky
        // darkness.
        return new Vec3(HAZE[0], HAZE[1], HAZE[2]);
    }

    @Override
    public boolean isFoggyAt(int x, int y) {
        return false;
    }

    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        return null; // no sunrise colours
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix,
                             Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // A fresh stack seeded with the view matrix gives m, the single matrix that every sky draw
        // below uses.
        PoseStack pose = new PoseStack();
        pose.mulPose(modelViewMatrix);
        Matrix4f m = pose.last().pose();
        // The sky writes no depth, so terrain drawn later always covers it.
        RenderSystem.depthMask(false);
        // Culling is off so that the dome and cloud faces show whatever their winding, since the
        // camera sits inside them.
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // The dome fades from the haze at the horizon to a near-black zenith with no blue.
        SkyDraw.dome(m, HAZE, ZENITH, HAZE);
        // Blending is switched on only after the opaque dome, for the stars and the faded cloud
        // edges.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        SkyDraw.stars(m, starField(), 0.35f); // faint
        float time = ticks + partialTick;
        Vec3 cam = camera.getPosition();
        // The shader and texture are set once and shared by both cloudLayer calls.
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, CLOUDS);
        // Two layers of the same slow ash sheet at different heights and speeds, so the clouds
        // drift against each other.
        cloudLayer(m, 46f, 260f, cam, time * 0.01f, time * 0.004f, 0.55f, 0.8f);
        // The second sheet is lower, repeats its texture every 170 blocks instead of 260, scrolls
        // u the opposite way and is lighter and more opaque, so the two layers visibly slide past
        // each other.
        cloudLayer(m, 34f, 170f, cam, -time * 0.006f, time * 0.008f, 0.75f, 0.95f);
        // These restore the states changed above; returning true tells the game the sky is already
        // drawn.
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        return true;
    }

    /** One cloud sheet: a grid of quads plane-projected onto the texture, faded at the rim. */
    private static void cloudLayer(Matrix4f m, float height, float scale, Vec3 cam, float du, float dv,
                                   float shade, float alpha) {
        BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_TEX_COLOR);
        // The 16 × 16 grid spans ±420 blocks in cells 52.5 blocks wide, giving enough vertices for
        // the per-vertex fade and downward curve.
        final int n = 16;
        final float half = 420f;
        // The texture offset follows the camera's world position, so the sheet stays fixed to the world.
        float u0 = (float) (cam.x / scale) + du, v0 = (float) (cam.z / scale) + dv;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // For i = 0, x0 = -420 and x1 = -367.5; for i = 15, x1 = 420.
                float x0 = -half + 2f * half * i / n, x1 = -half + 2f * half * (i + 1) / n;
                float z0 = -half + 2f * half * j / n, z1 = -half + 2f * half * (j + 1) / n;
                cloudVertex(b, m, x0, height, z0, u0, v0, scale, half, shade, alpha);
                cloudVertex(b, m, x1, height, z0, u0, v0, scale, half, shade, alpha);
                cloudVertex(b, m, x1, height, z1, u0, v0, scale, half, shade, alpha);
                cloudVertex(b, m, x0, height, z1, u0, v0, scale, half, shade, alpha);
            }
        }
        // The grid always adds 256 quads, so the buffer is never empty when built.
        BufferUploader.drawWithShader(b.buildOrThrow());
    }

    private static void cloudVertex(BufferBuilder b, Matrix4f m, float x, float y, float z,
                                    float u0, float v0, float scale, float half, float shade, float alpha) {
        // r is 0 under the camera, 1 at the middle of each edge and about 1.41 at the corners.
        float r = Mth.sqrt(x * x + z * z) / half;
        // Alpha is full out to r = 1/6, falls linearly to zero at r = 1 and stays zero beyond; r =
        // 0.5 gives 0.6 × alpha.
        float a = alpha * Mth.clamp(1.2f - r * 1.2f, 0f, 1f);
        // At r = 1 the sheet sits 30 blocks lower, and at the corners 60 blocks lower.
        float drop = r * r * 30f; // the sheet curves down towards the horizon
        // One texture repeat covers scale blocks, and the camera-based u0/v0 offset cancels camera
        // movement so the pattern stays fixed over the ground.
        b.addVertex(m, x, y - drop, z).setUv(u0 + x / scale, v0 + z / scale)
                .setColor(shade, shade, shade * 1.02f, a);
    }

    private static float[][] starField() {
        if (stars == null) {
            // The fixed seed makes the star pattern the same in every session; the field is built
            // on first use and then cached in the static.
            stars = SkyDraw.randomStars(RandomSource.create(99L), 260, 0.25f);
        }
        return stars;
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        // Only terrain fog is changed; sky fog and other modes keep their vanilla distances.
        if (!isMorag(Minecraft.getInstance().level) || event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        // Close, flat terrain fog capped at 150 blocks.
        event.setNearPlaneDistance(event.getFarPlaneDistance() * 0.15f);
        event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), 150f));
        // NeoForge applies the new distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // This runs for every fog computation in morag and overrides the whole colour with HAZE,
        // matching the horizon of the dome.
        if (isMorag(Minecraft.getInstance().level)) {
            event.setRed(HAZE[0]);
            event.setGreen(HAZE[1]);
            event.setBlue(HAZE[2]);
        }
    }
}
