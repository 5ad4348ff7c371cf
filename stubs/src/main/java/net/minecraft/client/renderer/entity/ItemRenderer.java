// Plain stand-in for the host class net.minecraft.client.renderer.entity.ItemRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final ModelManager modelManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }

    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffer, RenderType type, boolean noEntity,
            boolean withGlint) {
        // The glint flags are ignored and the plain buffer is returned, while Minecraft adds a
        // glint buffer when withGlint is true.
        return buffer.getBuffer(type);
    }

    public static VertexConsumer getFoilBuffer(MultiBufferSource buffer, RenderType type, boolean isItem,
            boolean withGlint) {
        return buffer.getBuffer(type);
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // This stub always gives the missing model, while Minecraft resolves the stack's model and
        // its overrides.
        return modelManager.getMissingModel();
    }

    /**
     * This stub draws nothing, unlike Minecraft's renderer.
     */
    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay, BakedModel model) {
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffer, Level level, int seed) {
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
            PoseStack pose, MultiBufferSource buffer, Level level, int light, int overlay, int seed) {
    }

    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose,
            VertexConsumer consumer) {
        RandomSource random = RandomSource.create();
        for (Direction direction : Direction.values()) {
            random.setSeed(42L);
            for (BakedQuad quad : model.getQuads(null, direction, random)) {
                consumer.putBulkData(pose.last(), quad, 1f, 1f, 1f, 1f, light, overlay);
            }
        }
        random.setSeed(42L);
        for (BakedQuad quad : model.getQuads(null, null, random)) {
            consumer.putBulkData(pose.last(), quad, 1f, 1f, 1f, 1f, light, overlay);
        }
    }
}
