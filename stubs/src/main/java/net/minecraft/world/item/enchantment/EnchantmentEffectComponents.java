// Plain stand-in for the host class net.minecraft.world.item.enchantment.EnchantmentEffectComponents.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;

public class EnchantmentEffectComponents {
    public static final DataComponentType<Unit> PREVENT_ARMOR_CHANGE = DataComponentType.<Unit>builder().build();
}
