package com.melravex.storm;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The bond stored on one Storm weapon item. The registry side of the bond lives in
 * {@link StormBondData}.
 *
 * @param mjolnir whether this bond belongs to Mjolnir rather than Stormbreaker; part of
 *                the registry key
 */
public record StormBond(UUID owner, String ownerName, UUID id, int generation, boolean mjolnir) {
    /**
     * A missing mjolnir field decodes as false, i.e. a Stormbreaker bond.
     */
    public static final Codec<StormBond> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUIDUtil.CODEC.fieldOf("owner").forGetter(StormBond::owner),
            Codec.STRING.fieldOf("owner_name").forGetter(StormBond::ownerName),
            UUIDUtil.CODEC.fieldOf("id").forGetter(StormBond::id),
            Codec.INT.fieldOf("generation").forGetter(StormBond::generation),
            Codec.BOOL.optionalFieldOf("mjolnir", false).forGetter(StormBond::mjolnir)
    ).apply(inst, StormBond::new));

    /**
     * The network form carries all five fields in record order. Both sides must agree on this
     * order.
     */
    public static final StreamCodec<ByteBuf, StormBond> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, StormBond::owner,
            ByteBufCodecs.STRING_UTF8, StormBond::ownerName,
            UUIDUtil.STREAM_CODEC, StormBond::id,
            ByteBufCodecs.VAR_INT, StormBond::generation,
            ByteBufCodecs.BOOL, StormBond::mjolnir,
            StormBond::new);

    /** A copy of this bond with the given generation. */
    public StormBond withGeneration(int newGeneration) {
        // The id is kept, so StormBondData#current still matches the copy.
        return new StormBond(owner, ownerName, id, newGeneration, mjolnir);
    }

    /** Which weapon this bond belongs to. */
    public Weapon weapon() {
        return Weapon.of(mjolnir);
    }

    /**
     * The registry key for this bond, derived from the weapon and the owner.
     */
    public UUID key() {
        // Depends only on the weapon kind and owner, not on id or generation. A new bond for the
        // same owner and weapon replaces the old entry.
        return weapon().key(owner);
    }
}
