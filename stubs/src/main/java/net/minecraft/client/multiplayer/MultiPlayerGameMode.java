// Plain stand-in for the host class net.minecraft.client.multiplayer.MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Client-side game mode; its actions are carried out on the mirrored server player. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public GameType getPlayerMode() { return serverPlayer.gameMode(); }

    public boolean canHurtPlayer() { return !serverPlayer.isCreative() && !serverPlayer.isSpectator(); }

    public void attack(Player player, Entity target) {
        // Deals bare attack damage, where the game goes through Player.attack with critical hits,
        // knockback, enchantment bonuses, cooldown and the attack event, none of which run here.
        if (serverPlayer.isSpectator() || !target.isAttackable() || target.skipAttackInteraction(serverPlayer)) return;
        target.hurt(serverPlayer.damageSources().playerAttack(serverPlayer),
                (float) serverPlayer.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** The stand-in has no mining time: the block goes at once, as the server breaks it once mined, unless the break event is cancelled. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        Level level = serverPlayer.level();
        BlockState state = level.getBlockState(pos);
        if (serverPlayer.isSpectator() || state.isAir()
                || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, serverPlayer)).isCanceled()) return false;
        return level.destroyBlock(pos, !serverPlayer.isCreative(), serverPlayer);
    }

    /**
     * There is no spectator check and no held-item fallback, where the game returns PASS for
     * spectators and otherwise calls Player.interactOn, which tries the item when the entity
     * passes.
     */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.EntityInteract(serverPlayer, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        return target.interact(serverPlayer, hand);
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        if (serverPlayer.isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(serverPlayer, hand, hit.getBlockPos(), hit));
        if (event.isCanceled()) return event.getCancellationResult();
        // Only the block's no-item use runs, where the game first tries the block's useItemOn with
        // the held stack and lets sneaking skip both.
        InteractionResult used = serverPlayer.level().getBlockState(hit.getBlockPos()).useWithoutItem(serverPlayer.level(), serverPlayer, hit);
        // As on a game's server: what the block does not take up, the held item's useOn does (a BlockItem places its block).
        ItemStack stack = serverPlayer.getItemInHand(hand);
        if (used.consumesAction() || stack.isEmpty()) return used;
        return stack.getItem().useOn(new net.minecraft.world.item.context.UseOnContext(serverPlayer, hand, hit));
    }

    /** A click in the open container screen; as the click packet does, the server's open menu carries it out. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, net.minecraft.world.inventory.ClickType clickType, Player player) {
        if (serverPlayer.containerMenu.containerId != containerId || !serverPlayer.containerMenu.stillValid(serverPlayer)) return;
        serverPlayer.containerMenu.clicked(slotId, mouseButton, clickType, serverPlayer);
        serverPlayer.containerMenu.broadcastChanges();
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        if (serverPlayer.isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickItem(serverPlayer, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = serverPlayer.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(serverPlayer.level(), serverPlayer, hand);
        if (result.getObject() != stack) serverPlayer.setItemInHand(hand, result.getObject());
        return result.getResult();
    }
}
