// Plain stand-in for the host class net.neoforged.neoforge.registries.DeferredRegister.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
}
