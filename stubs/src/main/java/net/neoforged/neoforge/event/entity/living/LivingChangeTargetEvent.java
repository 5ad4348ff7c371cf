// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingChangeTargetEvent {
}
