// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<ResourceLocation> order = new ArrayList<>(VanillaGuiLayers.ALL);
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();
    private int belowAll;

    private void insert(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        if (order.contains(id)) throw new IllegalArgumentException("Duplicate GUI layer: " + id);
        order.add(index, id);
        layers.put(id, layer);
    }

    private int indexOf(ResourceLocation other) {
        int i = order.indexOf(other);
        if (i < 0) throw new IllegalArgumentException("Unknown GUI layer: " + other);
        return i;
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) { insert(belowAll++, id, layer); }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(indexOf(other), id, layer);
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(indexOf(other) + 1, id, layer);
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { insert(order.size(), id, layer); }

    public List<ResourceLocation> getOrder() { return order; }

    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() { return layers; }
}
