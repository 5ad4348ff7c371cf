/*
 * Mjolnir is a Storm weapon gated by worthiness. On the server, a player holder below 300
 * worthiness gets none of the inherited ticking behaviour, while a worthy holder is reported to
 * the artifact registry by profile name every 40 ticks. A dropped Mjolnir entity reports its
 * dimension and block position every 100 ticks. rejectAll strips every Mjolnir from a player's
 * inventory slots and cursor stack, releasing each bond and charge before dropping a copy nearby.
 * It then pushes the inventory changes, syncs loyalty, and gives feedback only if something was
 * removed.
 */
package com.melravex.storm;

import com.melravex.item.HeavyItemEntity;
import com.melravex.registry.ModComponents;
import com.melravex.world.ArtifactRegistry;
import com.melravex.worthy.Worthiness;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * Mjolnir, the hammer variant of the Storm weapon. It only works for players with enough
 * worthiness; unworthy holders can be dispossessed with {@link #rejectAll}.
 */
public class MjolnirItem extends StormbreakerItem {
    public static final double DAMAGE = 13.0;
    public static final double KNOCKBACK = 1.0;

    public MjolnirItem(Properties properties) {
        super(properties);
    }

    /** Mjolnir's attributes: damage, slow swing, and extra knockback in the main hand. */
    public static ItemAttributeModifiers createMjolnirAttributes() {
        // All three modifiers apply only in the main hand and add to the player's base values. For
        // example, the base attack speed of 4.0 plus -2.8 gives 1.2 swings per second.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, DAMAGE,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, -2.8,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_KNOCKBACK,
                        new AttributeModifier(KNOCKBACK_ID, KNOCKBACK,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only server-side players are gated. Client calls and non-player holders always fall
        // through to the parent behaviour.
        if (!level.isClientSide && entity instanceof ServerPlayer player
                && !Worthiness.atLeast(player, 300)) {
            // Unworthy holders get none of the weapon's ticking behaviour.
            return;
        }
        super.inventoryTick(stack, level, entity, slot, selected);
        // The modulo throttles registry writes to one every 40 ticks, which is two seconds at 20
        // ticks per second. The empty-stack check keeps an emptied slot from being reported as
        // held.
        if (level instanceof ServerLevel server && entity instanceof ServerPlayer player
                && player.tickCount % 40 == 0 && !stack.isEmpty()) {
            ArtifactRegistry.get(server).heldBy("mjolnir", player.getGameProfile().getName());
        }
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Position is recorded every 100 ticks rather than every tick. The parent update still
        // runs on every tick.
        if (entity.level() instanceof ServerLevel level && entity.tickCount % 100 == 0) {
            ArtifactRegistry registry = ArtifactRegistry.get(level);
            registry.lying("mjolnir", level.dimension(), entity.blockPosition());
        }
        return super.onEntityItemUpdate(stack, entity);
    }

    /**
     * Removes every Mjolnir from the player's inventory and carried stack, dropping each
     * near the player with its bond released, then notifies the player.
     */
    public static void rejectAll(ServerPlayer player) {
        Inventory inv = player.getInventory();
        boolean any = false;
        // Every container slot is scanned, not just the hotbar. The stack is taken out here, and
        // the setChanged and broadcast calls below push all removals in one pass.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).getItem() instanceof MjolnirItem) {
                drop(inv.removeItemNoUpdate(i), player);
                any = true;
            }
        }
        // The stack held on the cursor in an open menu is not in any inventory slot. drop only
        // spawns a copy, so the carried stack must then be cleared explicitly.
        if (player.containerMenu.getCarried().getItem() instanceof MjolnirItem) {
            drop(player.containerMenu.getCarried(), player);
            player.containerMenu.setCarried(ItemStack.EMPTY);
            any = true;
        }
        // With nothing removed, the player gets no sync, message or sound.
        if (!any) {
            return;
        }

        inv.setChanged();
        player.containerMenu.broadcastChanges();
        player.inventoryMenu.broadcastChanges();
        StormLoyalty.sync(player);
        player.displayClientMessage(
                Component.translatable("message.melravex.mjolnir.unworthy")
                        .withStyle(ChatFormatting.RED),
                true);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.8F, 0.5F);
    }

    /**
     * Drops a copy of the stack near the player, releasing its bond and charge first.
     */
    private static void drop(ItemStack stack, ServerPlayer player) {
        // StormBondData.unbond removes the registry entry only when this bond is the current one
        // for its key. A stale copy's bond is stripped from the item but leaves the registry
        // untouched.
        StormBond bond = stack.get(ModComponents.BOND.get());
        if (bond != null) {
            StormBondData.get(player.server).unbond(bond);
            stack.remove(ModComponents.BOND.get());
        }
        stack.remove(ModComponents.CHARGED.get());
        // The copy is made after the bond and charge are removed, so the dropped entity carries
        // neither. It spawns 0.3 blocks above the player's feet.
        HeavyItemEntity.dropNear(player.level(), player.position().add(0.0, 0.3, 0.0), stack.copy());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.melravex.mjolnir")
                .withStyle(ChatFormatting.GRAY));
        StormBond bond = stack.get(ModComponents.BOND.get());
        if (bond == null) {
            tooltip.add(Component.translatable("tooltip.melravex.stormbreaker.unbound")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.melravex.stormbreaker.bound", bond.ownerName())
                    .withStyle(ChatFormatting.AQUA));
        }
        // The first threshold argument, 300, matches the server-side gate in inventoryTick.
        tooltip.add(Component.translatable("tooltip.melravex.mjolnir.worthy",
                        Worthiness.clientValue, 300, 800, 1000)
                .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("tooltip.melravex.stormbreaker.throw")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
