// Plain stand-in for the host class net.minecraft.world.level.Explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator damageCalculator;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, Entity source, DamageSource damage, ExplosionDamageCalculator calc, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire;
        this.blockInteraction = blockInteraction;
        this.damageSource = damage != null ? damage : level.damageSources().source(
                getIndirectSourceEntity() instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, getIndirectSourceEntity());
        this.damageCalculator = calc != null ? calc : new ExplosionDamageCalculator();
    }

    public static float getSeenPercent(Vec3 center, Entity entity) {
        AABB b = entity.getBoundingBox();
        int seen = 0, all = 0;
        for (double fx = 0; fx <= 1; fx += 0.5) for (double fy = 0; fy <= 1; fy += 0.5) for (double fz = 0; fz <= 1; fz += 0.5) {
            Vec3 p = new Vec3(Mth.lerp(fx, b.minX, b.maxX), Mth.lerp(fy, b.minY, b.maxY), Mth.lerp(fz, b.minZ, b.maxZ));
            if (entity.level().clip(new ClipContext(p, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type.MISS) seen++;
            all++;
        }
        return (float) seen / all;
    }

    /** Picks the blocks the blast breaks and hurts and pushes the entities in reach. */
    public void explode() {
        // Blocks are picked from a solid sphere with power falling linearly from the center and no
        // randomness; vanilla casts rays from a 16-wide grid with a randomized starting strength,
        // so the blown set differs.
        if (blockInteraction != BlockInteraction.KEEP && radius > 0) {
            int r = Mth.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (d > radius) continue;
                BlockPos p = c.offset(dx, dy, dz);
                BlockState s = level.getBlockState(p);
                if (s.isAir() || level.isOutsideBuildHeight(p)) continue;
                float power = (float) ((radius - d) * 1.3);
                Optional<Float> res = damageCalculator.getBlockExplosionResistance(this, level, p, s, s.getFluidState());
                if (res.isPresent()) power -= (res.get() + 0.3f) * 0.3f * 3;
                if (power > 0 && s.getDestroySpeed(level, p) >= 0 && damageCalculator.shouldBlockExplode(this, level, p, s, power)) toBlow.add(p);
            }
        }
        float diameter = radius * 2;
        AABB reach = new AABB(x - diameter - 1, y - diameter - 1, z - diameter - 1, x + diameter + 1, y + diameter + 1, z + diameter + 1);
        Vec3 center = center();
        for (Entity e : level.getEntities(source, reach, en -> true)) {
            if (e.ignoreExplosion(this)) continue;
            double dist = Math.sqrt(e.distanceToSqr(center)) / diameter;
            if (dist > 1) continue;
            Vec3 dir = new Vec3(e.getX() - x, (e instanceof LivingEntity ? e.getEyeY() : e.getY()) - y, e.getZ() - z);
            if (dir.length() == 0) continue;
            dir = dir.normalize();
            if (damageCalculator.shouldDamageEntity(this, e)) e.hurt(damageSource, damageCalculator.getEntityDamageAmount(this, e));
            // Vanilla scales this push for living entities by their explosion knockback resistance
            // attribute; here it is applied in full.
            double push = (1 - dist) * getSeenPercent(center, e) * damageCalculator.getKnockbackMultiplier(e);
            Vec3 knock = dir.scale(push);
            e.setDeltaMovement(e.getDeltaMovement().add(knock));
            // Vanilla also leaves out creative players who are flying; this stub skips only
            // spectators.
            if (e instanceof Player p && !p.isSpectator()) hitPlayers.put(p, knock);
        }
    }

    /** Removes the chosen blocks, dropping their items. */
    public void finalizeExplosion(boolean spawnParticles) {
        // spawnParticles and the fire flag are ignored and no sound plays; unlike vanilla,
        // TRIGGER_BLOCK still clears the blocks here and DESTROY_WITH_DECAY drops nothing.
        if (blockInteraction == BlockInteraction.KEEP) return;
        for (BlockPos p : toBlow) {
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            if (blockInteraction == BlockInteraction.DESTROY && !level.isClientSide) Block.dropResources(s, level, p);
            level.setBlock(p, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
        }
    }

    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }
    public Map<Player, Vec3> getHitPlayers() { return hitPlayers; }
    public List<BlockPos> getToBlow() { return toBlow; }
    public void clearToBlow() { toBlow.clear(); }
    public Level level() { return level; }
    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public boolean fire() { return fire; }
    public BlockInteraction getBlockInteraction() { return blockInteraction; }
    public DamageSource getDamageSource() { return damageSource; }
    public ExplosionDamageCalculator getDamageCalculator() { return damageCalculator; }
    public Entity getDirectSourceEntity() { return source; }
    public LivingEntity getIndirectSourceEntity() {
        if (source instanceof LivingEntity l) return l;
        if (source instanceof net.minecraft.world.entity.projectile.Projectile p && p.getOwner() instanceof LivingEntity l) return l;
        return null;
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
}
