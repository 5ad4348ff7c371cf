// Plain stand-in for the host class net.neoforged.neoforge.event.entity.EntityTeleportEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    protected double targetX, targetY, targetZ;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public double getTargetX() { return targetX; }

    public double getTargetY() { return targetY; }

    public double getTargetZ() { return targetZ; }

    public void setTargetX(double x) { targetX = x; }

    public void setTargetY(double y) { targetY = y; }

    public void setTargetZ(double z) { targetZ = z; }

    public Vec3 getTarget() { return new Vec3(targetX, targetY, targetZ); }

    public Vec3 getPrev() { return getEntity().position(); }

    public static class TeleportCommand extends EntityTeleportEvent {
        public TeleportCommand(Entity entity, double x, double y, double z) { super(entity, x, y, z); }
    }

    public static class SpreadPlayersCommand extends EntityTeleportEvent {
        public SpreadPlayersCommand(Entity entity, double x, double y, double z) { super(entity, x, y, z); }
    }

    public static class EnderEntity extends EntityTeleportEvent {
        private final LivingEntity entityLiving;

        public EnderEntity(LivingEntity entity, double x, double y, double z) {
            super(entity, x, y, z);
            this.entityLiving = entity;
        }

        public LivingEntity getEntityLiving() { return entityLiving; }
    }

    public static class EnderPearl extends EntityTeleportEvent {
        private final net.minecraft.server.level.ServerPlayer player;
        private final net.minecraft.world.entity.projectile.ThrownEnderpearl pearlEntity;
        private final net.minecraft.world.phys.HitResult hitResult;
        private float attackDamage;

        public EnderPearl(net.minecraft.server.level.ServerPlayer entity, double x, double y, double z,
                net.minecraft.world.entity.projectile.ThrownEnderpearl pearlEntity, float attackDamage, net.minecraft.world.phys.HitResult hitResult) {
            super(entity, x, y, z);
            this.player = entity;
            this.pearlEntity = pearlEntity;
            this.attackDamage = attackDamage;
            this.hitResult = hitResult;
        }

        public net.minecraft.server.level.ServerPlayer getPlayer() { return player; }

        public net.minecraft.world.entity.projectile.ThrownEnderpearl getPearlEntity() { return pearlEntity; }

        public net.minecraft.world.phys.HitResult getHitResult() { return hitResult; }

        public float getAttackDamage() { return attackDamage; }

        public void setAttackDamage(float attackDamage) { this.attackDamage = attackDamage; }
    }

    public static class ChorusFruit extends EntityTeleportEvent {
        private final LivingEntity entityLiving;

        public ChorusFruit(LivingEntity entity, double x, double y, double z) {
            super(entity, x, y, z);
            this.entityLiving = entity;
        }

        public LivingEntity getEntityLiving() { return entityLiving; }
    }
}
