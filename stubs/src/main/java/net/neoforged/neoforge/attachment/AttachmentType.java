// Plain stand-in for the host class net.neoforged.neoforge.attachment.AttachmentType.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class AttachmentType<T> {
    final Function<IAttachmentHolder, T> defaultValueSupplier;
    final IAttachmentSerializer<?, T> serializer;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> b) {
        this.defaultValueSupplier = b.defaultValueSupplier;
        this.serializer = b.serializer;
        this.copyOnDeath = b.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) { return new Builder<>(h -> defaultValueSupplier.get()); }
    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValueConstructor) { return new Builder<>(defaultValueConstructor); }

    public boolean copyOnDeath() { return copyOnDeath; }
    public boolean isSerializable() { return serializer != null; }
    @Override public String toString() {
        var id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(this);
        return "AttachmentType[" + (id == null ? "unregistered" : id) + "]";
    }

    public static class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValueSupplier;
        private IAttachmentSerializer<?, T> serializer;
        private boolean copyOnDeath;

        private Builder(Function<IAttachmentHolder, T> defaultValueSupplier) { this.defaultValueSupplier = defaultValueSupplier; }

        public <S extends Tag> Builder<T> serialize(IAttachmentSerializer<S, T> serializer) { this.serializer = serializer; return this; }
        /**
         * Reads and writes ignore the provider argument and run the codec on plain NbtOps, unlike
         * NeoForge, which builds registry-aware ops from the provider.
         */
        public Builder<T> serialize(Codec<T> codec) {
            this.serializer = new IAttachmentSerializer<Tag, T>() {
                @Override public T read(IAttachmentHolder holder, Tag tag, HolderLookup.Provider provider) { return codec.parse(NbtOps.INSTANCE, tag).getOrThrow(); }
                @Override public Tag write(T attachment, HolderLookup.Provider provider) { return codec.encodeStart(NbtOps.INSTANCE, attachment).getOrThrow(); }
            };
            return this;
        }
        public Builder<T> copyOnDeath() { this.copyOnDeath = true; return this; }
        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
