// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects = new LinkedHashMap<>();

    public void register(ResourceLocation dimensionType, DimensionSpecialEffects effects) {
        this.effects.put(dimensionType, effects);
        DimensionSpecialEffects.EFFECTS.put(dimensionType, effects);
    }

    public Map<ResourceLocation, DimensionSpecialEffects> getEffects() { return effects; }
}
