/*
 * Defines the socketable gem item for one GemType. When dropped, the gem spawns as the entity that
 * HeavyItemEntity.replacing builds. On a server, while the gem sits in a player's inventory it
 * periodically reports the holder's name to StoneTracker, and while it lies as an item entity it
 * reports its dimension and block position. Its tooltip names the socket, lists each ability the
 * type grants in the type's color, and adds a passive line for Power and Soul.
 */
package com.melravex.gauntlet;

import com.melravex.item.HeavyItemEntity;
import com.melravex.world.StoneTracker;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A socketable gem; held or lying, it reports its whereabouts to the stone tracker. */
public class GemItem extends Item {

    /**
     * Which socket this gem fits; GemSlot and GauntletData compare it against the slot or socket
     * type.
     */
    private final GemType type;

    public GemItem(GemType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public GemType type() {
        return type;
    }

    /** Gems drop as a custom item entity. */
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    public Entity createEntity(Level level, Entity location, ItemStack stack) {
        return HeavyItemEntity.replacing(level, location, stack);
    }

    /** Carried: reports the holder to the tracker every 40 ticks. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server and only for players; tickCount % 40 == 3 fires on ticks 3, 43,
        // 83 and so on.
        if (level instanceof ServerLevel serverLevel
                && entity instanceof Player player
                && player.tickCount % 40 == 3) {
            StoneTracker.held(serverLevel, type, player.getGameProfile().getName());
        }
    }

    /** Lying loose: reports its position to the tracker every 100 ticks. */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // tickCount % 100 == 5 fires on ticks 5, 105, 205 and so on, reporting the entity's
        // current dimension and block position.
        if (entity.level() instanceof ServerLevel serverLevel && entity.tickCount % 100 == 5) {
            StoneTracker.lying(serverLevel, type, serverLevel.dimension(), entity.blockPosition());
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.melravex.gem_socket", type.displayName()).withStyle(ChatFormatting.GRAY));
        for (GemAbility ability : type.abilities()) {
            tooltip.add(Component.translatable("tooltip.melravex.gem_ability", ability.displayName())
                    .withColor(type.color()));
        }
        // Power and Soul get a passive line in addition to their abilities. The dormant line is
        // considered only for the other types, and only when they grant no abilities.
        boolean passive = type == GemType.POWER || type == GemType.SOUL;
        if (passive) {
            // For example, "tooltip.melravex.gem_passive.power".
            tooltip.add(Component.translatable("tooltip.melravex.gem_passive." + type.id()).withColor(type.color()));
        } else if (type.abilities().isEmpty()) {
            tooltip.add(Component.translatable("tooltip.melravex.gem_dormant").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

}
