package com.melravex.sanctum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.boss.MagicOrbEntity;
import com.melravex.magic.MagicFreeze;
import com.melravex.npc.Talking;
import com.melravex.world.structure.SanctumPiece;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SorcererSpellsTest {

    @Test
    void inTheDuelTheSorcererSlowsHastensBoltsHaltsFreezesAndSplitsIntoClones() {
        ServerPlayer player = TestGame.player();
        ServerLevel overworld = TestGame.overworld();
        BlockPos origin = new BlockPos(7000, 64, 7000);
        AABB hall = new AABB(origin).inflate(64);
        Runnable restore = Talking.keepArtifacts();
        new SanctumPiece(origin).postProcess(overworld, overworld.structureManager(), overworld.getGenerator(),
                RandomSource.create(1), SanctumLayout.box(origin), new ChunkPos(origin), origin);
        SorcererEntity sorcerer = overworld.getEntitiesOfClass(SorcererEntity.class, hall).get(0);
        SanctumArena arena = overworld.getEntitiesOfClass(SanctumArena.class, hall).get(0);
        try {
            player.getAbilities().invulnerable = true; // his bolts would end the duel early
            player.teleportTo(origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 9.5);
            Talking.rightClick(sorcerer);
            Talking.choose(0);
            TestGame.tick(1);
            assertTrue(sorcerer.isActive());
            int begun = sorcerer.tickCount;

            // Freeze and clones are held back at first: he slows the player, hastens himself, then bolts.
            TestGame.tick(3);
            assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "time slow");
            assertTrue(sorcerer.hasEffect(MobEffects.MOVEMENT_SPEED), "haste");
            assertFalse(overworld.getEntitiesOfClass(MagicOrbEntity.class, hall).isEmpty(), "golden bolt");
            assertFalse(MagicFreeze.isFrozen(player));

            Snowball ball = TestGame.spawn(EntityType.SNOWBALL, overworld, sorcerer.getX(), sorcerer.getY() + 4, sorcerer.getZ() + 3);
            ball.setDeltaMovement(0, 0, -0.5);
            TestGame.tick(1);
            assertTrue(MagicFreeze.isFrozen(ball), "halt projectiles");

            TestGame.tick(120 - (sorcerer.tickCount - begun));
            assertTrue(MagicFreeze.isFrozen(player), "time freeze once its opening delay is over");
            TestGame.tick(200 - (sorcerer.tickCount - begun));
            assertEquals(5, overworld.getEntitiesOfClass(SorcererClone.class, hall).size(), "clones");
        } finally {
            arena.reset();
            overworld.getEntities((Entity) null, hall, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
            TestGame.tick(61); // the freeze lets go of the player
            player.getAbilities().invulnerable = false;
            restore.run();
        }
    }
}
