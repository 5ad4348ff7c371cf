/*
 * Stormbreaker is a heavy weapon item that binds or releases on shift-use and leaves all ownership
 * bookkeeping to StormLoyalty. Each inventory tick runs the loyalty upkeep first, because that
 * call may empty a stale copy, and then clears the charge unless a player holds this exact stack
 * in a hand with lightning mode on. On the ground, a stale copy is discarded, and otherwise the
 * charge is cleared and the entity's item is re-set. Because hasCustomEntity returns true, dropped
 * stacks are handed to createEntity and become a HeavyItemEntity. The tooltip shows the bond
 * owner's name as stored on the stack.
 */
package com.melravex.storm;

import com.melravex.MelravexMod;
import com.melravex.item.HeavyItemEntity;
import com.melravex.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * Stormbreaker: a bondable heavy weapon. Dropped stacks become a
 * {@link HeavyItemEntity}, and the charge stays on the blade only while a
 * player holds it with lightning mode on.
 */
public class StormbreakerItem extends Item {

    public StormbreakerItem(Properties properties) {
        super(properties);
    }

    /** Main-hand attack damage, knockback and speed modifiers. */
    public static ItemAttributeModifiers createAttributes() {
        // All three modifiers add to the main-hand base values, so the vanilla player attack speed
        // of 4.0 drops to 1.0, about one full-strength swing per second.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                                BASE_ATTACK_DAMAGE_ID, 65.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_KNOCKBACK, new AttributeModifier(
                                KNOCKBACK_ID, 3.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                                BASE_ATTACK_SPEED_ID,
                                -3.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    /** Id of the knockback modifier. */
    public static final ResourceLocation KNOCKBACK_ID =
            MelravexMod.id("weapon_knockback");
    public static final double DAMAGE_MULTIPLIER = 5.0;
    public static final double KNOCKBACK_MULTIPLIER = 3.0;

    /** Shift-use binds or releases the weapon. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A plain use passes, so the game goes on with its other interaction handling for this
        // hand.
        if (!player.isShiftKeyDown()) {
            return InteractionResultHolder.pass(stack);
        }

        // Binding and releasing happen only on the server, and the result of toggleBond is
        // ignored, so even a refused toggle reports success and swings the hand.
        if (player instanceof ServerPlayer serverPlayer) {
            StormLoyalty.toggleBond(stack, serverPlayer);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    /** Dropped stacks become a {@link HeavyItemEntity}. */
    @Override
    public Entity createEntity(Level level, Entity location, ItemStack stack) {
        // The game calls this when a stack is dropped, because hasCustomEntity returns true.
        return HeavyItemEntity.replacing(level, location, stack);
    }

    public static boolean isCharged(ItemStack stack) {
        // A missing component and an explicit false both count as not charged.
        return Boolean.TRUE.equals(stack.get(ModComponents.CHARGED.get()));
    }

    // ---------------------------------------------------------------------
    // Holding and dropping
    // ---------------------------------------------------------------------

    /**
     * The inventory tick: bond upkeep, and the charge is dropped unless a
     * player holds the stack in a hand with lightning mode on.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level instanceof ServerLevel serverLevel) {
            StormLoyalty.inventoryTick(stack, serverLevel, entity);
            // StormLoyalty.inventoryTick sets a stale copy's count to zero, and returning here
            // keeps the charge logic off that emptied stack.
            if (stack.isEmpty()) return; // a stale copy was emptied here
        }
        if (!level.isClientSide && isCharged(stack)) {
            // The check uses identity, not equality, so an identical copy in the other hand does
            // not keep this stack charged.
            boolean wielded = entity instanceof Player player
                    && ((player.getMainHandItem() == stack || player.getOffhandItem() == stack)
                            && LightningMode.isOn(player));
            if (!wielded) {
                stack.remove(ModComponents.CHARGED.get());
            }
        }
    }

    /** Ground tick: bond upkeep, and a dropped weapon loses its charge. */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // True means the entity was already discarded as a stale copy, and returning true stops
        // the rest of the ground update.
        if (StormLoyalty.entityTick(stack, entity)) return true;

        if (!entity.level().isClientSide && isCharged(stack)) {
            stack.remove(ModComponents.CHARGED.get());
            // Changing the stack in place does not touch the entity's synced item, so a copy is
            // set to carry the uncharged stack to clients.
            entity.setItem(stack.copy());
        }

        return false;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Component changes such as the charge do not replay the equip animation.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.melravex.stormbreaker").withStyle(ChatFormatting.GRAY));
        // Mjolnir does not show the Bifrost line.
        if (!(this instanceof MjolnirItem)) {
            tooltip.add(Component.translatable("tooltip.melravex.stormbreaker.bifrost")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        StormBond bond = stack.get(ModComponents.BOND.get());
        // The owner name comes from the bond stored on the stack at bind time, so it reads the
        // same on client and server.
        tooltip.add(bond == null
                ? Component.translatable("tooltip.melravex.stormbreaker.unbound").withStyle(ChatFormatting.DARK_GRAY)
                : Component.translatable("tooltip.melravex.stormbreaker.bound", bond.ownerName())
                        .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.melravex.stormbreaker.throw")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
