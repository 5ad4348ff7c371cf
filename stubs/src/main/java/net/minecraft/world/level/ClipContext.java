// Plain stand-in for the host class net.minecraft.world.level.ClipContext.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, entity == null ? CollisionContext.empty() : CollisionContext.of(entity));
    }
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext ctx) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.collisionContext = ctx;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return block.get(state, level, pos, collisionContext); }
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) { return fluid.canPick(state) ? Shapes.block() : Shapes.empty(); }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;

        VoxelShape get(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            // VISUAL gets the outline shape and FALLDAMAGE_RESETTING the collision shape; vanilla
            // uses the visual shape for VISUAL and, for FALLDAMAGE_RESETTING, a full block only
            // for blocks in the fall_damage_resetting tag.
            return this == COLLIDER || this == FALLDAMAGE_RESETTING ? s.getCollisionShape(level, pos, ctx) : s.getShape(level, pos, ctx);
        }
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public boolean canPick(FluidState s) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> s.isSource();
                case ANY -> !s.isEmpty();
                case WATER -> s.getType().isSame(Fluids.WATER);
            };
        }
    }
}
