/*
 * Replaces ordinary item drops for heavy gear with an entity that damage, explosions, kill and the
 * void cannot remove, and that players must right-click to pick up. replacing converts an existing
 * drop but leaves spawning to the caller, while dropNear creates and spawns one itself; both give
 * it unlimited lifetime. Each server tick compares ground contact with the previous tick's
 * vertical speed to fire a landing cue once, then lets a lying stone hum now and then. Pickup goes
 * through interact, which checks the arena lock and, for Mjolnir, the player's Worthiness before
 * moving the stack into the inventory.
 */
package com.melravex.item;

import com.melravex.gauntlet.GauntletItem;
import com.melravex.gauntlet.GemItem;
import com.melravex.registry.ModEntities;
import com.melravex.storm.MjolnirItem;
import com.melravex.storm.StormbreakerItem;
import com.melravex.westview.WestviewArena;
import com.melravex.worthy.Worthiness;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Heavy gear (weapons, gauntlet, stones) as dropped world items. They are indestructible
 * (damage, explosions and the void never consume them) and sound off when they land or idle.
 * Right-click picks the item up; Mjolnir additionally needs 300 Worthiness, checked at pickup.
 */
public class HeavyItemEntity extends ItemEntity {
    public HeavyItemEntity(EntityType<? extends HeavyItemEntity> type, Level level) {
        super(type, level);
    }

