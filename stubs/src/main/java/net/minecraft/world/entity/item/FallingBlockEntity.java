// Plain stand-in for the host class net.minecraft.world.entity.item.FallingBlockEntity.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.damagesource.DamageSource;

/** Falls straight down and sets its block (by its default state when loaded) where it lands. */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.AIR.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    private boolean hurtEntities;
    private int fallDamageMax = 40;
    private float fallDamagePerDistance;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        blockState = state;
        setPos(x, y, z);
        setOldPosAndRot();
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        // Leaves air; the game leaves the block's fluid, so water stays behind a waterlogged
        // block.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.addFreshEntity(e);
        return e;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.04; }
    public BlockState getBlockState() { return blockState; }
    public void setHurtsEntities(float perDistance, int max) {
        hurtEntities = true;
        fallDamagePerDistance = perDistance;
        fallDamageMax = max;
    }

    @Override
    public void tick() {
        if (blockState.isAir()) { discard(); return; }
        super.tick();
        time++;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (level().isClientSide) return;
        if (onGround()) {
            BlockPos pos = blockPosition();
            // Places only into air, with no item drop; the game also fills replaceable spots or
            // drops the block.
            if (level().getBlockState(pos).isAir()) level().setBlock(pos, blockState, Block.UPDATE_ALL);
            discard();
        } else if (time > 600) {
            discard();
        }
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        if (!hurtEntities) return false;
        int n = Mth.ceil(distance - 1.0F);
        if (n < 0) return false;
        float damage = Math.min(Mth.floor(n * fallDamagePerDistance), fallDamageMax);
        for (Entity e : level().getEntities(this, getBoundingBox()))
            if (e instanceof LivingEntity) e.hurt(damageSources().fall(), damage);
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The game saves the full state as a compound under BlockState instead.
        tag.putString("Block", BuiltInRegistries.BLOCK.getKey(blockState.getBlock()).toString());
        tag.putInt("Time", time);
        tag.putBoolean("DropItem", dropItem);
        tag.putBoolean("HurtEntities", hurtEntities);
        tag.putFloat("FallHurtAmount", fallDamagePerDistance);
        tag.putInt("FallHurtMax", fallDamageMax);
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        blockState = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("Block"))).defaultBlockState();
        time = tag.getInt("Time");
        dropItem = tag.getBoolean("DropItem");
        hurtEntities = tag.getBoolean("HurtEntities");
        fallDamagePerDistance = tag.getFloat("FallHurtAmount");
        fallDamageMax = tag.getInt("FallHurtMax");
    }
}
