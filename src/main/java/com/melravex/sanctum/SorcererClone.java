/*
 * A gravity-free hostile mob that orbits a living target six blocks out, re-placing itself every
 * server tick from a stored UUID and angle, and firing orbs at the target at a fixed interval.
 * circle must be called after spawning; until then the target is null and the first server tick
 * discards the clone. It lasts at most 600 ticks, is removed by the first hit it takes, and is
 * never saved.
 */
package com.melravex.sanctum;

import com.melravex.boss.MagicOrbEntity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A short-lived clone that circles a target, shoots orbs at it and vanishes when hit. */
public class SorcererClone extends Monster {
    private UUID target;
    private float angle;
    /**
     * Remaining lifetime in ticks: 20 * 30 = 600, thirty seconds at 20 ticks per second.
     */
    private int life = 20 * 30;

    public SorcererClone(EntityType<? extends SorcererClone> type, Level level) {
        super(type, level);
        setNoGravity(true);
        noPhysics = true;
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 6.0).add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    public void circle(LivingEntity livingEntity, float startAngle) {
        target = livingEntity.getUUID();
        angle = startAngle;
        place(livingEntity);
    }

    private void place(LivingEntity target) {
        // The angle is in radians, so at 0.02 per tick a full orbit takes about 2π / 0.02 ≈ 314
        // ticks.
        Vec3 p = target.position().add(Math.cos(angle) * 6.0, 1.0, Math.sin(angle) * 6.0);
        moveTo(p.x, p.y, p.z, getYRot(), 0.0f);
        lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            level().addParticle(new net.minecraft.core.particles.DustParticleOptions(
                            new org.joml.Vector3f(1.0f, 0.75f, 0.25f), 0.7f),
                    getX(), getY() + random.nextDouble() * 1.8, getZ(), 0.0, 0.02, 0.0);
            return;
        }
        // The target is found again by UUID each tick; it resolves to null when that entity is not
        // present in this level.
        Entity targetEntity = target == null ? null : ((ServerLevel) level()).getEntity(target);
        if (--life <= 0 || !(targetEntity instanceof LivingEntity living) || !living.isAlive()) {
            discard();
            return;
        }
        angle += 0.02f;
        place(living);
        // Fires once every 45 ticks, phased by entity id so several clones spread their shots; for
        // example, id 100 fires whenever tickCount % 45 is 10.
        if (tickCount % 45 == (getId() % 45)) {
            MagicOrbEntity.shoot(this, living.getEyePosition().subtract(0.0, 0.4, 0.0),
                    0xFFB030, 0.35f, 6.0f, 0.9);
        }
    }

    @Override
    public boolean hurt(DamageSource damageSource, float amount) {
        boolean hurt = super.hurt(damageSource, amount);
        // Any damage the entity accepts removes it at once, leaving a burst of 30 dust particles
        // on the server.
        if (hurt && !level().isClientSide) {
            discard();
            ((ServerLevel) level()).sendParticles(new net.minecraft.core.particles.DustParticleOptions(
                            new org.joml.Vector3f(1.0f, 0.75f, 0.25f), 1.4f),
                    getX(), getY() + 1.0, getZ(), 30, 0.3, 0.6, 0.3, 0.0);
        }
        return hurt;
    }

    @Override
    public boolean shouldDropExperience() { return false; }

    @Override
    public boolean removeWhenFarAway(double d) { return true; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); }

    @Override
    public boolean shouldBeSaved() { return false; }
}
