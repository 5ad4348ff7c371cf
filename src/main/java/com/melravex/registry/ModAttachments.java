package com.melravex.registry;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attached to players. Both are saved with the player and carried over to the new player
 * entity on respawn.
 */
public final class ModAttachments {
    private ModAttachments() {}

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "melravex");

    /** Whether the player has read the Book of Vishanti; the book is used up, so it survives death. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> VISHANTI =
            ATTACHMENTS.register("vishanti", () -> AttachmentType.builder(() -> false)
                    .serialize(Codec.BOOL).copyOnDeath().build());
    /** The Worthiness score; Worthiness re-syncs it on respawn, so the score survives death. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> WORTHINESS =
            ATTACHMENTS.register("worthiness", () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT).copyOnDeath().build());
}
