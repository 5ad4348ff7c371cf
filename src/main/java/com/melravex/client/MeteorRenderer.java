/*
 * Renders a meteor in two separately pushed passes: a cutout-textured cube that spins about Y and
 * then X with elapsed time, and a fire quad turned to face the camera on the eyes render type with
 * a small size flicker. Both passes use full-bright light and ignore the light argument. The
 * shadow radius is zero, and shouldRender returns true, so the meteor is drawn even when its box
 * lies outside the view frustum.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.power.MeteorEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A burning meteor. The rock is real geometry (a textured cube tumbling with the flight) wrapped
 * in a camera-facing quad of fire. It casts no shadow.
 */
public class MeteorRenderer extends EntityRenderer<MeteorEntity> {

    private static final ResourceLocation ROCK = MelravexMod.id("textures/misc/meteor.png");
    private static final ResourceLocation FIRE = MelravexMod.id("textures/misc/fire_glow.png");

    public MeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0f;
    }

    @Override
    public boolean shouldRender(MeteorEntity entity, Frustum frustum,
                                double camX, double camY, double camZ) {
        return true; // always visible, never frustum-culled
    }

    @Override
    public void render(MeteorEntity entity, float entityYaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffer, int light) {
        float s = entity.size();
        float t = entity.tickCount + partialTick;

        // The boulder — a slowly tumbling, scorched cube.
        pose.pushPose();
        // Yaw advances 9 degrees per tick, and the id * 37 term staggers the starting angle so
        // meteors spawned together do not spin in step; id 3, for example, starts at 111 degrees.
        pose.mulPose(Axis.YP.rotationDegrees(t * 9f + entity.getId() * 37));
        // The pitch tumble of 13 degrees per tick is applied after the yaw, about the already
        // yawed axes, at a different rate so the spin does not repeat quickly.
        pose.mulPose(Axis.XP.rotationDegrees(t * 13f));
        VertexConsumer rock = buffer.getBuffer(RenderType.entityCutout(ROCK));
        FxDraw.cube(rock, pose.last(), s / 2f, new float[]{1f, 1f, 1f, 1f}, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        // Popping here keeps the tumble rotation off the fire billboard.
        pose.popPose();

        // The fire around it, facing the camera.
        pose.pushPose();
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        VertexConsumer fire = buffer.getBuffer(RenderType.eyes(FIRE));
        // Flicker ranges from 0.88 to 1.12, and adding the entity id to the phase keeps
        // neighbouring meteors out of sync.
        float flicker = 1f + 0.12f * (float) Math.sin(t * 1.7f + entity.getId());
        // Quad size is s × 1.3 × flicker, so a size of 2 gives between about 2.29 and 2.91.
        FxDraw.quad(fire, pose.last(), s * 1.3f * flicker, new float[]{1f, 1f, 1f, 1f}, LightTexture.FULL_BRIGHT);
        pose.popPose();

        // Runs after both pops, so the base renderer works on the original, unrotated pose.
        super.render(entity, entityYaw, partialTick, pose, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(MeteorEntity entity) {
        // Both passes fetch their textures directly, so this value is not used by the drawing
        // above.
        return ROCK;
    }
}
