// Plain stand-in for the host class net.minecraft.world.phys.shapes.VoxelShape.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape is a plain list of boxes in block-local coordinates. */
public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.minmax(o);
        return b;
    }
    public double min(Direction.Axis a) { return boxes.isEmpty() ? Double.POSITIVE_INFINITY : bounds().min(a); }
    public double max(Direction.Axis a) { return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(a); }
    public VoxelShape move(double x, double y, double z) {
        List<AABB> l = new ArrayList<>();
        for (AABB b : boxes) l.add(b.move(x, y, z));
        return new VoxelShape(l);
    }
    /**
     * A start inside still gives inside false here; Minecraft reports it as an inside hit facing
     * against the ray.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) { return AABB.clip(boxes, from, to, pos); }
}
