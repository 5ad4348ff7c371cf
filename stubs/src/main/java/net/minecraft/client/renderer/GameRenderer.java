// Plain stand-in for the host class net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private static final Map<String, ShaderInstance> SHADERS = new HashMap<>();
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Minecraft getMinecraft() { return minecraft; }

    public Camera getMainCamera() { return mainCamera; }

    /**
     * Unlike the game, which loads each shader from its resources into a static field that is null
     * until loaded, this hands back a ShaderInstance built on first request from its name alone
     * and reused for the rest of the process.
     */
    private static ShaderInstance shader(String name) { return SHADERS.computeIfAbsent(name, ShaderInstance::new); }

    public static ShaderInstance getPositionShader() { return shader("PositionShader"); }

    public static ShaderInstance getPositionColorShader() { return shader("PositionColorShader"); }

    public static ShaderInstance getPositionTexShader() { return shader("PositionTexShader"); }

    public static ShaderInstance getPositionTexColorShader() { return shader("PositionTexColorShader"); }

    public static ShaderInstance getPositionColorTexLightmapShader() { return shader("PositionColorTexLightmapShader"); }

    public static ShaderInstance getPositionColorLightmapShader() { return shader("PositionColorLightmapShader"); }

    public static ShaderInstance getPositionTexLightmapColorShader() { return shader("PositionTexLightmapColorShader"); }

    public static ShaderInstance getRendertypeSolidShader() { return shader("RendertypeSolidShader"); }

    public static ShaderInstance getRendertypeCutoutShader() { return shader("RendertypeCutoutShader"); }

    public static ShaderInstance getRendertypeCutoutMippedShader() { return shader("RendertypeCutoutMippedShader"); }

    public static ShaderInstance getRendertypeTranslucentShader() { return shader("RendertypeTranslucentShader"); }

    public static ShaderInstance getRendertypeEntitySolidShader() { return shader("RendertypeEntitySolidShader"); }

    public static ShaderInstance getRendertypeEntityCutoutShader() { return shader("RendertypeEntityCutoutShader"); }

    public static ShaderInstance getRendertypeEntityCutoutNoCullShader() { return shader("RendertypeEntityCutoutNoCullShader"); }

    public static ShaderInstance getRendertypeEntityTranslucentShader() { return shader("RendertypeEntityTranslucentShader"); }

    public static ShaderInstance getRendertypeEntityTranslucentEmissiveShader() { return shader("RendertypeEntityTranslucentEmissiveShader"); }

    public static ShaderInstance getRendertypeEntityTranslucentCullShader() { return shader("RendertypeEntityTranslucentCullShader"); }

    public static ShaderInstance getRendertypeEntityNoOutlineShader() { return shader("RendertypeEntityNoOutlineShader"); }

    public static ShaderInstance getRendertypeEntityDecalShader() { return shader("RendertypeEntityDecalShader"); }

    public static ShaderInstance getRendertypeEntityShadowShader() { return shader("RendertypeEntityShadowShader"); }

    public static ShaderInstance getRendertypeEntityAlphaShader() { return shader("RendertypeEntityAlphaShader"); }

    public static ShaderInstance getRendertypeEyesShader() { return shader("RendertypeEyesShader"); }

    public static ShaderInstance getRendertypeEnergySwirlShader() { return shader("RendertypeEnergySwirlShader"); }

    public static ShaderInstance getRendertypeBeaconBeamShader() { return shader("RendertypeBeaconBeamShader"); }

    public static ShaderInstance getRendertypeLightningShader() { return shader("RendertypeLightningShader"); }

    public static ShaderInstance getRendertypeLinesShader() { return shader("RendertypeLinesShader"); }

    public static ShaderInstance getRendertypeEndPortalShader() { return shader("RendertypeEndPortalShader"); }

    public static ShaderInstance getRendertypeEntityGlintShader() { return shader("RendertypeEntityGlintShader"); }

    public static ShaderInstance getRendertypeItemEntityTranslucentCullShader() { return shader("RendertypeItemEntityTranslucentCullShader"); }

    public static ShaderInstance getParticleShader() { return shader("ParticleShader"); }
}
