// Plain stand-in for the host class net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    public static final double MAX_SIZE = 5.999997E7F;
    private double centerX, centerZ, size = MAX_SIZE;
    private double damagePerBlock = 0.2, safeZone = 5;
    private int warningBlocks = 5, warningTime = 15;

    public boolean isWithinBounds(BlockPos p) { return isWithinBounds(p.getX(), p.getZ(), p.getX() + 1, p.getZ() + 1); }
    public boolean isWithinBounds(ChunkPos c) { return isWithinBounds(c.getMinBlockX(), c.getMinBlockZ(), c.getMaxBlockX() + 1, c.getMaxBlockZ() + 1); }
    public boolean isWithinBounds(AABB b) { return isWithinBounds(b.minX, b.minZ, b.maxX, b.maxZ); }
    public boolean isWithinBounds(double x, double z) { return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ(); }
    public boolean isWithinBounds(double x, double z, double margin) { return x >= getMinX() - margin && x < getMaxX() + margin && z >= getMinZ() - margin && z < getMaxZ() + margin; }
    private boolean isWithinBounds(double x1, double z1, double x2, double z2) { return x2 > getMinX() && x1 < getMaxX() && z2 > getMinZ() && z1 < getMaxZ(); }
    public BlockPos clampToBounds(BlockPos p) { return clampToBounds(p.getX(), p.getY(), p.getZ()); }
    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(Math.max(getMinX(), Math.min(getMaxX() - 1, x)), y, Math.max(getMinZ(), Math.min(getMaxZ() - 1, z)));
    }
    public double getDistanceToBorder(Entity e) { return getDistanceToBorder(e.getX(), e.getZ()); }
    public double getDistanceToBorder(double x, double z) { return Math.min(Math.min(x - getMinX(), getMaxX() - x), Math.min(z - getMinZ(), getMaxZ() - z)); }
    public double getMinX() { return centerX - size / 2; }
    public double getMaxX() { return centerX + size / 2; }
    public double getMinZ() { return centerZ - size / 2; }
    public double getMaxZ() { return centerZ + size / 2; }
    public double getCenterX() { return centerX; }
    public double getCenterZ() { return centerZ; }
    public void setCenter(double x, double z) { centerX = x; centerZ = z; }
    public double getSize() { return size; }
    public void setSize(double s) { size = s; }
    /**
     * Sets the size to the target at once, whereas Minecraft's border moves from the start size to
     * the target over the given milliseconds.
     */
    public void lerpSizeBetween(double from, double to, long millis) { size = to; }
    public double getDamagePerBlock() { return damagePerBlock; }
    public void setDamagePerBlock(double d) { damagePerBlock = d; }
    public double getDamageSafeZone() { return safeZone; }
    public void setDamageSafeZone(double d) { safeZone = d; }
    public int getWarningBlocks() { return warningBlocks; }
    public void setWarningBlocks(int n) { warningBlocks = n; }
    public int getWarningTime() { return warningTime; }
    public void setWarningTime(int n) { warningTime = n; }
}
