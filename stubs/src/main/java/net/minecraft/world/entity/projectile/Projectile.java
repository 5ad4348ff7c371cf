// Plain stand-in for the host class net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/** Flies along its motion; the first entity (not its owner) or solid block in the way is hit, after ProjectileImpactEvent. */
public abstract class Projectile extends Entity implements TraceableEntity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }
    @Override
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel server) cachedOwner = server.getEntity(ownerUUID);
        return ownerUUID == null ? null : cachedOwner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy),
                random.triangle(0.0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Mth.atan2(v.x, v.z) * 180.0F / (float) Math.PI));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * 180.0F / (float) Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float r = (float) (Math.PI / 180.0);
        shoot(-Mth.sin(yRot * r) * Mth.cos(xRot * r), -Mth.sin((xRot + roll) * r), Mth.cos(yRot * r) * Mth.cos(xRot * r), velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }
    protected boolean canHitEntity(Entity target) {
        // Unlike Minecraft, which lets a projectile hit its owner once it has left the owner's
        // box, this never hits the owner.
        return target.isAlive() && target.isPickable() && !target.isSpectator() && target != getOwner();
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position(), motion = getDeltaMovement(), to = from.add(motion);
        // Blocks are found by sampling points, four per block of travel, and testing each for a
        // solid block, not by Minecraft's shape-exact ray clip, so a corner grazed between samples
        // can be missed.
        HitResult hit = clipBlocks(from, to);
        if (hit != null) to = hit.getLocation();
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, from, to,
                getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity, 0.3F);
        if (entityHit != null) hit = entityHit;
        if (hit != null && !isRemoved()) {
            if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
        }
        if (isRemoved()) return;
        setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
        applyGravity();
        // Drag is always 0.99 here, whereas Minecraft's thrown projectiles slow by 0.8 in water.
        setDeltaMovement(getDeltaMovement().scale(0.99));
    }
    private BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        Vec3 step = to.subtract(from);
        int n = Math.max(1, Mth.ceil(step.length() * 4.0));
        for (int i = 1; i <= n; i++) {
            Vec3 p = from.add(step.scale((double) i / n));
            BlockPos pos = BlockPos.containing(p);
            if (level().getBlockState(pos).isSolid()) return new BlockHitResult(p, Direction.getNearest(-step.x, -step.y, -step.z), pos, false);
        }
        return null;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult e) onHitEntity(e);
        else if (result instanceof BlockHitResult b) onHitBlock(b);
    }
    protected void onHitEntity(EntityHitResult result) {}
    protected void onHitBlock(BlockHitResult result) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); cachedOwner = null; }
    }
}
