// Plain stand-in for the host class net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            CompositeState state) {
        return create(name, format, mode, bufferSize, false, false, state);
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType cached(String key, Function<String, RenderType> make) { return CACHE.computeIfAbsent(key, make); }

    private static RenderType entity(String name, ResourceLocation texture, ShaderStateShard shader,
            TransparencyStateShard transparency, CullStateShard cull) {
        // Every entity type here gets the same buffer size, lightmap, overlay and outline flag,
        // while the game's differ type by type, for example eyes writes colour only and does not
        // count toward outlines.
        return cached(name + ":" + texture, k -> create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536,
                true, transparency != NO_TRANSPARENCY, CompositeState.builder().setShaderState(shader)
                        .setTextureState(new TextureStateShard(texture, false, false)).setTransparencyState(transparency)
                        .setCullState(cull).setLightmapState(LIGHTMAP).setOverlayState(OVERLAY).createCompositeState(true)));
    }

    public static RenderType solid() { return block("solid", NO_TRANSPARENCY); }

    public static RenderType cutout() { return block("cutout", NO_TRANSPARENCY); }

    public static RenderType cutoutMipped() { return block("cutout_mipped", NO_TRANSPARENCY); }

    public static RenderType translucent() { return block("translucent", TRANSLUCENT_TRANSPARENCY); }

    private static RenderType block(String name, TransparencyStateShard transparency) {
        // No shader is set and all four layers use the mipped block sheet with sortOnUpload false;
        // in the game each layer has its own shader, cutout uses the unmipped sheet and
        // translucent sorts on upload.
        return cached(name, k -> create(name, DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 262144, true, false,
                CompositeState.builder().setLightmapState(LIGHTMAP).setTextureState(BLOCK_SHEET_MIPPED)
                        .setTransparencyState(transparency).createCompositeState(true)));
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return entity("entity_solid", texture, RENDERTYPE_ENTITY_SOLID_SHADER, NO_TRANSPARENCY, CULL);
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return entity("entity_cutout", texture, RENDERTYPE_ENTITY_CUTOUT_SHADER, NO_TRANSPARENCY, CULL);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture, RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER, NO_TRANSPARENCY, NO_CULL);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return entity("entity_translucent", texture, RENDERTYPE_ENTITY_TRANSLUCENT_SHADER, TRANSLUCENT_TRANSPARENCY, NO_CULL);
    }

    public static RenderType entityTranslucentCull(ResourceLocation texture) {
        return entity("entity_translucent_cull", texture, RENDERTYPE_ENTITY_TRANSLUCENT_CULL_SHADER, TRANSLUCENT_TRANSPARENCY, CULL);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return entity("entity_translucent_emissive", texture, RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER,
                TRANSLUCENT_TRANSPARENCY, NO_CULL);
    }

    public static RenderType entityDecal(ResourceLocation texture) {
        return entity("entity_decal", texture, RENDERTYPE_ENTITY_DECAL_SHADER, NO_TRANSPARENCY, CULL);
    }

    public static RenderType entityShadow(ResourceLocation texture) {
        return entity("entity_shadow", texture, RENDERTYPE_ENTITY_SHADOW_SHADER, TRANSLUCENT_TRANSPARENCY, CULL);
    }

    public static RenderType eyes(ResourceLocation texture) {
        return entity("eyes", texture, RENDERTYPE_EYES_SHADER, ADDITIVE_TRANSPARENCY, NO_CULL);
    }

    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        // u and v are ignored here, while the game scrolls the texture by them through an offset
        // texturing shard.
        return entity("energy_swirl", texture, RENDERTYPE_ENERGY_SWIRL_SHADER, ADDITIVE_TRANSPARENCY, NO_CULL);
    }

    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return entity("beacon_beam", texture, RENDERTYPE_BEACON_BEAM_SHADER,
                translucent ? TRANSLUCENT_TRANSPARENCY : NO_TRANSPARENCY, CULL);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return entity("item_entity_translucent_cull", texture, RENDERTYPE_ITEM_ENTITY_TRANSLUCENT_CULL_SHADER,
                TRANSLUCENT_TRANSPARENCY, CULL);
    }

    public static RenderType lightning() {
        return cached("lightning", k -> create("lightning", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536,
                false, true, CompositeState.builder().setShaderState(RENDERTYPE_LIGHTNING_SHADER).setWriteMaskState(COLOR_DEPTH_WRITE)
                        .setTransparencyState(LIGHTNING_TRANSPARENCY).setOutputState(WEATHER_TARGET).createCompositeState(false)));
    }

    public static RenderType lines() {
        // The game's lines type also offsets along view Z and draws to the item-entity target, but
        // here layering and output keep the builder defaults.
        return cached("lines", k -> create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES, 1536,
                CompositeState.builder().setShaderState(RENDERTYPE_LINES_SHADER).setLineState(DEFAULT_LINE)
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL).createCompositeState(false)));
    }

    public static RenderType debugQuads() {
        return cached("debug_quads", k -> create("debug_quads", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536,
                CompositeState.builder().setShaderState(POSITION_COLOR_SHADER).setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setCullState(NO_CULL).createCompositeState(false)));
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public int bufferSize() { return bufferSize; }

    public boolean affectsCrumbling() { return affectsCrumbling; }

    public boolean sortOnUpload() { return sortOnUpload; }

    public boolean isOutline() { return false; }

    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                boolean sortOnUpload, CompositeState state) {
            // Setup and clear are empty, so setupRenderState on a composite type applies none of
            // its state's shards, while the game's composite types run each shard's setup in turn.
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = state;
        }

        public CompositeState state() { return state; }
    }

    public static final class CompositeState {
        final EmptyTextureStateShard textureState;
        final ShaderStateShard shaderState;
        final TransparencyStateShard transparencyState;
        final DepthTestStateShard depthTestState;
        final CullStateShard cullState;
        final LightmapStateShard lightmapState;
        final OverlayStateShard overlayState;
        final LayeringStateShard layeringState;
        final OutputStateShard outputState;
        final TexturingStateShard texturingState;
        final WriteMaskStateShard writeMaskState;
        final LineStateShard lineState;
        final boolean outline;

        CompositeState(CompositeStateBuilder b, boolean outline) {
            this.textureState = b.textureState;
            this.shaderState = b.shaderState;
            this.transparencyState = b.transparencyState;
            this.depthTestState = b.depthTestState;
            this.cullState = b.cullState;
            this.lightmapState = b.lightmapState;
            this.overlayState = b.overlayState;
            this.layeringState = b.layeringState;
            this.outputState = b.outputState;
            this.texturingState = b.texturingState;
            this.writeMaskState = b.writeMaskState;
            this.lineState = b.lineState;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private ShaderStateShard shaderState = NO_SHADER;
            private TransparencyStateShard transparencyState = NO_TRANSPARENCY;
            private DepthTestStateShard depthTestState = LEQUAL_DEPTH_TEST;
            private CullStateShard cullState = CULL;
            private LightmapStateShard lightmapState = NO_LIGHTMAP;
            private OverlayStateShard overlayState = NO_OVERLAY;
            private LayeringStateShard layeringState = NO_LAYERING;
            private OutputStateShard outputState = MAIN_TARGET;
            private TexturingStateShard texturingState = DEFAULT_TEXTURING;
            private WriteMaskStateShard writeMaskState = COLOR_DEPTH_WRITE;
            private LineStateShard lineState = DEFAULT_LINE;

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard v) { textureState = v; return this; }

            public CompositeStateBuilder setShaderState(ShaderStateShard v) { shaderState = v; return this; }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard v) { transparencyState = v; return this; }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard v) { depthTestState = v; return this; }

            public CompositeStateBuilder setCullState(CullStateShard v) { cullState = v; return this; }

            public CompositeStateBuilder setLightmapState(LightmapStateShard v) { lightmapState = v; return this; }

            public CompositeStateBuilder setOverlayState(OverlayStateShard v) { overlayState = v; return this; }

            public CompositeStateBuilder setLayeringState(LayeringStateShard v) { layeringState = v; return this; }

            public CompositeStateBuilder setOutputState(OutputStateShard v) { outputState = v; return this; }

            public CompositeStateBuilder setTexturingState(TexturingStateShard v) { texturingState = v; return this; }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard v) { writeMaskState = v; return this; }

            public CompositeStateBuilder setLineState(LineStateShard v) { lineState = v; return this; }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
