// Plain stand-in for the host class net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public class Enchantment {
    private final Component description;
    private final int maxLevel;
    private final Set<DataComponentType<?>> effects;

    public Enchantment(Component description, int maxLevel, Set<DataComponentType<?>> effects) {
        this.description = description;
        this.maxLevel = maxLevel;
        this.effects = Set.copyOf(effects);
    }

    public Component description() {
        return description;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean hasEffect(DataComponentType<?> type) {
        return effects.contains(type);
    }
}
