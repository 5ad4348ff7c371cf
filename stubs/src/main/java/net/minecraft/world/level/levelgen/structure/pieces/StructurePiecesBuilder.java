// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    public boolean isEmpty() { return pieces.isEmpty(); }
    public void clear() { pieces.clear(); }
    /**
     * Gives an unmodifiable list; Minecraft's build returns a PiecesContainer.
     */
    public List<StructurePiece> build() { return List.copyOf(pieces); }
}
