package com.melravex.client;

import com.melravex.MelravexMod;
import com.melravex.knowhere.SpacerEntity;

import java.util.Locale;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Knowhere's citizens: the player rig, with one skin per kind of spacer. */
public class SpacerRenderer extends SkinnedMobRenderer<SpacerEntity> {

    public SpacerRenderer(EntityRendererProvider.Context context) {
        super(context, "spacer", false);
    }

    @Override
    public ResourceLocation getTextureLocation(SpacerEntity entity) {
        // For example the kind MINER wears textures/entity/npc/spacer_miner.png.
        return MelravexMod.id("textures/entity/npc/spacer_" + entity.kind().name().toLowerCase(Locale.ROOT) + ".png");
    }
}
