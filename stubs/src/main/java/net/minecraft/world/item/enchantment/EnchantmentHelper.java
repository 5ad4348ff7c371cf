// Plain stand-in for the host class net.minecraft.world.item.enchantment.EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }

    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        for (Holder<Enchantment> e : stack.getEnchantments().keySet()) if (e.value().hasEffect(effect)) return true;
        return false;
    }
}
