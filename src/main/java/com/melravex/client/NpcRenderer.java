package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.melravex.MelravexMod;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.world.asgard.GateEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * One renderer for every NPC. The model is the vanilla player rig with the role's own skin
 * texture and scale. Heimdall gets a fixed arms-forward pose and lit eyes while an active gate
 * is near him.
 */
public class NpcRenderer extends LivingEntityRenderer<NpcEntity, PlayerModel<NpcEntity>> {

    public NpcRenderer(EntityRendererProvider.Context context) {
        // false selects the wide-arm player rig. 0.5 is the shadow radius.
        super(context, new NpcModel(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        // Every NPC gets this layer, and the layer itself returns early for anyone but Heimdall.
        addLayer(new HeimdallEyes(this));
    }

    @Override
    protected void scale(NpcEntity entity, PoseStack poseStack, float partialTick) {
        // The role scale, adjusted by the player model's 0.9375 render scale.
        float s = entity.role().scale() * 0.9375f;
        // For example, a role scale of 1.2 renders at 1.125.
        poseStack.scale(s, s, s);
    }

    /** The player model, with Heimdall held in a fixed pose. */
    static final class NpcModel extends PlayerModel<NpcEntity> {

        NpcModel(ModelPart root) {
            super(root, false);
        }

        @Override
        public void setupAnim(NpcEntity entity, float limbSwing, float limbSwingAmount,
                              float ageInTicks, float netHeadYaw, float headPitch) {
            // Super runs first, so Heimdall's stance overwrites the normal animation instead of
            // being overwritten by it.
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (entity.role() != NpcRole.HEIMDALL) {
                return; // everyone else keeps the normal player animation
            }
            // Heimdall's stance: arms raised forward and angled inwards, legs still.
            rightArm.xRot = -1.25f;
            leftArm.xRot = -1.25f;
            rightArm.yRot = -0.32f;
            leftArm.yRot = 0.32f;
            rightArm.zRot = 0f;
            leftArm.zRot = 0f;
            rightLeg.xRot = 0f;
            leftLeg.xRot = 0f;
            // The sleeves and pants are separate overlay parts. They are copied again after the
            // override, so the outer skin layer follows the stance.
            rightSleeve.copyFrom(rightArm);
            leftSleeve.copyFrom(leftArm);
            rightPants.copyFrom(rightLeg);
            leftPants.copyFrom(leftLeg);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(NpcEntity entity) {
        return entity.role().texture();
    }

    /** Shows the name tag only while the crosshair is on this NPC. */
    @Override
    protected boolean shouldShowName(NpcEntity entity) {
        // Other NPCs, and ones looked past, show no tag even when they are close.
        return entity == entityRenderDispatcher.crosshairPickEntity;
    }

    /** Heimdall's eyes: lit only while a gate within 8 blocks has an active value of 0 or more. */
    static final class HeimdallEyes extends RenderLayer<NpcEntity, PlayerModel<NpcEntity>> {

        /**
         * The eyes type ignores world light, so the eyes glow in the dark.
         */
        private static final RenderType EYES = RenderType.eyes(MelravexMod.id("textures/entity/npc/heimdall_eyes.png"));

        HeimdallEyes(RenderLayerParent<NpcEntity, PlayerModel<NpcEntity>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int light, NpcEntity entity,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            if (entity.role() != NpcRole.HEIMDALL) {
                return;
            }
            // getParentModel() hands this layer the same posed model, so the eyes track the head turn.
            if (entity.level().getEntitiesOfClass(GateEntity.class,
                    entity.getBoundingBox().inflate(8.0), g -> g.active() >= 0).isEmpty()) {
                return;
            }
            // Full-bright light is passed in place of the light level, so the eyes stay lit
            // whatever the world light is.
            getParentModel().renderToBuffer(poseStack, buffer.getBuffer(EYES), LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY);
        }
    }
}
