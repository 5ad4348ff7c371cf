/*
 * Renders a humanoid mob with the player model and one fixed skin. The slim flag picks both the
 * slim-armed model layer and the model's slim setting, and 0.5 is the shadow radius. The texture
 * is fixed at construction, so getTextureLocation returns the same skin for every entity.
 */
package com.melravex.client;

import com.melravex.MelravexMod;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/** A humanoid NPC that simply wears a supplied skin. */
public class SkinnedMobRenderer<T extends Mob> extends HumanoidMobRenderer<T, PlayerModel<T>> {

    private final ResourceLocation skin;

    public SkinnedMobRenderer(EntityRendererProvider.Context context, String skin, boolean slim) {
        super(context, new PlayerModel<>(context.bakeLayer(
                slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim), 0.5f);
        // The name becomes a path, so "guard" gives textures/entity/npc/guard.png.
        this.skin = MelravexMod.id("textures/entity/npc/" + skin + ".png");
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return skin;
    }
}
