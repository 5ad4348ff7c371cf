// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.LivingFallEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingFallEvent {
}
