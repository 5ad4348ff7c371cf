/*
 * Implements the Eye as a chest-slot ContainerItem of kind EYE. Its SHUT, OPEN or EMPTY state is
 * an integer in the EYE_STATE data component, and a stack without that component counts as SHUT.
 * The static state and setState are how EyeAbilities reads and changes the Eye. The item instance
 * shows the state through its glint and tooltip.
 */
package com.melravex.eye;

import com.melravex.container.ContainerItem;
import com.melravex.container.ContainerKind;
import com.melravex.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * The Eye of Agamotto: a chest-slot equippable with three states (shut, open, empty).
 * Opening it summons the Time Stone as a floating item entity, which can be taken
 * while the Eye stays open.
 */
public class EyeItem extends ContainerItem implements Equipable {
    /**
     * Stored values of the EYE_STATE component; EyeAbilities compares against these, so
     * renumbering changes how existing stacks read.
     */
    public static final int SHUT = 0;
    public static final int OPEN = 1;
    public static final int EMPTY = 2;

    public EyeItem(Properties properties) {
        super(ContainerKind.EYE, properties);
    }

    public static int state(ItemStack stack) {
        // A freshly crafted Eye has no component, so it reads as SHUT.
        return stack.getOrDefault(ModComponents.EYE_STATE.get(), SHUT);
    }

    public static void setState(ItemStack stack, int state) {
        stack.set(ModComponents.EYE_STATE.get(), state);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.CHEST;
    }

    @Override
    public Holder<SoundEvent> getEquipSound() {
        return SoundEvents.ARMOR_EQUIP_GOLD;
    }

    // Right-click swaps the Eye onto the chest slot, returning the old worn item
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        ItemStack worn = player.getItemBySlot(EquipmentSlot.CHEST);
        // An enchantment that forbids armour changes on the current chest item blocks the swap,
        // except in creative mode.
        if (EnchantmentHelper.has(worn, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE)
                && !player.isCreative()) {
            return InteractionResultHolder.fail(held);
        }
        // Only the server writes the chest slot and plays the sound. Both sides update the hand,
        // so the client's prediction matches the server.
        if (!level.isClientSide()) {
            player.setItemSlot(EquipmentSlot.CHEST, held.copy());
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    getEquipSound(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        // An empty chest slot leaves the hand empty; otherwise the old chest item moves into the
        // hand.
        ItemStack back = worn.isEmpty() ? ItemStack.EMPTY : worn.copy();
        player.setItemInHand(hand, back);
        return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint shows only while the Eye is open.
        return state(stack) == OPEN;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        int s = state(stack);
        // EMPTY gets its own dark-grey line; SHUT and OPEN share the green one.
        tooltip.add(Component.translatable(s == EMPTY ? "tooltip.melravex.eye.empty" : "tooltip.melravex.eye")
                .withStyle(s == EMPTY ? ChatFormatting.DARK_GRAY : ChatFormatting.GREEN));
        tooltip.add(Component.translatable("tooltip.melravex.eye.wear").withStyle(ChatFormatting.GRAY));
    }
}
