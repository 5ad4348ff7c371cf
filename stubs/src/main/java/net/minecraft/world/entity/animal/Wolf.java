// Plain stand-in for the host class net.minecraft.world.entity.animal.Wolf.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean isTamingFood(net.minecraft.world.item.ItemStack stack) { return stack.is(net.minecraft.world.item.Items.BONE); }
}
