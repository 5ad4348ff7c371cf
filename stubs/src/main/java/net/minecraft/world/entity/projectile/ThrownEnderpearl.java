// Plain stand-in for the host class net.minecraft.world.entity.projectile.ThrownEnderpearl.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

/** Where it lands, its thrower is teleported (after EntityTeleportEvent.EnderPearl) and takes fall damage. */
public class ThrownEnderpearl extends Projectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected double getDefaultGravity() { return 0.03; }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level().isClientSide || isRemoved()) return;
        if (getOwner() instanceof ServerPlayer player && player.level() == level() && player.isAlive()) {
            EntityTeleportEvent.EnderPearl event = NeoForge.EVENT_BUS.post(
                    new EntityTeleportEvent.EnderPearl(player, getX(), getY(), getZ(), this, 5.0F, result));
            if (!event.isCanceled()) {
                // Unlike Minecraft, which sometimes spawns an endermite where the pearl lands,
                // this never spawns one.
                player.teleportTo(event.getTargetX(), event.getTargetY(), event.getTargetZ());
                player.resetFallDistance();
                player.hurt(damageSources().fall(), event.getAttackDamage());
            }
        }
        discard();
    }
}
