// Plain stand-in for the host class net.neoforged.neoforge.client.extensions.common.IClientItemExtensions.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
}
