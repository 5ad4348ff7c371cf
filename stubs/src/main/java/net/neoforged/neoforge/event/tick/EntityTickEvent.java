// Plain stand-in for the host class net.neoforged.neoforge.event.tick.EntityTickEvent.
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent {
}
