/*
 * The guardian boss mob. Each server AI step refreshes the boss bar from its health and seeks the
 * nearest player within 24 blocks who is neither creative nor spectating. It then faces that
 * player, walks toward them, and strikes when within 3 blocks and off cooldown. The bar is shown
 * to players as they start tracking the entity and is hidden again when they stop. On death it
 * unseals each ChamberEntity found in a box reaching 48 blocks around its position.
 */
package com.melravex.chambers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Malekith, guardian of the Gem Chambers. He walks the hall, closes on the nearest player in
 * reach and strikes; when he falls, the chamber he guards is unsealed.
 */
public class MalekithEntity extends Monster {
    /** How far he notices a player, in blocks. */
    private static final double SIGHT = 24.0;

    /**
     * Notched into ten segments. Its progress is refreshed every AI step, and viewers are added
     * and removed only by the tracking hooks below.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.translatable("entity.melravex.malekith"), BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Ticks left before the next strike is allowed; 0 or less means ready.
     */
    private int attackCooldown;

    public MalekithEntity(EntityType<? extends MalekithEntity> type, Level level) {
        super(type, level);
        // The guardian never despawns.
        setPersistenceRequired();
        xpReward = 100;
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, SIGHT);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The bar shows the health fraction, e.g. 150 of 300 health gives a half-full bar at 0.5.
        bossBar.setProgress(getHealth() / getMaxHealth());
        // The countdown runs before the target search, so it keeps ticking even while no player is
        // near.
        if (attackCooldown > 0) attackCooldown--;
        // Returns null when no player matching the selector is within SIGHT.
        Player target = level().getNearestPlayer(getX(), getY(), getZ(), SIGHT,
                EntitySelector.NO_CREATIVE_OR_SPECTATOR);
        // Creative and spectating players are left alone.
        if (target == null || !target.isAlive() || target.isCreative() || target.isSpectator()) {
            // With no valid player the target is dropped and nothing moves or strikes this tick.
            setTarget(null);
            return;
        }
        setTarget(target);
        getLookControl().setLookAt(target, 30.0F, 30.0F);
        getNavigation().moveTo(target, 1.0);
        // 9 is 3 squared: he strikes within 3 blocks, at most once a second.
        if (attackCooldown <= 0 && distanceToSqr(target) < 9.0) {
            swing(InteractionHand.MAIN_HAND);
            doHurtTarget(target);
            // The reset happens only after a strike, so the 20-tick wait is counted from the hit.
            attackCooldown = 20;
        }
    }

    /** His fall unseals the chamber he guards. */
    @Override
    public void die(DamageSource source) {
        // The base death handling runs first. The unsealing below then happens on the server only,
        // so a client copy that dies unseals nothing.
        super.die(source);
        if (level() instanceof ServerLevel level) {
            // The box starts as the single block at his feet and grows 48 blocks on every side,
            // giving a 97-block cube.
            for (ChamberEntity chamber : level.getEntitiesOfClass(ChamberEntity.class,
                    new AABB(blockPosition()).inflate(48))) {
                chamber.unseal();
            }
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar reaches only players who currently track the entity.
        bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.removePlayer(player);
    }
}
