// Plain stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
    private final ItemRenderer itemRenderer;
    private final BlockRenderDispatcher blockRenderDispatcher;
    private final EntityModelSet entityModels;
    private final Font font;
    public final Options options;
    public Camera camera;
    public Entity crosshairPickEntity;
    public Level level;
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(Options options, ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderDispatcher,
            EntityModelSet entityModels, Font font) {
        this.options = options;
        this.itemRenderer = itemRenderer;
        this.blockRenderDispatcher = blockRenderDispatcher;
        this.entityModels = entityModels;
        this.font = font;
    }

    public EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(this, itemRenderer, blockRenderDispatcher, entityModels, font);
    }

    /**
     * Takes the providers as an argument, where the real dispatcher builds its renderers itself
     * when resources reload.
     */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = context();
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        playerRenderers.clear();
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() { return renderers; }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            return (EntityRenderer<? super T>) playerRenderers.get(player.getSkin().model());
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public void prepare(Level level, Camera camera, Entity crosshairPickEntity) {
        this.level = level;
        this.camera = camera;
        this.crosshairPickEntity = crosshairPickEntity;
        this.cameraOrientation = new Quaternionf(camera.rotation());
    }

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }
}
