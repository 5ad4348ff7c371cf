// Plain stand-in for the host class net.minecraft.world.item.EnderpearlItem.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

/** Throws a pearl from the eyes along the look. */
public class EnderpearlItem extends Item {
    public EnderpearlItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Unlike Minecraft, this plays no throw sound, sets no cooldown and counts no use stat.
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            ThrownEnderpearl pearl = EntityType.ENDER_PEARL.create(level);
            pearl.setOwner(player);
            pearl.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
            pearl.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(pearl);
        }
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
