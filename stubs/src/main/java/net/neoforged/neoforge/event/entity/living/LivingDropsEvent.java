// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.LivingDropsEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent {
}
