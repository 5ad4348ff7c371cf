// Plain stand-in for the host class net.minecraft.world.Difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() { return ordinal(); }
    public String getKey() { return name().toLowerCase(java.util.Locale.ROOT); }
    public static Difficulty byId(int id) { return values()[Math.floorMod(id, 4)]; }
}
