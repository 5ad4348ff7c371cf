package com.melravex.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The mod's render types, made from the game's own. */
public final class ModRenderTypes {
    private ModRenderTypes() {}

    /** Flat-coloured, untextured translucent quads (position and colour only), for beams. */
    public static final RenderType BEAM = RenderType.lightning();

    /** A translucent textured decal lit by the world light. */
    public static RenderType decal(ResourceLocation texture) {
        return RenderType.entityTranslucent(texture);
    }

    /** A translucent textured decal drawn full bright. */
    public static RenderType glowDecal(ResourceLocation texture) {
        return RenderType.entityTranslucentEmissive(texture);
    }
}
