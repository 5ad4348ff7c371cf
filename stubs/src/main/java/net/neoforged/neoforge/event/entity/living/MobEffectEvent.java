// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.MobEffectEvent.
package net.neoforged.neoforge.event.entity.living;

public class MobEffectEvent {
}
