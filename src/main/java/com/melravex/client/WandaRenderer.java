/*
 * Draws an entity with the slim player model, plus an eyes layer using RenderType.eyes, which
 * draws without the world's lighting. When the entity reports a loaded grabbed entity, it adds two
 * red tendrils from the hands and four ribbons circling the held entity. Every point is relative
 * to the entity's own render position, because the pose is already placed there.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.westview.WandaEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class WandaRenderer extends HumanoidMobRenderer<WandaEntity, PlayerModel<WandaEntity>> {

    private static final ResourceLocation SKIN = MelravexMod.id("textures/entity/npc/wanda.png");
    /**
     * RenderType.eyes draws the texture full-bright, so the eyes glow in the dark.
     */
    private static final RenderType EYES = RenderType.eyes(MelravexMod.id("textures/entity/npc/wanda_eyes.png"));

    public WandaRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM), true), 0.5f);
        // The anonymous layer only supplies which render type to draw, and EyesLayer does the
        // rest.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return EYES;
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(WandaEntity entity) {
        return SKIN;
    }

    @Override
    public void render(WandaEntity w, float yaw, float partial, PoseStack pose, MultiBufferSource buffer, int light) {
        super.render(w, yaw, partial, pose, buffer, light);
        // red tendrils from both hands to the held entity
        int id = w.grabbed();
        // A negative id means nothing is held. The lookup also yields nothing when the entity is
        // not loaded on the client.
        Entity held = id < 0 ? null : w.level().getEntity(id);
        if (held == null) {
            return;
        }
        Vec3 origin = w.getPosition(partial);
        // Aims at the held entity's mid-height, converted into this entity's local space.
        Vec3 to = held.getPosition(partial).add(0, held.getBbHeight() * 0.5, 0).subtract(origin);
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        float t = w.tickCount + partial;
        // hand takes only -1 and 1, giving one tendril on each side of the body.
        for (int hand = -1; hand <= 1; hand += 2) {
            // The hands sit 0.4 blocks either side along the direction (cos, sin) of yBodyRot, at
            // height 1.3.
            Vec3 from = new Vec3(Math.cos(Math.toRadians(w.yBodyRot)) * 0.4 * hand, 1.3,
                    Math.sin(Math.toRadians(w.yBodyRot)) * 0.4 * hand);
            // Offsetting the time by ±7 keeps the two tendrils from moving in step.
            RibbonDraw.tendril(vc, pose.last().pose(), from, to, 0.12f, t + hand * 7, 1f, 0.1f, 0.2f, 0.7f);
        }
        // a ring of drifting ribbons around the held entity
        for (int i = 0; i < 4; i++) {
            Vec3 a = to.add(Math.cos(t * 0.3 + i) * 0.7, -0.8 + i * 0.5, Math.sin(t * 0.3 + i) * 0.7);
            Vec3 b = to.add(Math.cos(t * 0.3 + i + 2) * 0.7, -0.6 + i * 0.5, Math.sin(t * 0.3 + i + 2) * 0.7);
            RibbonDraw.ribbon(vc, pose.last().pose(), a, b, 0.08f, 1f, 0.15f, 0.25f, 0.6f);
        }
    }
}
