/*
 * Drives the Collector NPC's conversation from the state of the first collector machine found
 * within 24 blocks of him. open picks a greeting, a busy line or a three-option price menu; choose
 * handles options 0 and 1 by charging emeralds or uru and then starting the machine. Payment
 * counts loose units plus blocks, clears them all from the inventory and hands back the change.
 */
package com.melravex.knowhere;

import com.melravex.npc.Dialogue;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Dialogue for the Collector NPC: once the nearby machine is loaded, he starts it for a price
 *  in emeralds or uru. */
public class CollectorDialogue implements NpcRole.Handler {
    /**
     * Prices are in single units; a block counts as nine.
     */
    public static final int EMERALDS = 2000, URU = 64;

    @Override
    public void open(ServerPlayer player, NpcEntity npc) {
        CollectorMachineEntity machine = machine(npc);
        if (machine == null || machine.state() == CollectorMachineEntity.State.EMPTY) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.collector.greet"), 160);
        } else if (machine.state() != CollectorMachineEntity.State.LOADED) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.collector.busy"), 80);
        } else {
            Dialogue.show(player, npc, Component.translatable("dialogue.melravex.collector.price"),
                    java.util.List.of(
                            Component.translatable("dialogue.melravex.collector.pay_emeralds", EMERALDS),
                            Component.translatable("dialogue.melravex.collector.pay_uru", URU),
                            Component.translatable("dialogue.melravex.farewell")));
        }
    }

    @Override
    public void choose(ServerPlayer player, NpcEntity npc, int option) {
        CollectorMachineEntity machine = machine(npc);
        // The state is checked again because the machine may have changed since the menu was
        // shown; options above 1, such as farewell at index 2, just end the exchange.
        if (machine == null || machine.state() != CollectorMachineEntity.State.LOADED || option > 1) return;
        // Option 0 charges emeralds and option 1 uru ingots, with the matching blocks counted
        // toward the price.
        boolean paid = option == 0
                ? pay(player.getInventory(), Items.EMERALD, Items.EMERALD_BLOCK, EMERALDS, player)
                : pay(player.getInventory(), (Item) ModItems.URU_INGOT.get(),
                        ((BlockItem) ModItems.URU_BLOCK.get()).asItem(), URU, player);
        if (!paid) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.collector.poor"), 80);
            return;
        }
        // The machine starts only after payment succeeds.
        machine.start();
        Dialogue.say(player, npc, Component.translatable("dialogue.melravex.collector.deal"), 100);
    }

    /** Takes the price in units, counting each block as nine, and returns the change as blocks
     *  plus leftover units. Creative players are free. */
    private static boolean pay(Inventory inv, net.minecraft.world.item.Item unit,
            net.minecraft.world.item.Item block, int price, ServerPlayer player) {
        if (player.getAbilities().instabuild) return true;
        // Example: 100 emeralds and 230 emerald blocks give 100 + 2070 = 2170, enough for 2000.
        int total = inv.countItem(unit) + 9 * inv.countItem(block);
        if (total < price) return false;
        // Every unit and block stack is removed, not just enough to cover the price; the
        // difference comes back as change below.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(unit) || s.is(block)) inv.setItem(i, ItemStack.EMPTY);
        }
        int change = total - price;
        // Continuing the example, change 170 returns 18 blocks and 8 emeralds; a zero-count stack
        // is empty and gives nothing.
        give(player, new ItemStack(block, change / 9));
        give(player, new ItemStack(unit, change % 9));
        inv.setChanged();
        return true;
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        while (!stack.isEmpty()) {
            // Splitting at the max stack size keeps each insertion within stack limits; anything
            // the inventory cannot take is dropped at the player.
            ItemStack part = stack.split(stack.getMaxStackSize());
            if (!player.getInventory().add(part)) player.drop(part, false);
        }
    }

    private static CollectorMachineEntity machine(NpcEntity npc) {
        var list = npc.level().getEntitiesOfClass(CollectorMachineEntity.class, npc.getBoundingBox().inflate(24));
        // The first entity the query returns is used, which is not necessarily the nearest.
        return list.isEmpty() ? null : list.get(0);
    }
}
