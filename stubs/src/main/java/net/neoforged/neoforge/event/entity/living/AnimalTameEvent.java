// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.AnimalTameEvent.
package net.neoforged.neoforge.event.entity.living;

public class AnimalTameEvent {
}
