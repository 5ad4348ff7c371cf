/*
 * Renders one of two hammer-like items, chosen by the constructor flag, which fixes the standalone
 * body model and the boxes where electricity may appear. In the GUI, drawing is handed entirely to
 * ItemIcons. Elsewhere the baked body model is drawn once per render type, with an enchantment
 * glint if the stack has foil. If StormbreakerItem.isCharged and a level is loaded, lightning
 * forks are added through LightningDraw. All randomness for the lightning comes from one generator
 * seeded by game time and stack identity, so a given frame is drawn the same way each time it
 * repeats.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.storm.StormbreakerItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class StormbreakerRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * These standalone model keys are looked up in the model manager in renderByItem.
     */
    public static final ModelResourceLocation BODY =
            ModelResourceLocation.standalone(MelravexMod.id("item/stormbreaker_body"));
    public static final ModelResourceLocation MJOLNIR_BODY =
            ModelResourceLocation.standalone(MelravexMod.id("item/mjolnir_body"));

    /** Where electricity may crawl on the body, in model pixels: the blade's plane above the
     *  handle, and the handle itself. */
    private static final float[][][] STORM_REGIONS = {
            //      min xyz               max xyz
            {{-12.2f, 15.6f, 4.8f},  {22.9f, 32.4f, 11.2f}}, // blade plane above the head
            {{ 6.4f,   0.0f, 6.4f},  { 9.6f, 21.0f,  9.6f}}, // handle
    };

    /**
     * Uses the same layout as STORM_REGIONS: each entry is a {min, max} corner pair in model
     * pixels, 16 to a block, matching the 1/16 scale in drawLightning.
     */
    private static final float[][][] MJOLNIR_REGIONS = {
            //      min xyz              max xyz
            {{ 1.0f, 12.4f,  4.0f},  {15.0f, 20.6f, 12.0f}}, // hammer head sides
            {{ 6.6f, -4.0f,  6.6f},  { 9.4f, 12.0f,  9.4f}}, // handle
    };

    private final boolean mjolnir;
    private final ModelResourceLocation body;
    private final float[][][] regions;

    public StormbreakerRenderer() {
        // The no-argument form builds the Stormbreaker variant.
        this(false);
    }

    public StormbreakerRenderer(boolean mjolnir) {
        // The dispatcher and entity models come from the running client, so this can only be
        // constructed client-side.
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        this.mjolnir = mjolnir;
        // body and regions are chosen once here and never change, so one instance always draws one
        // variant.
        this.body = mjolnir ? MJOLNIR_BODY : BODY;
        this.regions = mjolnir ? MJOLNIR_REGIONS : STORM_REGIONS;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        if (context == ItemDisplayContext.GUI) {
            // GUI icons come from ItemIcons instead of the 3D model. The return below also skips
            // the lightning.
            if (mjolnir) ItemIcons.mjolnir(stack, pose, buffer, light);
            else ItemIcons.stormbreaker(stack, pose, buffer, light);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getModelManager().getModel(body);
        for (RenderType type : model.getRenderTypes(stack, true)) {
            // getFoilBufferDirect layers the glint over this render type when stack.hasFoil() is
            // true.
            VertexConsumer vc = ItemRenderer.getFoilBufferDirect(buffer, type, true, stack.hasFoil());
            mc.getItemRenderer().renderModelLists(model, stack, light, overlay, pose, vc);
        }
        // The game time needed to seed the lightning is only available while a level is loaded.
        if (StormbreakerItem.isCharged(stack) && mc.level != null) {
            // The identity hash of the stack object serves as the salt, so different stack
            // instances spark in different patterns while one instance stays stable.
            drawLightning(pose, buffer, regions, mc.level.getGameTime(), System.identityHashCode(stack));
        }
    }

    /** Sparking forks over a charged item: redrawn every other tick, sometimes skipping a
     *  frame entirely. */
    private static void drawLightning(PoseStack pose, MultiBufferSource buffer, float[][][] regions, long time, int salt) {
        // Halving the time holds a pattern for two ticks. Ticks 100 and 101 both give frame 50, a
        // seed of 50·7919 + salt = 395950 + salt.
        long frame = time / 2;
        RandomSource r = RandomSource.create(frame * 7919L + salt);
        // About 12% of frames draw nothing, which makes the sparks flicker.
        if (r.nextFloat() < 0.12f) {
            return;
        }
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        pose.pushPose();
        // Scales to 1/16 so region coordinates given in model pixels land in block units.
        pose.scale(0.0625f, 0.0625f, 0.0625f);
        Matrix4f m = pose.last().pose();
        // Draws 3 to 5 bolts.
        int bolts = 3 + r.nextInt(3);
        for (int i = 0; i < bolts; i++) {
            // Each bolt picks the first box (blade plane or hammer head) with 75% odds, otherwise
            // the handle.
            float[][] box = regions[r.nextFloat() < 0.75f ? 0 : 1];
            // Every call draws from r in a fixed order, so reordering or adding calls changes
            // every later bolt in the pattern.
            LightningDraw.bolt(m, vc, LightningDraw.crawl(r, box[0], box[1], 5 + r.nextInt(5), 2.4f), 0.22f, 1f);
        }
        // Pops the scale so the caller's pose stack is left as it was given.
        pose.popPose();
    }
}
