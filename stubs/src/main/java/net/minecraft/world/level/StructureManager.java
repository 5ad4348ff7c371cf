// Plain stand-in for the host class net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structure starts placed in one level, searched by position. */
public class StructureManager {
    /**
     * Starts live only in this list, filled through addStart and scanned in full for each query,
     * where the game finds them through each chunk's structure references.
     */
    private final LevelReader level;
    private final List<StructureStart> starts = new ArrayList<>();

    public StructureManager(LevelReader level) { this.level = level; }

    public void addStart(StructureStart start) { if (start.isValid()) starts.add(start); }
    /** The starts whose structures reach into the chunk. */
    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        for (StructureStart s : starts)
            if (s.getBoundingBox().intersects(chunk.getMinBlockX(), chunk.getMinBlockZ(), chunk.getMaxBlockX(), chunk.getMaxBlockZ()) && filter.test(s.getStructure())) out.add(s);
        return out;
    }
    private Holder<Structure> holder(Structure s) {
        Registry<Structure> reg = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        // A structure missing from the registry gets a direct holder, so key and holder-set
        // filters do not match it.
        return reg.getResourceKey(s).<Holder<Structure>>map(k -> reg.getHolderOrThrow(k)).orElse(Holder.direct(s));
    }
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> filter) {
        for (StructureStart s : starts) {
            if (!s.getBoundingBox().isInside(pos) || !filter.test(holder(s.getStructure()))) continue;
            for (StructurePiece p : s.getPieces()) if (p.getBoundingBox().isInside(pos)) return s;
        }
        return StructureStart.INVALID_START;
    }
    public StructureStart getStructureWithPieceAt(BlockPos pos, HolderSet<Structure> set) { return getStructureWithPieceAt(pos, set::contains); }
    public StructureStart getStructureWithPieceAt(BlockPos pos, ResourceKey<Structure> key) { return getStructureWithPieceAt(pos, h -> h.is(key)); }
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) { return getStructureWithPieceAt(pos, h -> h.value() == structure); }
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart s : starts) if (s.getStructure() == structure && s.getBoundingBox().isInside(pos)) return s;
        return StructureStart.INVALID_START;
    }
    public boolean hasAnyStructureAt(BlockPos pos) {
        for (StructureStart s : starts) if (s.getBoundingBox().isInside(pos)) return true;
        return false;
    }
}
