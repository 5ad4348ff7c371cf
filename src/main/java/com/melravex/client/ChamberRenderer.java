/*
 * Draws the chamber entity as a 4×4, 12-layer deepslate column built from vanilla block models,
 * centred on the entity's origin. The lower three layers stay put. The upper nine lift by up to 7
 * blocks and turn up to 90° as openness rises, and both halves jitter while the state is FLASHING
 * or early OPENING. In every state except DARK and CLOSING, light is raised to a floor, and
 * crimson seams on the two z faces plus a camera-facing glow pulse with time or blink while
 * flashing.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.chambers.ChamberEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the Gem Chambers trap: a deepslate column split into a lower and an
 * upper half; as it opens the upper half lifts and turns, and while active a
 * pulsing crimson seam and glow are drawn.
 */
public class ChamberRenderer extends EntityRenderer<ChamberEntity> {
    private static final ResourceLocation WHITE = MelravexMod.id("textures/misc/white.png");
    private static final ResourceLocation GLOW = MelravexMod.id("textures/misc/soft_glow.png");
    /**
     * Draws vanilla block models at arbitrary poses.
     */
    private final BlockRenderDispatcher blocks;

    public ChamberRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(ChamberEntity e, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        float time = e.tickCount + pt;
        float open = e.openness(pt);
        ChamberEntity.State state = e.state();
        // Column height in blocks. It also sets the seam length and the height of the glow centre.
        int s = 12;
        float shake = 0;
        // && binds tighter than ||, so shaking happens throughout FLASHING, or during the first 20
        // ticks of OPENING.
        if (state == ChamberEntity.State.FLASHING || state == ChamberEntity.State.OPENING && e.ticks() < 20) {
            shake = 0.04f;
        }
        // The seed changes every half tick. Both halves draw from this one sequence, so the lower
        // and upper halves jitter differently.
        RandomSource r = RandomSource.create((long) (time * 2));

        // Outside DARK and CLOSING, the block-light (low 16 bits) and sky-light (high 16 bits)
        // halves of the packed light are each raised to at least 0x50, so the column stays visible
        // in darkness.
        int bright = state == ChamberEntity.State.DARK || state == ChamberEntity.State.CLOSING ? light
                : (Math.max(light & 0xFFFF, 0x50) | (Math.max((light >>> 16) & 0xFFFF, 0x50) << 16));
        for (int half = 0; half < 2; half++) {
            boolean upper = half == 1;
            pose.pushPose();
            // Random values are drawn even when shake is 0, which keeps the sequence order the
            // same in every state.
            float jx = (r.nextFloat() - 0.5f) * shake, jz = (r.nextFloat() - 0.5f) * shake;
            pose.translate(jx, upper ? open * 7f : 0, jz);
            if (upper) {
                // The footprint spans -2..2 around the origin, so a Y rotation about the origin
                // maps the square onto itself. At openness 1 the top half ends a quarter turn
                // around.
                pose.mulPose(Axis.YP.rotationDegrees(open * 90));
            }
            // The lower half covers layers 0–2 and the upper half layers 3–11.
            int y0 = upper ? 3 : 0;
            int y1 = upper ? s : 3;
            for (int x = -2; x <= 1; x++) {
                for (int z = -2; z <= 1; z++) {
                    for (int y = y0; y < y1; y++) {
                        BlockState blockState;
                        // Layers 0 and 11 are chiseled, and layers 2 and 3 (straddling the split)
                        // are tiles. Every other layer, e.g. y = 1 or y = 7, is polished.
                        if (y == 0 || y == s - 1) blockState = Blocks.CHISELED_DEEPSLATE.defaultBlockState();
                        else if (y == 2 || y == 3) blockState = Blocks.DEEPSLATE_TILES.defaultBlockState();
                        else blockState = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
                        pose.pushPose();
                        pose.translate(x, y, z);
                        this.blocks.renderSingleBlock(blockState, pose, buffers, bright, OverlayTexture.NO_OVERLAY);
                        pose.popPose();
                    }
                }
            }
            pose.popPose();
        }

        // barrier: crimson seams on the front and back faces + a camera-facing glow
        if (state != ChamberEntity.State.DARK && state != ChamberEntity.State.CLOSING) {
            // Pulse swings between 0.2 and 0.9 with a period of about 52 ticks.
            float pulse = 0.55f + 0.35f * Mth.sin(time * 0.12f);
            // While flashing, (ticks / 4) % 2 toggles between full and 0.2 every 4 ticks.
            if (state == ChamberEntity.State.FLASHING) pulse = (e.ticks() / 4 % 2 == 0) ? 1f : 0.2f;
            // Seam width grows from 0.06 to 0.66 as the column opens.
            float w = 0.06f + open * 0.6f;
            VertexConsumer vc = buffers.getBuffer(RenderType.eyes(WHITE));
            float[] rgba = {0.9f, 0.08f, 0.06f, 0.75f * pulse};
            // ±2.01 sits just outside the faces at z = ±2, so the seam does not z-fight with the
            // blocks. Only the two z faces get seams.
            for (float z : new float[]{-2.01f, 2.01f}) {
                pose.pushPose();
                // The seams use the unmoved pose, so they stay fixed from 0.3 to 11.7 blocks up
                // while the upper half lifts away.
                pose.translate(0, s / 2f, z);
                FxDraw.quadUv(vc, pose.last(), -w / 2, -s / 2f + 0.3f, w / 2, s / 2f - 0.3f, 0, 0, 1, 1, rgba, 0xF000F0);
                pose.popPose();
            }
            VertexConsumer glow = buffers.getBuffer(RenderType.eyes(GLOW));
            pose.pushPose();
            pose.translate(0, s / 2f, 0);
            pose.mulPose(this.entityRenderDispatcher.cameraOrientation());
            // Glow quad size grows from 4 to 7 with openness, centred halfway up the column.
            FxDraw.quad(glow, pose.last(), 4f + open * 3f, new float[]{1f, 0.1f, 0.08f, 0.35f * pulse}, 0xF000F0);
            pose.popPose();
        }
        super.render(e, yaw, pt, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(ChamberEntity entity) {
        return WHITE;
    }
}
