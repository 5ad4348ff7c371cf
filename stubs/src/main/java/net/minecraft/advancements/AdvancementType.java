// Plain stand-in for the host class net.minecraft.advancements.AdvancementType.
package net.minecraft.advancements;

import net.minecraft.util.StringRepresentable;

/**
 * Lacks the game's per-type chat color.
 */
public enum AdvancementType implements StringRepresentable {
    TASK("task"), CHALLENGE("challenge"), GOAL("goal");
    private final String name;
    AdvancementType(String name) { this.name = name; }
    @Override public String getSerializedName() { return name; }
}
