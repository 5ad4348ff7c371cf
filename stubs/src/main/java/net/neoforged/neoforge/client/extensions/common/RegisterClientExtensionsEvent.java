// Plain stand-in for the host class net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent.
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent {
}
