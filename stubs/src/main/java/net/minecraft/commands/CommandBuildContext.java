// Plain stand-in for the host class net.minecraft.commands.CommandBuildContext.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
    /**
     * Takes no feature flags, so unlike the real one no lookup is filtered by enabled features.
     */
    static CommandBuildContext simple(HolderLookup.Provider provider) {
        return new CommandBuildContext() {
            @Override public <T> java.util.Optional<HolderLookup.RegistryLookup<T>> lookup(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<? extends T>> key) { return provider.lookup(key); }
        };
    }
}
