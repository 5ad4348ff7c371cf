// Plain stand-in for the host class net.neoforged.fml.common.EventBusSubscriber.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
}
