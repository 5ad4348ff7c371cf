// Plain stand-in for the host class net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent.
package net.neoforged.neoforge.event.entity;

public class EntityTravelToDimensionEvent {
}
