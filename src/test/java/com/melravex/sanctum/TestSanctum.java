package com.melravex.sanctum;

import com.melravex.TestGame;
import com.melravex.npc.Talking;
import com.melravex.world.structure.SanctumPiece;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

/** Test support: a sanctum placed by its structure piece in the overworld, and its clean-up on close. */
final class TestSanctum implements AutoCloseable {
    final BlockPos origin;
    final AABB hall;
    final SorcererEntity sorcerer;
    final SanctumArena arena;
    private final Runnable restore = Talking.keepArtifacts();

    /** The host places the structure's piece: the hall, its arena and the sorcerer at home. */
    TestSanctum(BlockPos origin) {
        ServerLevel overworld = TestGame.overworld();
        this.origin = origin;
        this.hall = new AABB(origin).inflate(64);
        new SanctumPiece(origin).postProcess(overworld, overworld.structureManager(), overworld.getGenerator(),
                RandomSource.create(1), SanctumLayout.box(origin), new ChunkPos(origin), origin);
        sorcerer = overworld.getEntitiesOfClass(SorcererEntity.class, hall).get(0);
        arena = overworld.getEntitiesOfClass(SanctumArena.class, hall).get(0);
    }

    /** Resets the arena, clears the hall of everything but players and puts the artifact records back. */
    @Override
    public void close() {
        arena.reset();
        TestGame.overworld().getEntities((Entity) null, hall, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        restore.run();
    }
}
