// Plain stand-in for the host class net.neoforged.neoforge.event.entity.ProjectileImpactEvent.
package net.neoforged.neoforge.event.entity;

public class ProjectileImpactEvent {
}
