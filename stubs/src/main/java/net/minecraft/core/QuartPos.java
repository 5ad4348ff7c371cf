// Plain stand-in for the host class net.minecraft.core.QuartPos.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {}
    public static int fromBlock(int block) { return block >> 2; }
    public static int toBlock(int quart) { return quart << 2; }
    public static int fromSection(int section) { return section << 2; }
    public static int toSection(int quart) { return quart >> 2; }
    public static int quartLocal(int quart) { return quart & 3; }
}
