// Plain stand-in for the host class net.minecraft.world.level.material.MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0), STONE = new MapColor(11, 7368816), SAND = new MapColor(2, 16247203),
            COLOR_GRAY = new MapColor(21, 4673362), COLOR_LIGHT_BLUE = new MapColor(17, 6724056), COLOR_CYAN = new MapColor(23, 5013401),
            GOLD = new MapColor(30, 16445005), DIAMOND = new MapColor(31, 6085589), FIRE = new MapColor(4, 16711680),
            DEEPSLATE = new MapColor(59, 6579300), WATER = new MapColor(12, 4210943), WOOD = new MapColor(13, 9402184),
            PLANT = new MapColor(7, 31744), DIRT = new MapColor(10, 9923917), SNOW = new MapColor(8, 16777215);
    public final int id, col;

    /**
     * Minecraft's private constructor also fills an id table; this public one does not.
     */
    public MapColor(int id, int col) { this.id = id; this.col = col; }
}
