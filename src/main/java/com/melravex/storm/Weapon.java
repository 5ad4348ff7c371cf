package com.melravex.storm;

import com.melravex.registry.ModItems;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The bonded weapons.
 */
public enum Weapon {
    STORMBREAKER, MJOLNIR;

    /** The bond key: the Stormbreaker uses the owner's UUID; Mjolnir uses a
        UUID derived from it. */
    public UUID key(UUID owner) {
        return this == STORMBREAKER
                ? owner
                : UUID.nameUUIDFromBytes(
                        (owner + ":mjolnir").getBytes(StandardCharsets.UTF_8));
    }

    public Item item() {
        return this == MJOLNIR ? ModItems.MJOLNIR.get()
                : ModItems.STORMBREAKER.get();
    }

    /** Which weapon this stack is; anything that is not Mjolnir counts as
        the Stormbreaker. */
    public static Weapon of(ItemStack stack) {
        return stack.getItem() instanceof MjolnirItem ? MJOLNIR : STORMBREAKER;
    }

    public static Weapon of(boolean mjolnir) {
        return mjolnir ? MJOLNIR : STORMBREAKER;
    }
}