    /** Converts an existing item drop in place, preserving its motion and throw-pickup delay. */
    public static HeavyItemEntity replacing(Level level, Entity original, ItemStack stack) {
        // Returns null for an entity that is already heavy so a drop is never converted twice;
        // callers must handle that and must add the result to the level themselves, since this
        // method does not spawn it.
        if (original instanceof HeavyItemEntity) return null;
        HeavyItemEntity heavy = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level);
        // The stack is copied so the new entity does not share it with the original.
        heavy.setItem(stack.copy());
        heavy.moveTo(original.getX(), original.getY(), original.getZ(), original.getYRot(), 0);
        heavy.setDeltaMovement(original.getDeltaMovement());
        if (original instanceof ItemEntity item) {
            // A pending throw delay becomes a fixed 40 ticks rather than whatever the original had
            // left.
            if (item.hasPickUpDelay()) heavy.setPickUpDelay(40); else heavy.setNoPickUpDelay();
            heavy.setThrower(item.getOwner());
        }
        heavy.setUnlimitedLifetime();
        return heavy;
    }

    /** Drops a heavy stack at a position. */
    public static HeavyItemEntity dropNear(Level level, Vec3 at, ItemStack stack) {
        HeavyItemEntity e = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level);
        e.setItem(stack.copy());
        e.moveTo(at.x, at.y, at.z, 0f, 0f);
        e.setUnlimitedLifetime();
        e.setPickUpDelay(10);
        level.addFreshEntity(e);
        return e;
    }

    // Heavy items are deliberate: only a right-click picks them up, never walking over them.
    @Override
    public void playerTouch(Player player) {}

    /**
     * Only Mjolnir is solid to other entities; every other heavy item can be walked through.
     */
    @Override
    public boolean canBeCollidedWith() {
        return getItem().getItem() instanceof MjolnirItem;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Being pickable makes the entity a crosshair target, which is how interact is reached now
     * that touch pickup does nothing.
     */
    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The client only reports success so the hand swings; all checks and the transfer happen
        // on the server.
        if (level().isClientSide) return InteractionResult.SUCCESS;
        ItemStack stack = getItem();
        if (WestviewArena.locked(this)) {
            player.displayClientMessage(Component.translatable("message.melravex.westview.stone_locked")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        // Worthiness applies only to Mjolnir, while the arena lock above is checked first and
        // applies to every heavy item.
        if (stack.getItem() instanceof MjolnirItem && !Worthiness.atLeast(player, 300)) {
            player.displayClientMessage(Component.translatable("message.melravex.mjolnir.cannot_lift")
                    .withStyle(ChatFormatting.RED), true);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_PLACE, SoundSource.PLAYERS, 0.4f, 0.5f);
            return InteractionResult.FAIL;
        }
        // The count is read before the transfer so take reports the full stack for the pickup
        // animation.
        int count = stack.getCount();
        // A copy goes to the inventory; if add returns false the entity stays in the world
        // untouched.
        if (!stack.isEmpty() && player.getInventory().add(stack.copy())) {
            player.take(this, count);
            discard();
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    /** The moment this item first touches the ground: a heavy landing cue. */
    private void landed() {
        net.minecraft.world.item.Item it = getItem().getItem();
        SoundSource src = SoundSource.BLOCKS;
        // Mjolnir is tested inside the Stormbreaker branch, so only a Mjolnir that is also a
        // StormbreakerItem gets the higher 0.55 pitch here.
        if (it instanceof StormbreakerItem) {
            boolean mj = it instanceof MjolnirItem;
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_LAND, src, 0.7f, mj ? 0.55f : 0.45f);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.MACE_SMASH_GROUND, src, 1f, 0.6f);
        } else if (it instanceof GauntletItem) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.NETHERITE_BLOCK_PLACE, src, 1.2f, 0.7f);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_PLACE, src, 0.35f, 0.9f);
        } else if (it instanceof GemItem) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_CLUSTER_PLACE, src, 1f, 0.6f);
        }
    }

    /** Occasional per-stone hum while a stone lies on the ground. */
    private void idle() {
        net.minecraft.world.item.Item it = getItem().getItem();
        if (!(it instanceof GemItem gem)) return;
        // The window opens one tick in every 90 and then passes two times in three, so a stone
        // hums about once every 135 ticks on average.
        if (tickCount % 90 == 17 && random.nextInt(3) != 0) {
            // Pitch rises with the gem's ordinal: ordinal 0 gives 0.6 and a beacon pitch of 1.38,
            // ordinal 2 gives 0.84 and 1.452.
            float pitch = 0.6f + 0.12f * gem.type().ordinal();
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.6f, pitch);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.25f, 1.2f + pitch * 0.3f);
        }
    }

    // ---- indestructibility -------------------------------------------------
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Returning false here, together with invulnerability below, leaves the entity in place
        // under damage of every kind.
        return false;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return true;
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    /** Never removed by kill. */
    @Override
    public void kill() {}

    /** Survives the void too: snap back above the world, or to world spawn if the column is empty. */
    @Override
    protected void onBelowWorld() {
        Level level = level();
        int blockX = getBlockX();
        int blockZ = getBlockZ();
        int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, blockX, blockZ);
        // A column with no motion-blocking block reports the minimum build height, so the item
        // falls back to world spawn; taking the max with spawn Y keeps it from landing below the
        // spawn point if that column is empty too.
        if (topY <= level.getMinBuildHeight()) {
            BlockPos spawn = level.getSharedSpawnPos();
            blockX = spawn.getX();
            blockZ = spawn.getZ();
            topY = Math.max(level.getHeight(Heightmap.Types.MOTION_BLOCKING, blockX, blockZ), spawn.getY());
        }
        // Motion is cleared and fall distance reset so the item does not keep plunging after the
        // teleport.
        setDeltaMovement(Vec3.ZERO);
        // Adding 0.5 centers it on the block and lifts it half a block above the surface.
        teleportTo(blockX + 0.5, topY + 0.5, blockZ + 0.5);
        resetFallDistance();
    }
    /**
     * Starts true so an item spawned already resting does not play a landing cue on its first
     * tick.
     */
    private boolean wasOnGround = true;
    /**
     * Vertical speed captured at the start of the previous tick; negative means falling.
     */
    private double lastFall;

    @Override
    public void tick() {
        // Read before super.tick, which applies gravity and clears vertical motion on landing.
        double vy = getDeltaMovement().y;
        super.tick();
        if (!level().isClientSide) {
            // Example: an item that was falling at -0.4 plays the cue when it touches down, while
            // one settling at -0.08 is too slow and stays silent.
            if (onGround() && !wasOnGround && lastFall < -0.15) {
                landed();
            }
            wasOnGround = onGround();
            lastFall = vy;
            idle();
        }
        // Heavy items drag and sink in water/lava.
        if (isInWater() || isInLava()) {
            // Each tick in fluid keeps 60% of horizontal speed and adds 0.02 downward, on both
            // client and server.
            setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6).add(0, -0.02, 0));
        }
    }
}
