// Plain stand-in for the host class net.minecraft.client.model.geom.EntityModelSet.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation location) {
        return new ModelPart(List.of(), Map.of());
    }
}
