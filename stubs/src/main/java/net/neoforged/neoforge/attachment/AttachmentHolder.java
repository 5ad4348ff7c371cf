// Plain stand-in for the host class net.neoforged.neoforge.attachment.AttachmentHolder.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

// Keeps data attachments in a map; saved under "neoforge:attachments" by the owner's save code.
public abstract class AttachmentHolder implements IAttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    protected IAttachmentHolder getExposedHolder() { return this; }

    @Override public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }
    @SuppressWarnings("unchecked")
    @Override public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValueSupplier.apply(getExposedHolder()));
    }
    @SuppressWarnings("unchecked")
    @Override public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, java.util.Objects.requireNonNull(data)); }
    @SuppressWarnings("unchecked")
    @Override public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.serializer == null) return;
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id != null) tag.put(id.toString(), write(type, value, provider));
        });
        return tag.isEmpty() ? null : tag;
    }
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            // Unknown or non-serializable keys are skipped without a log, and an exception from
            // read propagates; NeoForge logs both cases and skips the key.
            if (type != null && type.serializer != null) attachments.put(type, read(type, tag.get(key), provider));
        }
    }
    // Copies the attachments to another holder, as the host does when a player respawns or changes dimension;
    // on death only those marked copyOnDeath go across.
    public void copyAttachmentsTo(AttachmentHolder to, HolderLookup.Provider provider, boolean isDeath) {
        attachments.forEach((type, value) -> {
            if (type.serializer == null || (isDeath && !type.copyOnDeath)) return;
            // The copy is a write then read through the serializer, with this holder, not the
            // target, passed to read; NeoForge calls the type's copy handler with the target's
            // holder.
            to.attachments.put(type, read(type, write(type, value, provider), provider));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag write(AttachmentType<T> type, Object value, HolderLookup.Provider provider) {
        return ((IAttachmentSerializer<Tag, T>) type.serializer).write((T) value, provider);
    }
    @SuppressWarnings("unchecked")
    private <T> T read(AttachmentType<T> type, Tag tag, HolderLookup.Provider provider) {
        return ((IAttachmentSerializer<Tag, T>) type.serializer).read(getExposedHolder(), tag, provider);
    }
}
