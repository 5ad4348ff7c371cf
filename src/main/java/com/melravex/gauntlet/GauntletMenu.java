package com.melravex.gauntlet;

import com.melravex.registry.ModMenus;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The gauntlet's socket menu: six {@link GemSlot}s, indexed by GemType ordinal, set on a ring
 * around the window's centre, then the player's inventory. On the server the sockets are a
 * {@link GauntletContainer} writing straight to the gauntlet in the hand; on the client a plain
 * container that the server's slot updates fill.
 */
public class GauntletMenu extends AbstractContainerMenu {

    /** The sockets clockwise from the top, in rainbow order so each stream blends neighbours. */
    public static final List<GemType> RING_ORDER = List.of(
            GemType.REALITY, GemType.SOUL, GemType.MIND, GemType.TIME, GemType.SPACE, GemType.POWER);

    // Ring centre and radius in panel pixels; GauntletScreen draws its streams on the same ring.
    private static final int RING_X = 88, RING_Y = 64, RING_R = 36;
    private static final int GEMS = GemType.COUNT;
    private static final int INVENTORY_END = GEMS + 27, HOTBAR_END = INVENTORY_END + 9;

    private final InteractionHand hand;
    /** The gauntlet stack the menu was opened for, and its inventory index (hotbar slot, or 40 for the offhand). */
    private final ItemStack opened;
    private final int openedSlot;

    /** The angle of ring position i in radians: 0 is up, increasing clockwise; i = 6 is a full turn. */
    public static double ringAngle(int i) {
        return i * 2 * Math.PI / RING_ORDER.size();
    }

    /** Client side: the server wrote the hand when it opened the menu. */
    public GauntletMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, buf.readEnum(InteractionHand.class), new SimpleContainer(GEMS));
    }

    /** Server side, backed by the gauntlet in the given hand. */
    public GauntletMenu(int id, Inventory inventory, InteractionHand hand) {
        this(id, inventory, hand, new GauntletContainer(inventory.player, hand));
    }

    private GauntletMenu(int id, Inventory inventory, InteractionHand hand, Container gems) {
        super(ModMenus.GAUNTLET.get(), id);
        this.hand = hand;
        this.opened = inventory.player.getItemInHand(hand);
        this.openedSlot = hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND;
        for (GemType type : GemType.values()) {
            double a = ringAngle(RING_ORDER.indexOf(type));
            // Slot x/y is the top-left of the 16 px item, so the socket centre sits 8 px in.
            int x = (int) Math.round(RING_X + Math.sin(a) * RING_R) - 8;
            int y = (int) Math.round(RING_Y - Math.cos(a) * RING_R) - 8;
            addSlot(new GemSlot(gems, type.ordinal(), x, y, type));
        }
        // The inventory starts 11 px under GauntletScreen's inventory label (y 117).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 128 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 186) {
                // The opened gauntlet's own slot is locked: it can be neither taken nor replaced.
                @Override
                public boolean mayPickup(Player player) {
                    return getContainerSlot() != openedSlot;
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return getContainerSlot() != openedSlot;
                }
            });
        }
    }

    /** A number-key (or offhand-key) swap can't move the opened gauntlet out of its slot either. */
    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.SWAP && button == openedSlot) return;
        super.clicked(slotId, button, type, player);
    }

    /** Shift-click: a socketed gem goes to the inventory; a gem from the inventory to its socket. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < GEMS) {
            if (!moveItemStackTo(stack, GEMS, HOTBAR_END, true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof GemItem) {
            if (!moveItemStackTo(stack, 0, GEMS, false)) return ItemStack.EMPTY;
        } else if (index < INVENTORY_END) {
            if (!moveItemStackTo(stack, INVENTORY_END, HOTBAR_END, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, GEMS, INVENTORY_END, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    /** Open only while the hand it was opened for still holds that very gauntlet stack. */
    @Override
    public boolean stillValid(Player player) {
        return player.getItemInHand(hand) == opened;
    }
}
