/*
 * Item form of one emblem kind, fixed at construction. When dropped, it asks for a custom entity
 * and hands the stack to ContainerEntity.replacing(). Its tooltip is one italic line coloured by
 * kind. Every 40 player ticks on the server, holding it reports the player's name to
 * ArtifactRegistry.
 */
package com.melravex.container;

import com.melravex.world.ArtifactRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * One of the four emblems. Dropped, it becomes a ContainerEntity.
 */
public class ContainerItem extends Item
{
    private final ContainerKind kind;

    public ContainerItem(ContainerKind kind, Item.Properties properties)
    {
        super(properties);
        this.kind = kind;
    }

    public ContainerKind kind() { return kind; }

    @Override
    public boolean hasCustomEntity(ItemStack stack) { return true; }

    /** Replaces the dropped item entity with a container entity. */
    @Override
    public Entity createEntity(Level level, Entity location, ItemStack stack)
    {
        // A null return from replacing() is passed on unchanged when the location is already a
        // container.
        return ContainerEntity.replacing(level, location, stack, kind);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag)
    {
        ChatFormatting colour = switch (kind)
        {
            case TESSERACT -> ChatFormatting.AQUA;
            case AETHER -> ChatFormatting.RED;
            case ORB -> ChatFormatting.LIGHT_PURPLE;
            case EYE -> ChatFormatting.GREEN;
        };
        // For example, "tooltip.melravex.container.orb".
        tooltip.add(Component.translatable("tooltip.melravex." + "container." + ContainerEntity.key(kind))
                .withStyle(colour, ChatFormatting.ITALIC));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected)
    {
        // The server check and the modulo-40 test limit reports to one per 40 of the player's
        // ticks for each stack held.
        if (level instanceof ServerLevel server && entity instanceof Player player
                && (player.tickCount % 40) == 0)
            ArtifactRegistry.get(server).heldBy(ContainerEntity.key(kind),
                    player.getGameProfile().getName());
    }
}
