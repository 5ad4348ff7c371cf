// Plain stand-in for the host class net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, EntityGetter {
    MinecraftServer getServer();
    RandomSource getRandom();
    long dayTime();
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft);
    boolean addFreshEntity(Entity entity);
    void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    default boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    default boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null, 512); }
    default boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) { return destroyBlock(pos, drop, breaker, 512); }
    default void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source) { playSound(except, pos, sound, source, 1, 1); }
    /**
     * Always 0, where the game's Level returns a counter that rises by one per call.
     */
    default long nextSubTickCount() { return 0; }
}
