// Plain stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;
    protected float shadowRadius;
    protected float shadowStrength = 1f;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // The camera coordinates are ignored here, while Minecraft first asks the entity's own
        // shouldRender and skips the frustum test for noCulling entities.
        return frustum.isVisible(entity.getBoundingBox());
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        if (shouldShowName(entity)) {
            renderNameTag(entity, entity.getDisplayName(), pose, buffer, light, partialTick);
        }
    }

    protected boolean shouldShowName(T entity) {
        return entity.hasCustomName();
    }

    /**
     * This stub draws no tag, unlike Minecraft, which draws the name above the entity.
     */
    protected void renderNameTag(T entity, Component name, PoseStack pose, MultiBufferSource buffer, int light,
            float partialTick) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    public Font getFont() { return font; }
}
