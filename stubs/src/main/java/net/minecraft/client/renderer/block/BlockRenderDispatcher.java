// Plain stand-in for the host class net.minecraft.client.renderer.block.BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelManager modelManager;

    public BlockRenderDispatcher(ModelManager modelManager) { this.modelManager = modelManager; }

    /**
     * Unlike the game, every state gets the missing model here and renderSingleBlock draws
     * nothing.
     */
    public BakedModel getBlockModel(BlockState state) { return modelManager.getMissingModel(); }

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
    }
}
