/*
 * Implements a single-use book that grants Vishanti knowledge. On the server a first read calls
 * Vishanti.learn, plays sounds and particles, sends a chat message and removes one book from the
 * held stack. A reader who already knows it gets a notice and keeps the book.
 */
package com.melravex.eye;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/** The Book of Vishanti: a right-click teaches it to the reader and uses the book up. */
public class VishantiBookItem extends Item {
    public VishantiBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client reports success without acting. The server alone decides whether the book is
        // learnt and consumed.
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.sidedSuccess(stack, true);
        }
        // A reader who already knows it gets a status-bar notice. The fail result leaves the book
        // in hand.
        if (Vishanti.knows(sp)) {
            sp.displayClientMessage(Component.translatable("message.melravex.vishanti.known")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }
        // The flag is set before any effects, so Vishanti.knows is true for the rest of the call
        // and for later ability checks.
        Vishanti.learn(sp);
        ServerLevel server = sp.serverLevel();
        server.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.5f, 0.6f);
        server.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.5f, 0.7f);
        server.sendParticles(new DustParticleOptions(new Vector3f(0.2f, 0.95f, 0.4f), 1.2f),
                sp.getX(), sp.getY() + 1.2, sp.getZ(), 60, 0.6, 0.8, 0.6, 0.0);
        server.sendParticles(ParticleTypes.ENCHANT,
                sp.getX(), sp.getY() + 1.5, sp.getZ(), 80, 0.5, 0.5, 0.5, 1.0);
        sp.sendSystemMessage(Component.translatable("message.melravex.vishanti.read")
                .withStyle(ChatFormatting.GREEN));
        // single use: one book is consumed
        ItemStack rest = stack.copy();
        // Shrinks a copy rather than the held stack: 3 books leave 2. A single book leaves
        // nothing, and the hand is set to EMPTY.
        rest.shrink(1);
        player.setItemInHand(hand, rest.isEmpty() ? ItemStack.EMPTY : rest);
        // Returns whatever is now in the hand, so the result matches the reduced stack.
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.melravex.book_of_vishanti").withStyle(ChatFormatting.GRAY));
    }
}
