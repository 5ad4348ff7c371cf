// Plain stand-in for the host class net.neoforged.neoforge.registries.DeferredHolder.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements java.util.function.Supplier<T>, net.minecraft.core.Holder<R> {
}
