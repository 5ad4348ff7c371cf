// Plain stand-in for the host class net.minecraft.client.resources.model.BakedModel.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random);

    /**
     * These defaults are fixed values in this stub, while Minecraft's interface leaves them
     * abstract for each model.
     */
    default boolean useAmbientOcclusion() { return true; }

    default boolean isGui3d() { return false; }

    default boolean usesBlockLight() { return false; }

    default boolean isCustomRenderer() { return false; }

    default List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) { return List.of(RenderType.cutout()); }
}
