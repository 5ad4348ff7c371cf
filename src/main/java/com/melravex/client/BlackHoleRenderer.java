/*
 * Draws the black hole entity at its origin, sized by its growth eased with a smoothstep and
 * multiplied by the entity's scale. Three independent pose pushes orient its pieces: a
 * camera-facing billboard for the black core, glow and photon ring; a fixed 72° tilt plus spin for
 * the two accretion-disk rings; and a small tilt for the polar jets. Quads are drawn through
 * FxDraw and the jets through LightningDraw. Everything passes full-bright packed light, so world
 * lighting has no effect. The frame-based jet seed makes the jets hold one shape for two ticks and
 * then change.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.power.BlackHoleEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/**
 * Renders the black hole in three separately oriented pieces:
 *   - a camera-facing black core with a glow and a photon ring,
 *   - a tilted, spinning accretion disk,
 *   - flickering jets out of both poles.
 */
public class BlackHoleRenderer extends EntityRenderer<BlackHoleEntity> {
    private static final ResourceLocation WHITE = MelravexMod.id("textures/misc/white.png");
    private static final ResourceLocation DISK = MelravexMod.id("textures/misc/black_hole_disk.png");
    private static final ResourceLocation GLOW = MelravexMod.id("textures/misc/black_hole_glow.png");
    private static final ResourceLocation PHOTON = MelravexMod.id("textures/misc/black_hole_ring.png");
    private static final float[] WHITE_RGBA = {1f, 1f, 1f, 1f};

    public BlackHoleRenderer(EntityRendererProvider.Context context) {
        super(context);
        // No ground shadow is drawn under the entity.
        this.shadowRadius = 0f;
    }

    @Override
    public boolean shouldRender(BlackHoleEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The frustum test is skipped, so this renderer runs even when the entity's bounding box
        // is out of view. This keeps the disk and jets from being culled while they are still
        // visible.
        return true;
    }

    @Override
    public void render(BlackHoleEntity entity, float entityYaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // visual growth: smoothstep of the entity's growth, times its scale
        float raw = entity.growth();
        // Smoothstep of raw for raw in 0..1, e.g. 0.25 → 0.156 and 0.5 → 0.5, which makes growth
        // ease in and out.
        float g = raw * raw * (3f - 2f * raw);
        float s = g * entity.scale();
        // Nearly invisible sizes return early, which also skips super.render.
        if (s <= 0.01f) return;
        float time = entity.tickCount + partialTick;
        // Packed light with both block and sky light at maximum, so every piece renders
        // full-bright.
        int bright = 0xF000F0;

        // camera-facing core, glow and photon ring
        pose.pushPose();
        // Rotating by the camera orientation makes the core, glow and ring quads face the viewer
        // from any angle.
        pose.mulPose(this.entityRenderDispatcher.cameraOrientation());
        VertexConsumer core = buffers.getBuffer(RenderType.entityCutoutNoCull(WHITE));
        // A white texture tinted opaque black under a cutout type gives a solid black disc of
        // radius 1.15*s.
        FxDraw.disc(core, pose.last(), 1.15f * s, 24, new float[]{0, 0, 0, 1}, bright);
        VertexConsumer glow = buffers.getBuffer(RenderType.eyes(GLOW));
        FxDraw.quad(glow, pose.last(), 4.4f * s, new float[]{1, 0.75f, 0.5f, 1}, bright);
        VertexConsumer photon = buffers.getBuffer(RenderType.eyes(PHOTON));
        // The ring spans 0.98 to 1.22 of the core radius, so it hugs the black disc's edge.
        FxDraw.ring(photon, pose.last(), 1.15f * s * 0.98f, 1.15f * s * 1.22f, 32, 6f, time * 0.02f, WHITE_RGBA, WHITE_RGBA, bright);
        pose.popPose();

        // tilted accretion disk: two counter-rotating rings
        pose.pushPose();
        // The X tilt must come before the Z spin. In this order the disk turns within its own
        // tilted plane; reversing them would spin it around the unrotated axis.
        pose.mulPose(Axis.XP.rotationDegrees(72f));
        pose.mulPose(Axis.ZP.rotationDegrees(time * 2.6f));
        VertexConsumer disk = buffers.getBuffer(RenderType.eyes(DISK));
        float[] hot = {1f, 0.95f, 0.85f, 1f};
        float[] cool = {0.9f, 0.35f, 0.12f, 1f};
        // Two overlapping rings, an outer one from 1.3*s to 3.8*s and an inner one from 1.25*s to
        // 2.4*s, driven by time with opposite signs.
        FxDraw.ring(disk, pose.last(), 1.3f * s, 3.8f * s, 48, 3f, -time * 0.01f, hot, cool, bright);
        FxDraw.ring(disk, pose.last(), 1.25f * s, 2.4f * s, 48, 2f, time * 0.017f, hot, cool, bright);
        pose.popPose();

        // polar jets: jagged columns shooting out of the poles.
        pose.pushPose();
        pose.mulPose(Axis.XP.rotationDegrees(-18f));
        // Integer-halving tickCount and ignoring partialTick keeps one jet shape for two ticks.
        drawJets(pose, buffers, s, entity.tickCount / 2);
        pose.popPose();

        super.render(entity, entityYaw, partialTick, pose, buffers, light);
    }

    /** Polar jets: three flickering bolts out of each pole, reshuffled every frame step. */
    private static void drawJets(PoseStack pose, MultiBufferSource buffers, float s, int frame) {
        VertexConsumer vc = buffers.getBuffer(RenderType.lightning());
        // Seeding from the frame number makes every render within the same frame step produce
        // identical jets, so they do not flicker each frame.
        RandomSource r = RandomSource.create(frame * 31L);
        float[] core = {0.85f, 0.95f, 1f, 0.7f};
        float[] halo = {0.3f, 0.55f, 1f, 0.35f};
        // dir +1 draws the jet out of the top pole and -1 out of the bottom pole.
        for (int dir : new int[]{1, -1}) {
            for (int ribbon = 0; ribbon < 3; ribbon++) {
                List<Vector3f> pts = new ArrayList<>();
                float len = (4f + r.nextFloat() * 1.5f) * s;
                for (int k = 0; k <= 6; k++) {
                    float t = k / 6f;
                    // Seven points per bolt. The sideways Gaussian jitter widens from 0.15 to 0.7
                    // of 0.4*s along the bolt, so jets fray toward the tip.
                    float spread = 0.15f + t * 0.55f;
                    // y starts at 1.15*s, the core radius, so each jet leaves from the black
                    // disc's edge. With s = 1 a jet ends between y = 5.15 and 6.65.
                    pts.add(new Vector3f(
                            (float) r.nextGaussian() * spread * s * 0.4f,
                            dir * (1.15f * s + t * len),
                            (float) r.nextGaussian() * spread * s * 0.4f));
                }
                LightningDraw.bolt(pose.last().pose(), vc, pts, 0.06f * s + 0.02f, 0.8f, core, halo);
            }
        }
    }

    @Override
    public ResourceLocation getTextureLocation(BlackHoleEntity entity) {
        // render() selects its own textures through its RenderType calls rather than through this
        // value.
        return TextureAtlas.LOCATION_BLOCKS;
    }

    private static float unused() {
        return (float) Math.PI;
    }
}
