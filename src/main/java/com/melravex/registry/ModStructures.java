/*
 * Registers three structure types and their matching piece types in two deferred registers under
 * "melravex". register attaches both registers to the mod event bus. Each structure type only
 * returns its structure's codec. Each piece type rebuilds a saved piece from its stored data.
 */
package com.melravex.registry;

import com.melravex.world.structure.CraterPiece;
import com.melravex.world.structure.CraterStructure;
import com.melravex.world.structure.IceFormationPiece;
import com.melravex.world.structure.IceFormationStructure;
import com.melravex.world.structure.SanctumPiece;
import com.melravex.world.structure.SanctumStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModStructures {
    /**
     * Only static holders and the register method live here, so the class is never instantiated.
     */
    private ModStructures() {}

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "melravex");
    /**
     * Piece ids reuse the structure type names, which is allowed because the two registries are
     * separate.
     */
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "melravex");

    /**
     * The outer lambda is the deferred supplier. The inner lambda implements StructureType's
     * single codec method and returns the crater structure's codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<CraterStructure>> CRATER =
            TYPES.register("crater", () -> () -> CraterStructure.CODEC);

    /**
     * The cast picks StructurePieceType's context-free variant, whose single method takes the
     * saved compound tag. This makes CraterPiece's one-argument constructor the loader for saved
     * pieces.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> CRATER_PIECE =
            PIECES.register("crater", () -> (StructurePieceType.ContextlessType) CraterPiece::new);

    /**
     * Same two-lambda pattern as the crater type.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<IceFormationStructure>> ICE_FORMATION =
            TYPES.register("ice_formation", () -> () -> IceFormationStructure.CODEC);

    /**
     * Same context-free loader cast as the crater piece.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> ICE_FORMATION_PIECE =
            PIECES.register("ice_formation", () -> (StructurePieceType.ContextlessType) IceFormationPiece::new);

    /**
     * Same two-lambda pattern as the crater type.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<SanctumStructure>> SANCTUM =
            TYPES.register("sanctum", () -> () -> SanctumStructure.CODEC);

    /**
     * Same context-free loader cast as the crater piece.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> SANCTUM_PIECE =
            PIECES.register("sanctum", () -> (StructurePieceType.ContextlessType) SanctumPiece::new);

    /**
     * Call this once with the mod event bus before registries are built. If one register is left
     * out, its holders never bind, and structures or saved pieces of that kind cannot be decoded.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
        PIECES.register(modBus);
    }
}
