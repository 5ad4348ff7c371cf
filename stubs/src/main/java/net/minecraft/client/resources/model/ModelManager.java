// Plain stand-in for the host class net.minecraft.client.resources.model.ModelManager.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    /**
     * The missing model here yields no quads, unlike the real one, which draws a placeholder cube.
     */
    private final BakedModel missing = (state, direction, random) -> List.of();

    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, missing); }

    public BakedModel getMissingModel() { return missing; }

    public void register(ModelResourceLocation location, BakedModel model) { models.put(location, model); }
}
