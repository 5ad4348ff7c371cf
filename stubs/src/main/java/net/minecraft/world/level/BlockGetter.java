// Plain stand-in for the host class net.minecraft.world.level.BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }
    default int getMaxLightLevel() { return 15; }

    /** Walks the blocks the segment crosses, in order, and stops at the first shape it enters. */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        if (dx * dx + dy * dy + dz * dz > 1.0E-14) {
            int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
            int ex = Mth.floor(to.x), ey = Mth.floor(to.y), ez = Mth.floor(to.z);
            int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
            double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy), tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
            double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - from.x : from.x - x) * tdx;
            double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - from.y : from.y - y) * tdy;
            double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - from.z : from.z - z) * tdz;
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            // This loop stops after 100000 cells and then reports a miss; vanilla's block
            // traversal has no such cap.
            for (int guard = 0; guard < 100000; guard++) {
                p.set(x, y, z);
                BlockHitResult hit = clipIn(ctx, p.immutable(), from, to);
                if (hit != null) return hit;
                if (x == ex && y == ey && z == ez) break;
                if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
                else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
                else { if (tz > 1) break; z += sz; tz += tdz; }
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(from.x - to.x, from.y - to.y, from.z - to.z), BlockPos.containing(to.x, to.y, to.z));
    }

    private BlockHitResult clipIn(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        // The context's shape is clipped as it is; vanilla passes a block hit through
        // clipWithInteractionOverride, which can swap in the face from the state's interaction
        // shape.
        BlockHitResult block = ctx.getBlockShape(state, this, pos).clip(from, to, pos);
        BlockHitResult fluid = ctx.getFluidShape(state.getFluidState(), this, pos).clip(from, to, pos);
        if (block == null) return fluid;
        if (fluid == null) return block;
        return from.distanceToSqr(block.getLocation()) <= from.distanceToSqr(fluid.getLocation()) ? block : fluid;
    }
}
