// Plain stand-in for the host class net.minecraft.world.level.GameType.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) { this.id = id; this.name = name; }

    public int getId() { return id; }
    public String getName() { return name; }
    public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
    public boolean isCreative() { return this == CREATIVE; }
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
    public static GameType byId(int id) { for (GameType t : values()) if (t.id == id) return t; return SURVIVAL; }
    public static GameType byName(String name) { return byName(name, SURVIVAL); }
    public static GameType byName(String name, GameType fallback) { for (GameType t : values()) if (t.name.equals(name)) return t; return fallback; }
}
