package com.melravex.forge;

import com.melravex.npc.Dialogue;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Eitri's dialogue logic: present the two forgeable items and their Uru costs, then take the
 * payment and start a nearby {@link ForgeEntity}.
 */
public class EitriDialogue implements NpcRole.Handler {

    /** Uru blocks required to forge the Stormbreaker. */
    public static final int STORMBREAKER_COST = 3;
    /** Uru blocks required to forge the Infinity Gauntlet. */
    public static final int GAUNTLET_COST = 9;

    @Override
    public void open(ServerPlayer player, NpcEntity npc) {
        ForgeEntity forge = forge(npc);
        if (forge != null && forge.isBusy()) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.eitri.busy"), 80);
            return;
        }
        if (forge != null && forge.hasUncollected()) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.eitri.collect"), 80);
            return;
        }
        Dialogue.show(player, npc, Component.translatable("dialogue.melravex.eitri.greet"),
                List.of(Component.translatable("dialogue.melravex.eitri.stormbreaker", STORMBREAKER_COST),
                        Component.translatable("dialogue.melravex.eitri.gauntlet", GAUNTLET_COST),
                        Component.translatable("dialogue.melravex.farewell")));
    }

    @Override
    public void choose(ServerPlayer player, NpcEntity npc, int option) {
        // Option indexes follow the list order built in open: 0 is the Stormbreaker, 1 the
        // Gauntlet.
        if (option != 0 && option != 1) return; // 2 = farewell; anything else is ignored
        ForgeEntity forge = forge(npc);
        if (forge == null) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.eitri.no_forge"), 80);
            return;
        }
        // The forge's state is checked again here because it may have changed since open showed
        // the menu.
        if (forge.isBusy()) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.eitri.busy"), 80);
            return;
        }
        if (forge.hasUncollected()) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.eitri.collect"), 80);
            return;
        }

        int cost = option == 0 ? STORMBREAKER_COST : GAUNTLET_COST;
        Item uru = ModItems.URU_BLOCK.get();
        // Creative players skip the Uru check entirely; countItem sums the item across every slot,
        // so split stacks still count.
        if (player.getInventory().countItem(uru) < cost && !player.getAbilities().instabuild) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.eitri.not_enough", cost), 80);
            return;
        }
        if (!player.getAbilities().instabuild) take(player.getInventory(), uru, cost);
        // Both branches are cast to ItemLike so the conditional has one type for the ItemStack
        // constructor.
        ItemStack product = new ItemStack(option == 0 ? (ItemLike) ModItems.STORMBREAKER.get()
                : (ItemLike) ModItems.GAUNTLET.get());
        // Creative players paid nothing, so the forge records a cost of 0.
        forge.begin(product, player.getAbilities().instabuild ? 0 : cost);

        Component line = Component.translatable("dialogue.melravex.eitri.stand");
        Dialogue.say(player, npc, line, 120);
        player.sendSystemMessage(Component.literal("<").append(npc.role().displayName()).append("> ")
                .append(line).withStyle(ChatFormatting.GOLD));
    }

    /** Removes up to {@code count} of {@code item} from the inventory, in slot order. */
    private static void take(Inventory inv, Item item, int count) {
        // Stops as soon as count reaches 0. With stacks of 2 and 5 and a cost of 3, the first
        // stack empties and the second drops to 4.
        for (int i = 0; i < inv.getContainerSize() && count > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) {
                int n = Math.min(count, s.getCount());
                s.shrink(n);
                count -= n;
            }
        }
        // Stacks were shrunk in place, so the inventory is marked changed explicitly.
        inv.setChanged();
    }

    /** First forge entity within 32 blocks of the NPC, or null if there is none. */
    private static ForgeEntity forge(NpcEntity npc) {
        List<ForgeEntity> forges = npc.level().getEntitiesOfClass(ForgeEntity.class, npc.getBoundingBox().inflate(32.0));
        // "First" is the list order from getEntitiesOfClass, not the nearest forge. The box grows
        // 32 blocks on each side, so the search area is a cube.
        return forges.isEmpty() ? null : forges.get(0);
    }
}
