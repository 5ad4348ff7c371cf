/*
 * Draws a custom sky for this dimension as a camera-sized sphere of coloured quads, and forces its
 * fog to one fixed warm haze. renderSky fills a single POSITION_COLOR buffer, ring by ring,
 * through vertex, which turns an azimuth and elevation into a sphere point and adds a warm glow
 * toward -z. The two static handlers on the client event bus shorten terrain fog and replace the
 * fog colour, but only while the client level passes SoulRealm.isSoulRealm. HAZE is shared by the
 * fog colour, both event handlers and the bottom of the sky, so changing it moves all of them
 * together.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.melravex.power.SoulRealm;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public class SoulSkyEffects extends DimensionSpecialEffects {

    /** Sky gradient: {elevation fraction, R,G,B}, from the horizon (0) up to the zenith (1). */
    private static final float[][] BANDS = {
            {0.00f, 1.00f, 0.86f, 0.62f}, // horizon
            {0.06f, 1.00f, 0.72f, 0.42f},
            {0.16f, 0.98f, 0.55f, 0.30f},
            {0.32f, 0.92f, 0.40f, 0.22f},
            {0.55f, 0.80f, 0.28f, 0.17f},
            {1.00f, 0.62f, 0.18f, 0.13f}, // zenith
    };

    private static final float[] HAZE = {0.98f, 0.62f, 0.38f}; // fog colour, also the sky straight below

    public SoulSkyEffects() {
        // A NaN cloud height makes the level renderer skip clouds, and SkyType.NONE stops the
        // built-in sky so renderSky below supplies it.
        super(Float.NaN, true, SkyType.NONE, false, false);
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // Both arguments are ignored, so the fog keeps the HAZE colour at any brightness.
        return new Vec3(HAZE[0], HAZE[1], HAZE[2]);
    }

    @Override
    public boolean isFoggyAt(int x, int y) {
        // Reports fog for every column, so thick fog applies everywhere in the dimension.
        return true;
    }

    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        // Null means no sunrise or sunset colour band is drawn.
        return null;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // Vertices go through the model-view matrix only, so the sphere of radius r is placed
        // around the view origin.
        PoseStack pose = new PoseStack();
        pose.mulPose(modelViewMatrix);
        Matrix4f m = pose.last().pose();

        // Depth writes are turned off so the sky never hides world geometry drawn afterwards.
        // Culling is off so each quad shows whichever way it winds, seen from inside the sphere.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        // Every quad goes into this one buffer and is drawn by the single call after the loops.
        BufferBuilder b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);

        // 48 slices of 7.5 degrees each close the ring at a1 = 2π on the last slice.
        int slices = 48;
        float r = 100f;
        // Six band stops give five rings of 48 quads, 240 in all. Each ring runs from one stop's
        // elevation and colour to the next stop's, and the colour blends smoothly between them up
        // the quad.
        for (int band = 0; band < BANDS.length - 1; band++) {
            float[] lo = BANDS[band], hi = BANDS[band + 1];
            // Fractions are scaled by π/2, so 0 is the horizon and 1 is straight up. For example,
            // the second ring spans 0.06·π/2 ≈ 0.094 rad (5.4°) to 0.16·π/2 ≈ 0.251 rad (14.4°).
            float e0 = lo[0] * Mth.HALF_PI, e1 = hi[0] * Mth.HALF_PI;
            for (int i = 0; i < slices; i++) {
                float a0 = Mth.TWO_PI * i / slices, a1 = Mth.TWO_PI * (i + 1) / slices;
                // Vertices are emitted in order around the quad's edge (low-left, low-right,
                // high-right, high-left), which is what QUADS mode expects.
                vertex(b, m, r, a0, e0, lo);
                vertex(b, m, r, a1, e0, lo);
                vertex(b, m, r, a1, e1, hi);
                vertex(b, m, r, a0, e1, hi);
            }
        }
        // below the horizon: fade from the haze at the nadir up to the horizon colour
        for (int i = 0; i < slices; i++) {
            float a0 = Mth.TWO_PI * i / slices, a1 = Mth.TWO_PI * (i + 1) / slices;
            // Slot 0 is a placeholder, because vertex reads colour only from indices 1 to 3.
            float[] h = {0f, HAZE[0], HAZE[1], HAZE[2]};
            // At -π/2 the cosine is 0, so both bottom corners meet at the nadir and each quad
            // draws as a triangle fading from HAZE up to the horizon colour.
            vertex(b, m, r, a0, -Mth.HALF_PI, h);
            vertex(b, m, r, a1, -Mth.HALF_PI, h);
            vertex(b, m, r, a1, 0f, BANDS[0]);
            vertex(b, m, r, a0, 0f, BANDS[0]);
        }

        BufferUploader.drawWithShader(b.buildOrThrow());
        RenderSystem.enableCull();
        // Restores culling and depth writes, which the code turned off at the start.
        RenderSystem.depthMask(true);
        // Returning true tells the renderer that the sky has been drawn.
        return true;
    }

    /** Point on the sky sphere; the low sky toward -z is brightened by a warm glow. */
    private static void vertex(BufferBuilder b, Matrix4f m, float r, float azimuth, float elevation, float[] c) {
        // A unit direction: azimuth 0 on the horizon gives (0, 0, -1), and azimuth π/2 gives +x.
        float x = Mth.cos(elevation) * Mth.sin(azimuth);
        float z = -Mth.cos(elevation) * Mth.cos(azimuth);
        float y = Mth.sin(elevation);
        // Facing -z on the horizon the glow is 1·1·0.12 = 0.12, so the horizon colour (1.00, 0.86,
        // 0.62) becomes (1.00 clamped, 0.98, 0.692), with blue getting 0.6 of the glow. Below the
        // horizon y is negative and is treated as 0. The glow is 0 at the zenith, at the nadir
        // (where z = 0), and anywhere with z ≥ 0.
        float glow = Math.max(0f, -z) * (1f - Math.max(0f, y)) * 0.12f; // strongest toward -z near the horizon
        b.addVertex(m, x * r, y * r, z * r).setColor(
                Math.min(1f, c[1] + glow), Math.min(1f, c[2] + glow), Math.min(1f, c[3] + glow * 0.6f), 1f);
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        ClientLevel level = Minecraft.getInstance().level;
        // Skips when no level is loaded, when the level is another dimension, or when this is sky
        // fog rather than terrain fog.
        if (level == null || !SoulRealm.isSoulRealm(level) || event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        event.setNearPlaneDistance(4f);
        // Fog starts 4 blocks out and ends at 72 blocks, or sooner if the original far distance
        // was already shorter.
        event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), 72f));
        // NeoForge applies the changed distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || !SoulRealm.isSoulRealm(level)) {
            return;
        }
        // Overwrites the colour the game computed with the same haze that
        // getBrightnessDependentFogColor and the sky's nadir use.
        event.setRed(HAZE[0]);
        event.setGreen(HAZE[1]);
        event.setBlue(HAZE[2]);
    }
}
