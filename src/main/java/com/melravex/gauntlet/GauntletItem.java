package com.melravex.gauntlet;

import com.melravex.item.HeavyItemEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * The Infinity Gauntlet. Right-click opens the socket menu for the hand holding it; the stones
 * live in its gem_slots component (see {@link GauntletContainer}). Dropped, it becomes a
 * {@link HeavyItemEntity}.
 */
public class GauntletItem extends Item {

    public GauntletItem(Properties properties) {
        super(properties);
    }

    /** A heavy metal fist: main-hand attack damage and speed modifiers. */
    public static ItemAttributeModifiers createAttributes() {
        // Added to the player's base values: 1 + 7 = 8 damage, and 4 - 2.8 = 1.2 attacks per
        // second.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                                BASE_ATTACK_DAMAGE_ID, 7.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                                BASE_ATTACK_SPEED_ID, -2.8, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    /** Opens the socket menu; the hand goes to the client so its menu reads the same gauntlet. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                            (id, inventory, p) -> new GauntletMenu(id, inventory, hand),
                            stack.getHoverName()),
                    buf -> buf.writeEnum(hand));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    /** Dropped gauntlets become a {@link HeavyItemEntity}. */
    @Override
    public Entity createEntity(Level level, Entity location, ItemStack stack) {
        return HeavyItemEntity.replacing(level, location, stack);
    }
}
