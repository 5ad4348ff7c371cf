/*
 * Drives a whole duel with the sanctum's sorcerer and checks the order in which his spells arrive.
 * A TestSanctum placed far from spawn supplies the sorcerer and the hall box that bounds every
 * entity search, and closing it discards what the duel spawned. Choosing the first dialogue option
 * starts the duel. Later waits are measured from the sorcerer's own tick count at that moment, so
 * the freeze and clone checks land on fixed offsets however many ticks the earlier steps used.
 */
package com.melravex.sanctum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.boss.MagicOrbEntity;
import com.melravex.magic.MagicFreeze;
import com.melravex.npc.Talking;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SorcererSpellsTest {

    @Test
    void inTheDuelTheSorcererSlowsHastensBoltsHaltsFreezesAndSplitsIntoClones() {
        ServerPlayer player = TestGame.player();
        ServerLevel overworld = TestGame.overworld();
        try (TestSanctum sanctum = new TestSanctum(new BlockPos(7000, 64, 7000))) {
            SorcererEntity sorcerer = sanctum.sorcerer;
            AABB hall = sanctum.hall;
            player.getAbilities().invulnerable = true; // his bolts would end the duel early
            player.teleportTo(7000.5, 65, 7009.5);
            Talking.rightClick(sorcerer);
            Talking.choose(0);
            TestGame.tick(1);
            assertTrue(sorcerer.isActive());
            // Elapsed duel time is always read as sorcerer.tickCount minus this value, which is
            // taken one tick after the duel begins.
            int begun = sorcerer.tickCount;

            // Freeze and clones are held back at first: he slows the player, hastens himself, then bolts.
            TestGame.tick(3);
            assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "time slow");
            assertTrue(sorcerer.hasEffect(MobEffects.MOVEMENT_SPEED), "haste");
            assertFalse(overworld.getEntitiesOfClass(MagicOrbEntity.class, hall).isEmpty(), "golden bolt");
            assertFalse(MagicFreeze.isFrozen(player));

            // The snowball starts 4 blocks above and 3 blocks along z from the sorcerer and flies
            // back toward him at 0.5 per tick, so after one tick it is still inside the hall.
            Snowball ball = TestGame.spawn(EntityType.SNOWBALL, overworld, sorcerer.getX(), sorcerer.getY() + 4, sorcerer.getZ() + 3);
            ball.setDeltaMovement(0, 0, -0.5);
            TestGame.tick(1);
            assertTrue(MagicFreeze.isFrozen(ball), "halt projectiles");

            // Tops the duel up to offset 120. For example, if four ticks have passed since begun,
            // this waits 116 more.
            TestGame.tick(120 - (sorcerer.tickCount - begun));
            assertTrue(MagicFreeze.isFrozen(player), "time freeze once its opening delay is over");
            TestGame.tick(200 - (sorcerer.tickCount - begun));
            // At offset 200 exactly five clones must be inside the hall box.
            assertEquals(5, overworld.getEntitiesOfClass(SorcererClone.class, hall).size(), "clones");
        } finally {
            // The sanctum has already closed by now, because try-with-resources closes its
            // resource before the finally block runs.
            TestGame.tick(61); // the freeze lets go of the player
            // Invulnerability stays on until the freeze has let go, so nothing left over from the
            // duel can hurt the player first.
            player.getAbilities().invulnerable = false;
        }
    }
}
