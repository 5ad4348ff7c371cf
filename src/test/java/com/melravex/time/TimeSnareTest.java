/*
 * Tests that the Time Stone's snare, aimed at a vindicator six blocks away, holds it in place even
 * after a velocity is pushed onto it for a full cooldown. A second press after the cooldown
 * releases it, and the same push then moves it within one tick.
 */
package com.melravex.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TimeSnareTest {

    @Test
    void timeSnareHoldsTheAimedCreatureUntilPressedAgain() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.TIME);
        Vindicator mob = TestGame.spawn(EntityType.VINDICATOR, TestGame.overworld(), 0.5, 64, 6.5);
        try {
            // Looking at the centre of the bounding box makes sure the aim picks this mob.
            player.lookAt(EntityAnchorArgument.Anchor.EYES, mob.getBoundingBox().getCenter());
            TestGame.pressAbility(GemAbility.TIME_SNARE);
            assertTrue(TimeSnare.isSnared(mob));
            assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.endsWith("is caught in time")));
            Vec3 at = mob.position();
            mob.setDeltaMovement(0.3, 0, 0);
            // The 0.3 push would move a free mob; waiting a full cooldown lets the second press
            // count as well.
            TestGame.tick(GemAbility.TIME_SNARE.cooldownTicks());
            assertEquals(at, mob.position());

            TestGame.pressAbility(GemAbility.TIME_SNARE);
            assertFalse(TimeSnare.isSnared(mob));
            assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.endsWith("is released from time")));
            mob.setDeltaMovement(0.3, 0, 0);
            TestGame.tick(1);
            assertNotEquals(at, mob.position());
        } finally {
            mob.discard();
        }
    }
}
