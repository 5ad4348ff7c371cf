// Plain stand-in for the host class net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
    }

    public Properties properties() { return properties; }
    public float getExplosionResistance() { return explosionResistance; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public MapColor defaultMapColor() { return properties.mapColor; }
    protected boolean dropsLoot() { return properties.dropsLoot; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    protected boolean canBeReplaced(BlockState state) { return properties.replaceable; }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true, canOcclude = true, isAir, replaceable, liquid, isRandomlyTicking, requiresCorrectTool, dropsLoot = true;
        Boolean forceSolid;
        float destroyTime, explosionResistance, friction = 0.6f, speedFactor = 1, jumpFactor = 1;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        private Properties() {}

        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties o = block.properties, p = ofLegacyCopy(block);
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.replaceable = o.replaceable;
            p.liquid = o.liquid; p.isRandomlyTicking = o.isRandomlyTicking; p.requiresCorrectTool = o.requiresCorrectTool; p.dropsLoot = o.dropsLoot;
            p.forceSolid = o.forceSolid; p.friction = o.friction; p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor;
            p.mapColor = o.mapColor; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            return p;
        }
        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties p = new Properties();
            p.destroyTime = block.properties.destroyTime; p.explosionResistance = block.properties.explosionResistance;
            return p;
        }
        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties friction(float f) { friction = f; return this; }
        public Properties speedFactor(float f) { speedFactor = f; return this; }
        public Properties jumpFactor(float f) { jumpFactor = f; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float f) { return strength(f, f); }
        public Properties instabreak() { return strength(0); }
        public Properties destroyTime(float f) { destroyTime = f; return this; }
        public Properties explosionResistance(float f) { explosionResistance = Math.max(0, f); return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties noLootTable() { dropsLoot = false; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectTool = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties forceSolidOn() { forceSolid = true; return this; }
        public Properties forceSolidOff() { forceSolid = false; return this; }
        /**
         * This line and the next two only return the builder in this stub. In Minecraft each sets
         * a flag that later behaviour reads: a dynamic shape, no terrain particles on breaking,
         * and catching fire from lava.
         */
        public Properties dynamicShape() { return this; }
        public Properties noTerrainParticles() { return this; }
        public Properties ignitedByLava() { return this; }
    }
}
