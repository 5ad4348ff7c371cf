/*
 * Draws a lightning aura over a charged, visible player. It draws glowing eyes on the head and
 * then several short bolts on randomly picked body parts. The random source is seeded from a
 * two-tick time step and the player's id, so the bolts hold still for two ticks and differ between
 * players. Each bolt comes from `LightningDraw.crawl` over a padded box around its part, in that
 * part's pixel space.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;

import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/** Lightning crawling over a charged player: a few bolts on random body
 *  parts, redrawn every two ticks, plus glowing eyes drawn on the head. */
public class LightningAuraLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation EYES = MelravexMod.id("textures/entity/storm_eyes.png");

    public LightningAuraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // An invisible or uncharged player gets neither the eyes nor the bolts.
        if (!ClientLightning.isCharged(player) || player.isInvisible()) {
            return;
        }
        PlayerModel<AbstractClientPlayer> model = getParentModel();

        // Eyes: head-mapped glow at full brightness.
        VertexConsumer eyes = buffer.getBuffer(RenderType.eyes(EYES));
        // Packed light 0xF000F0 is full block and sky light, so the eyes glow in the dark.
        model.head.render(pose, eyes, 0xF000F0, OverlayTexture.NO_OVERLAY);

        // Model-space boxes {part, min, max} in pixels, per segment.
        boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
        // Slim skins have 3-pixel arms instead of 4. The arm boxes, like the others, reach a few
        // tenths of a pixel past the part so that bolts sit just outside the skin.
        float arm = slim ? 3 : 4;
        Object[][] segments = {
                {model.head, new float[]{-4.4F, -8.4F, -4.4F}, new float[]{4.4F, 0.2F, 4.4F}},
                {model.body, new float[]{-4.4F, -0.2F, -2.4F}, new float[]{4.4F, 12.2F, 2.4F}},
                {model.rightArm, new float[]{-arm + 1.0F - 0.4F, -2.4F, -2.4F}, new float[]{1.4F, 10.2F, 2.4F}},
                {model.leftArm, new float[]{-1.4F, -2.4F, -2.4F}, new float[]{arm - 1.0F + 0.4F, 10.2F, 2.4F}},
                {model.rightLeg, new float[]{-2.4F, -0.2F, -2.4F}, new float[]{2.4F, 12.2F, 2.4F}},
                {model.leftLeg, new float[]{-2.4F, -0.2F, -2.4F}, new float[]{2.4F, 12.2F, 2.4F}}
        };

        // Flooring half the age makes ages 6.0 to 7.99 all give step 3, partial ticks included.
        long gameTime = (long) (ageInTicks / 2.0F); // fresh forks every two ticks
        // Every later draw from `r` depends on this seed, so reordering the random calls below
        // changes all patterns, though they stay stable within a step.
        RandomSource r = RandomSource.create(gameTime * 1000003L + player.getId() * 31L);
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());

        // This gives 4 to 6 bolts.
        int bolts = 4 + r.nextInt(3);
        for (int i = 0; i < bolts; i++) {
            Object[] seg = segments[r.nextInt(segments.length)];
            ModelPart part = (ModelPart) seg[0];
            // A hidden part still uses up its draw from `r` and its bolt is skipped.
            if (!part.visible) continue;
            pose.pushPose();
            part.translateAndRotate(pose);
            // `translateAndRotate` leaves the pose in block units; scaling by 1/16 lets the
            // segment boxes be given in model pixels.
            pose.scale(1.0F / 16.0F, 1.0F / 16.0F, 1.0F / 16.0F);
            List<Vector3f> pts = LightningDraw.crawl(r,
                    (float[]) seg[1], (float[]) seg[2], 4 + r.nextInt(4), 1.8F);
            LightningDraw.bolt(pose.last().pose(), vc, pts, 0.16F, 0.90F);
            // Popping the pose resets it, so the next bolt starts from the player's root pose.
            pose.popPose();
        }
    }
}
