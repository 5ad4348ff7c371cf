// Plain stand-in for the host class net.neoforged.neoforge.registries.NeoForgeRegistries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}
    /**
     * NeoForge builds this with RegistryBuilder; here BuiltInRegistries.getOrCreate supplies it.
     */
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.getOrCreate(Keys.ATTACHMENT_TYPES);

    public static final class Keys {
        private Keys() {}
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));
    }
}
