package com.melravex.client;

import com.melravex.chambers.MalekithEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** Malekith, the chamber's guardian: the player rig in his own skin. */
public class MalekithRenderer extends SkinnedMobRenderer<MalekithEntity> {

    public MalekithRenderer(EntityRendererProvider.Context context) {
        super(context, "malekith", false);
    }
}
