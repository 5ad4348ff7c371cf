/*
 * Draws each magic orb as two camera-facing quads on the emissive eyes render type. The outer halo
 * uses the orb's packed RGB colour at 2.2 times the pulsing size, and the near-white core sits
 * inside it at the plain pulsing size. The pulse is driven by tick count plus partial tick, so it
 * animates smoothly between game ticks.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.boss.MagicOrbEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renderer for magic projectile orbs — a pulsing sprite tinted with the orb's own colour.
 */
public class MagicOrbRenderer extends EntityRenderer<MagicOrbEntity> {

    private static final ResourceLocation GLOW = MelravexMod.id("textures/misc/soft_glow.png");

    public MagicOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(MagicOrbEntity orb, float entityYaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffer, int light) {
        int c = orb.color();
        // Unpacks 0xRRGGBB into 0–1 channels and ignores any top byte; for example c = 0xFF8000
        // gives r = 1, g ≈ 0.502, b = 0.
        float r = ((c >> 16) & 0xFF) / 255f, g = ((c >> 8) & 0xFF) / 255f, b = (c & 0xFF) / 255f;
        float t = orb.tickCount + partialTick;
        // The sine keeps size between 0.85 and 1.15 times orb.size(), and 1.7 radians per tick
        // gives a period of about 3.7 ticks.
        float size = orb.size() * (1f + 0.15f * Mth.sin(t * 1.7f)); // a gentle pulse

        VertexConsumer vc = buffer.getBuffer(RenderType.eyes(GLOW));
        // The push/pop pair limits the camera rotation to the two quads, so super.render sees the
        // unrotated pose.
        pose.pushPose();
        pose.mulPose(entityRenderDispatcher.cameraOrientation()); // billboard at the camera
        // 0xF000F0 is the packed maximum block and sky light, so both quads ignore the world light
        // passed in.
        FxDraw.quad(vc, pose.last(), size * 2.2f, new float[]{r, g, b, 0.9f}, 0xF000F0);   // outer coloured halo
        FxDraw.quad(vc, pose.last(), size, new float[]{1f, 0.9f, 0.9f, 1f}, 0xF000F0);    // bright white-hot core
        pose.popPose();
        super.render(orb, entityYaw, partialTick, pose, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(MagicOrbEntity entity) {
        return GLOW;
    }
}
