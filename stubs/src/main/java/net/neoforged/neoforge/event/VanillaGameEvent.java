// Plain stand-in for the host class net.neoforged.neoforge.event.VanillaGameEvent.
package net.neoforged.neoforge.event;

public class VanillaGameEvent {
}
