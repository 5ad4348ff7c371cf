// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.LivingDeathEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingDeathEvent {
}
