// Plain stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    public List<RenderLayer<T, M>> getLayers() { return layers; }

    @Override
    public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffer, light)).isCanceled()) {
            return;
        }
        pose.pushPose();
        scale(entity, pose, partialTick);
        float age = entity.tickCount + partialTick;
        float headYaw = entity.getYHeadRot() - entity.yBodyRot;
        float headPitch = entity.getXRot();
        // Limb swing and its amount are fixed at 0 and the overlay is always NO_OVERLAY in this
        // stub, while Minecraft derives them from the walk animation and the hurt or death state,
        // and also rotates and flips the pose before drawing.
        model.prepareMobModel(entity, 0f, 0f, partialTick);
        model.setupAnim(entity, 0f, 0f, age, headYaw, headPitch);
        RenderType type = getRenderType(entity);
        if (type != null) {
            model.renderToBuffer(pose, buffer.getBuffer(type), light, OverlayTexture.NO_OVERLAY);
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : layers) {
                layer.render(pose, buffer, light, entity, 0f, 0f, partialTick, age, headYaw, headPitch);
            }
        }
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffer, light);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffer, light));
    }

    protected RenderType getRenderType(T entity) {
        return entity.isInvisible() ? null : model.renderType(getTextureLocation(entity));
    }

    protected void scale(T entity, PoseStack pose, float partialTick) {
    }
}
