// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    /**
     * Only listed here; NeoForge adds it to the options' key mappings.
     */
    public void register(KeyMapping key) { mappings.add(key); }

    public List<KeyMapping> getMappings() { return mappings; }
}
