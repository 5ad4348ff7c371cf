// Plain stand-in for the host class net.minecraft.world.level.ExplosionDamageCalculator.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ExplosionDamageCalculator {
    public Optional<Float> getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos pos, BlockState block, FluidState fluid) {
        // Any non-empty fluid counts as 100 here, whereas Minecraft uses the fluid's own explosion
        // resistance.
        return block.isAir() && fluid.isEmpty() ? Optional.empty() : Optional.of(Math.max(block.getBlock().getExplosionResistance(), fluid.isEmpty() ? 0 : 100));
    }
    public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
    public boolean shouldDamageEntity(Explosion explosion, Entity entity) { return true; }
    public float getKnockbackMultiplier(Entity entity) { return 1.0f; }
    /** Damage falls off with distance over twice the radius and with how much of the entity is hidden. */
    public float getEntityDamageAmount(Explosion explosion, Entity entity) {
        float diameter = explosion.radius() * 2;
        double near = 1 - Math.sqrt(entity.distanceToSqr(explosion.center())) / diameter;
        if (near <= 0) return 0;
        double impact = near * Explosion.getSeenPercent(explosion.center(), entity);
        return (float) ((impact * impact + impact) / 2 * 7 * diameter + 1);
    }
}
