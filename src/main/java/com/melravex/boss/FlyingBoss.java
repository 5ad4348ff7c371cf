package com.melravex.boss;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shared base for flying bosses. While active they circle the nearest player at a
 * preferred distance and height. Each subclass supplies its own way of attacking.
 */
public abstract class FlyingBoss extends Monster {

    protected final ServerBossEvent bossBar;

    /**
     * False until the boss has been shown. An inactive boss only watches nearby players.
     */
    private boolean active;
    private float orbit;

    protected FlyingBoss(EntityType<? extends FlyingBoss> type, Level level, Component name, BossEvent.BossBarColor color) {
        super(type, level);
        // Turn rate is capped at 20 degrees per tick, and the true flag lets the boss hover in
        // place instead of sinking when it has no wanted position.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.bossBar = new ServerBossEvent(name, color, BossEvent.BossBarOverlay.NOTCHED_10);
        this.bossBar.setVisible(false);
        // A boss must never despawn.
        this.setPersistenceRequired();
        this.xpReward = 150;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    public boolean isActive() {
        return active;
    }

    /** Shows (or hides) the boss bar; an active boss flies without gravity. */
    public void setActive(boolean active) {
        this.active = active;
        this.setNoGravity(active);
        this.bossBar.setVisible(active);
    }

    /** Distance from the target the boss prefers to hold. */
    protected abstract double preferredDistance();

    /** Height above the target to hold. */
    protected abstract double preferredHeight();

    /** Runs this boss's attacks against the target each AI step. */
    protected abstract void fight(Player target);

    /** The nearest living, non-spectator, non-creative player within 64 blocks, if any. */
    protected Player findTarget() {
        Player best = null;
        // Squared distances are compared to avoid square roots. Seeding with 64² = 4096 means a
        // player 70 blocks away (4900) is never picked.
        double bestD = 64.0 * 64.0;
        for (Player p : this.level().players()) {
            double d = p.distanceToSqr(this);
            if (d < bestD && p.isAlive() && !p.isSpectator() && !p.isCreative()) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Health divided by max health gives a 0 to 1 fraction. The bar updates even while the
        // boss is inactive.
        this.bossBar.setProgress(this.getHealth() / this.getMaxHealth());

        if (!this.active) {
            // Inactive: just watch the nearest player.
            Player near = this.level().getNearestPlayer(this, 8.0);
            if (near != null) {
                this.getLookControl().setLookAt(near, 10.0F, 10.0F);
            }
            return;
        }

        Player target = this.findTarget();
        if (target == null) {
            // No target: hold position.
            this.getMoveControl().setWantedPosition(this.getX(), this.getY(), this.getZ(), 0.5);
            return;
        }
        this.setTarget(target);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Circle the target rather than approach it.
        if (this.tickCount % 10 == 0) {
            // The orbit angle is in radians and advances only every 10 ticks, by 0.6 to 1.0. A
            // full circle of about 6.28 therefore takes roughly 7 to 11 steps, or 70 to 110 ticks.
            this.orbit += 0.6F + this.random.nextFloat() * 0.4F;
        }
        double d = this.preferredDistance();
        // Height bobs by up to 1.2 blocks at 0.7 times the orbit rate, so the bob does not repeat
        // in step with the circle.
        Vec3 want = target.position().add(
                Mth.cos(this.orbit) * d,
                this.preferredHeight() + Mth.sin(this.orbit * 0.7F) * 1.2,
                Mth.sin(this.orbit) * d);
        this.getMoveControl().setWantedPosition(want.x, want.y, want.z, 1.0);

        this.fight(target);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Only players tracking this entity see the bar, and they lose it again in
        // stopSeenByPlayer.
        this.bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossBar.removePlayer(player);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Active", this.active);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Going through setActive rather than the field also restores gravity and bar visibility
        // after a load.
        this.setActive(tag.getBoolean("Active"));
    }
}
