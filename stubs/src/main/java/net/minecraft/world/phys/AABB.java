// Plain stand-in for the host class net.minecraft.world.phys.AABB.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class AABB {
    public static final AABB INFINITE = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    public static AABB of(BoundingBox b) { return new AABB(b.minX(), b.minY(), b.minZ(), b.maxX() + 1, b.maxY() + 1, b.maxZ() + 1); }
    public static AABB unitCubeFromLowerCorner(Vec3 v) { return new AABB(v.x, v.y, v.z, v.x + 1, v.y + 1, v.z + 1); }
    public static AABB ofSize(Vec3 c, double w, double h, double d) { return new AABB(c.x - w / 2, c.y - h / 2, c.z - d / 2, c.x + w / 2, c.y + h / 2, c.z + d / 2); }
    public static AABB encapsulatingFullBlocks(BlockPos a, BlockPos b) { return new AABB(a).minmax(new AABB(b)); }

    public AABB setMinX(double v) { return new AABB(v, minY, minZ, maxX, maxY, maxZ); }
    public AABB setMinY(double v) { return new AABB(minX, v, minZ, maxX, maxY, maxZ); }
    public AABB setMinZ(double v) { return new AABB(minX, minY, v, maxX, maxY, maxZ); }
    public AABB setMaxX(double v) { return new AABB(minX, minY, minZ, v, maxY, maxZ); }
    public AABB setMaxY(double v) { return new AABB(minX, minY, minZ, maxX, v, maxZ); }
    public AABB setMaxZ(double v) { return new AABB(minX, minY, minZ, maxX, maxY, v); }
    public double min(Direction.Axis a) { return a == Direction.Axis.X ? minX : a == Direction.Axis.Y ? minY : minZ; }
    public double max(Direction.Axis a) { return a == Direction.Axis.X ? maxX : a == Direction.Axis.Y ? maxY : maxZ; }

    public AABB contract(double x, double y, double z) {
        return new AABB(x < 0 ? minX - x : minX, y < 0 ? minY - y : minY, z < 0 ? minZ - z : minZ, x > 0 ? maxX - x : maxX, y > 0 ? maxY - y : maxY, z > 0 ? maxZ - z : maxZ);
    }
    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
    public AABB expandTowards(double x, double y, double z) {
        return new AABB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ, x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
    }
    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double d) { return inflate(d, d, d); }
    public AABB deflate(double x, double y, double z) { return inflate(-x, -y, -z); }
    public AABB deflate(double d) { return inflate(-d); }
    public AABB intersect(AABB o) { return new AABB(Math.max(minX, o.minX), Math.max(minY, o.minY), Math.max(minZ, o.minZ), Math.min(maxX, o.maxX), Math.min(maxY, o.maxY), Math.min(maxZ, o.maxZ)); }
    public AABB minmax(AABB o) { return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ), Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ)); }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
    public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) { return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1; }
    public boolean intersects(Vec3 a, Vec3 b) { return intersects(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)); }
    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }
    public boolean contains(double x, double y, double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }
    public double getSize() { return (getXsize() + getYsize() + getZsize()) / 3; }
    public double getXsize() { return maxX - minX; }
    public double getYsize() { return maxY - minY; }
    public double getZsize() { return maxZ - minZ; }
    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
    public Vec3 getBottomCenter() { return new Vec3((minX + maxX) / 2, minY, (minZ + maxZ) / 2); }
    public Vec3 getMinPosition() { return new Vec3(minX, minY, minZ); }
    public Vec3 getMaxPosition() { return new Vec3(maxX, maxY, maxZ); }
    public double distanceToSqr(Vec3 v) {
        double a = Math.max(Math.max(minX - v.x, v.x - maxX), 0), b = Math.max(Math.max(minY - v.y, v.y - maxY), 0), c = Math.max(Math.max(minZ - v.z, v.z - maxZ), 0);
        return a * a + b * b + c * c;
    }
    public boolean hasNaN() { return Double.isNaN(minX) || Double.isNaN(minY) || Double.isNaN(minZ) || Double.isNaN(maxX) || Double.isNaN(maxY) || Double.isNaN(maxZ); }
    public boolean isInfinite() { return Double.isInfinite(minX) || Double.isInfinite(maxX) || Double.isInfinite(minY) || Double.isInfinite(maxY) || Double.isInfinite(minZ) || Double.isInfinite(maxZ); }

    /** Slab test of the segment from a to b; the entry point, or the start when a lies inside. */
    public Optional<Vec3> clip(Vec3 a, Vec3 b) {
        // A start inside the box yields the start point here; Minecraft's clip counts only faces
        // crossed after the start, so it gives empty then.
        double t = hitTime(a, b);
        return t < 0 ? Optional.empty() : Optional.of(a.lerp(b, t));
    }
    double hitTime(Vec3 a, Vec3 b) {
        double lo = 0, hi = 1;
        double[] s = {a.x, a.y, a.z}, d = {b.x - a.x, b.y - a.y, b.z - a.z}, mn = {minX, minY, minZ}, mx = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) { if (s[i] < mn[i] || s[i] > mx[i]) return -1; continue; }
            double t1 = (mn[i] - s[i]) / d[i], t2 = (mx[i] - s[i]) / d[i];
            lo = Math.max(lo, Math.min(t1, t2)); hi = Math.min(hi, Math.max(t1, t2));
            if (lo > hi) return -1;
        }
        return lo;
    }
    /** The face through which the segment a to b enters this box (the face nearest its start when a lies inside). */
    Direction entryFace(Vec3 a, Vec3 b) {
        Vec3 p = a.lerp(b, Math.max(0, hitTime(a, b)));
        double[] gaps = {p.x - minX, maxX - p.x, p.y - minY, maxY - p.y, p.z - minZ, maxZ - p.z};
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[best])) best = i;
        return faces[best];
    }
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 a, Vec3 b, BlockPos pos) {
        AABB hit = null; double best = 2;
        // A box holding the start wins here at time 0; Minecraft's static clip finds no crossed
        // face in such a box and returns null when only such boxes are met.
        for (AABB box : boxes) { AABB m = box.move(pos); double t = m.hitTime(a, b); if (t >= 0 && t < best) { best = t; hit = m; } }
        return hit == null ? null : new BlockHitResult(a.lerp(b, best), hit.entryFace(a, b), pos, false);
    }
    /**
     * Compares with ==, so boxes with NaN bounds never equal and 0.0 matches -0.0; Minecraft's
     * equals uses Double.compare per bound.
     */
    @Override public boolean equals(Object o) { return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ; }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    @Override public String toString() { return "AABB[" + getMinPosition() + " -> " + getMaxPosition() + "]"; }
}
