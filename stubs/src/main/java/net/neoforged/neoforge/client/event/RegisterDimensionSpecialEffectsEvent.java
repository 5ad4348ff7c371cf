// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent.
package net.neoforged.neoforge.client.event;

public class RegisterDimensionSpecialEffectsEvent {
}
