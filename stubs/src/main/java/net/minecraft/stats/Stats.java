// Plain stand-in for the host class net.minecraft.stats.Stats.
package net.minecraft.stats;

import net.minecraft.world.entity.EntityType;

public final class Stats {
    private Stats() {}
    public static final StatType<EntityType<?>> ENTITY_KILLED = new StatType<>("minecraft:killed");
    public static final StatType<EntityType<?>> ENTITY_KILLED_BY = new StatType<>("minecraft:killed_by");
}
