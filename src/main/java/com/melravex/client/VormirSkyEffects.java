/*
 * Replaces the fog colour with a fixed dark tone, and after the parent sky is drawn adds an
 * eclipse at one fixed direction. The eclipse is a soft glow and a slowly breathing corona, both
 * blended additively, covered at their centre by an opaque black disc drawn slightly closer to the
 * viewer.
 */
package com.melravex.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.melravex.MelravexMod;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Vormir: the Asgard sky under dark fog, with an eclipsed sun hung above the horizon.
 */
public class VormirSkyEffects extends AsgardSkyEffects {

    private static final ResourceLocation CORONA = MelravexMod.id("textures/environment/eclipse_corona.png");
    private static final ResourceLocation GLOW = MelravexMod.id("textures/misc/soft_glow.png");

    /**
     * The eclipse direction is passed to SkyDraw.dir and does not change with time of day.
     */
    private static final float AZIMUTH = 0f;
    private static final float ELEVATION = 0.55f;

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // The fog arguments are ignored, so the fog stays this dark colour at any brightness.
        return new Vec3(0.09, 0.08, 0.13);
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // The parent's result is ignored, and this method always reports the sky as drawn.
        super.renderSky(level, ticks, partialTick, modelViewMatrix, camera, projectionMatrix, isFoggy, setupFog);
        PoseStack pose = new PoseStack();
        pose.mulPose(modelViewMatrix);
        Matrix4f m = pose.last().pose();

        // Scales the direction so the eclipse centre sits 96 units from the viewer.
        Vector3f c = SkyDraw.dir(AZIMUTH, ELEVATION).mul(96f);
        float t = ticks + partialTick;
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE adds light, so the glow and corona only brighten what lies behind
        // them.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        SkyDraw.sprite(m, GLOW, c, 60f, 1f, 0.75f, 0.45f, 0.35f);
        // The corona size wobbles 26 ± 0.6 with a period of about 2π/0.02 ≈ 314 ticks.
        SkyDraw.sprite(m, CORONA, c, 26f + Mth.sin(t * 0.02f) * 0.6f, 1f, 0.95f, 0.85f, 1f);
        RenderSystem.defaultBlendFunc();
        // Blending is reset before the disc so the disc covers the corona centre with solid black.
        RenderSystem.disableBlend();
        // 0.995 of the distance puts the disc just in front of the sprites. Its size is 13·0.72 =
        // 9.36.
        SkyDraw.disc(m, new Vector3f(c).mul(0.995f), 13f * 0.72f, new float[]{0f, 0f, 0f});
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        return true;
    }
}
