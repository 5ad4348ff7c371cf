/*
 * Draws an entity with the wide-armed player model, swapping to a grey skin partway through its
 * death. When the entity reports a loaded beam target, it adds a pulsing two-layer beam from just
 * above its eyes to the target's upper body. Beam coordinates are taken relative to the entity's
 * own render position, because the pose passed to render is already placed there.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.westview.VisionEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class VisionRenderer extends HumanoidMobRenderer<VisionEntity, PlayerModel<VisionEntity>> {

    private static final ResourceLocation SKIN = MelravexMod.id("textures/entity/npc/vision.png");
    private static final ResourceLocation GREY = MelravexMod.id("textures/entity/npc/vision_grey.png");

    public VisionRenderer(EntityRendererProvider.Context context) {
        // false selects the wide-armed model, and 0.5 is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(VisionEntity entity) {
        // turns grey partway through the death animation
        return entity.deathTime > 12 ? GREY : SKIN;
    }

    @Override
    public void render(VisionEntity v, float yaw, float partial, PoseStack pose, MultiBufferSource buffer, int light) {
        super.render(v, yaw, partial, pose, buffer, light);
        // beam from just above the eyes to the marked target (entity-local space)
        int id = v.beamTarget();
        // A negative id means no target. The lookup also returns nothing when the target is not
        // loaded on the client.
        Entity target = id < 0 ? null : v.level().getEntity(id);
        if (target == null) {
            return;
        }
        Vec3 origin = v.getPosition(partial);
        Vec3 look = v.getViewVector(partial);
        // from is entity-local: 0.12 above eye height, pushed 0.3 blocks along the look direction.
        Vec3 from = new Vec3(0, v.getEyeHeight() + 0.12, 0).add(look.scale(0.3));
        // Aims at 55% of the target's height, then subtracts the entity's position so the end
        // point is in the same local space as from.
        Vec3 to = target.getPosition(partial).add(0, target.getBbHeight() * 0.55, 0).subtract(origin);
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        float t = v.tickCount + partial;
        // The pulse scales the widths between 0.85 and 1.15.
        float pulse = 1f + 0.15f * Mth.sin(t * 1.4f);
        // Two ribbons share the same end points: a wide pass at 0.28 times the pulse, then a
        // narrow core at 0.11 times the pulse.
        RibbonDraw.ribbon(vc, pose.last().pose(), from, to, 0.28f * pulse, 1f, 0.75f, 0.15f, 0.45f);
        RibbonDraw.ribbon(vc, pose.last().pose(), from, to, 0.11f * pulse, 1f, 0.98f, 0.75f, 0.95f);
    }
}
