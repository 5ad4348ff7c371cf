package com.melravex.registry;

import com.melravex.storm.StormBond;
import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item data components. Every one is saved with the stack and synced to clients, which draw the
 * gems, the burn, the Eye and the charge from them.
 */
public final class ModComponents {
    private ModComponents() {}

    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "melravex");

    /** The gauntlet's socketed gems, one slot per GemType ordinal. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> GEM_SLOTS =
            COMPONENTS.registerComponentType("gem_slots", builder -> builder
                    .persistent(ItemContainerContents.CODEC)
                    .networkSynchronized(ItemContainerContents.STREAM_CODEC));
    /** Set on the gauntlet by the snap and by Destroy Stones. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> BURNED =
            COMPONENTS.registerComponentType("burned", builder -> builder
                    .persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));
    /** A gauntlet that stays with its bearer (Infinity). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> BOUND =
            COMPONENTS.registerComponentType("bound", builder -> builder
                    .persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));
    /** The Eye of Agamotto's open/shut state. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EYE_STATE =
            COMPONENTS.registerComponentType("eye_state", builder -> builder
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /** A Storm weapon's bond to its owner. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<StormBond>> BOND =
            COMPONENTS.registerComponentType("bond", builder -> builder
                    .persistent(StormBond.CODEC).networkSynchronized(StormBond.STREAM_CODEC));
    /** A Storm weapon charged by lightning mode. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> CHARGED =
            COMPONENTS.registerComponentType("charged", builder -> builder
                    .persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));
    /** The player who last released the weapon; it does not re-bind to them on its own. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UUID>> RELEASED_BY =
            COMPONENTS.registerComponentType("released_by", builder -> builder
                    .persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC));
}
