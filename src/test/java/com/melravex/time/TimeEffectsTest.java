/*
 * Tests the Time Stone's abilities: projectile halt, time flow, time freeze and day shift. A
 * snowball drifting along z acts as a clock. Its forward speed decays by a fixed factor on each
 * tick it actually runs, so ballTicks can read back how many ticks passed for it, and a stopped
 * level leaves its position exactly unchanged. The scroll wheel steps the active rate. After each
 * test the ball is discarded and a few ticks pass so the abilities drop.
 */
package com.melravex.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TimeEffectsTest {
    /**
     * The ball's starting z speed in blocks per tick, also the reference value in ballTicks.
     */
    private static final double SPEED = 0.1;
    private Snowball ball;

    /** The Time Stone's wielder, and a snowball drifting past at 4 blocks. */
    private ServerPlayer wielder() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.TIME);
        ball = TestGame.spawn(EntityType.SNOWBALL, TestGame.overworld(), 4.5, 70, 0.5);
        ball.setDeltaMovement(0, 0, SPEED);
        return player;
    }

    /** How many ticks the ball has run: each keeps 0.99 of its forward speed. */
    private long ballTicks() {
        // After n ticks the speed is 0.1 * 0.99^n, so n = ln(speed / 0.1) / ln 0.99. For example,
        // a speed of 0.09044 gives about 10.0, and rounding to 10 absorbs floating-point error.
        // Gravity only changes y, so z gives a clean reading.
        return Math.round(Math.log(ball.getDeltaMovement().z / SPEED) / Math.log(0.99));
    }

    @AfterEach
    void letGo() {
        if (ball != null) ball.discard();
        TestGame.player();
        TestGame.tick(5); // the abilities drop once the stone is no longer held
    }

    @Test
    void projectileHaltHoldsProjectilesTheCasterDoesNotOwn() {
        ServerPlayer player = wielder();
        TestGame.pressAbility(GemAbility.PROJECTILE_HALT);
        assertTrue(TestGame.messages(player).contains("Projectiles halt around you"));
        Vec3 at = ball.position();
        TestGame.tick(5);
        // Exact equality means the ball did not move at all during the five ticks.
        assertEquals(at, ball.position());
        // Once the caster owns the ball it is no longer held, and it must move on the very next
        // tick.
        ball.setOwner(player);
        TestGame.tick(1);
        assertNotEquals(at, ball.position());
        assertTrue(ball.getY() < at.y, "the freed ball falls");
    }

    @Test
    void timeFlowRunsTheLevelAtItsRateAndTheWheelStepsIt() {
        ServerPlayer player = wielder();
        TestGame.pressAbility(GemAbility.TIME_FLOW);
        assertTrue(TestGame.messages(player).contains("Time flows at 0.50x speed"));
        long start = ballTicks();
        TestGame.tick(20);
        // At 0.50x, 20 server ticks let the ball run 10 of its own ticks.
        assertEquals(10, ballTicks() - start);
        Minecraft.getInstance().scroll(-1); // one notch down: 0.25x
        assertTrue(TestGame.messages(player).contains("Time flows at 0.25x speed"));
        start = ballTicks();
        TestGame.tick(20);
        // At 0.25x the same 20 ticks give only 5.
        assertEquals(5, ballTicks() - start);
    }

    @Test
    void timeFreezeStopsTheLevelAndItsClockAndPinsAnIdlePlayer() {
        ServerPlayer player = wielder();
        ServerLevel level = TestGame.overworld();
        ServerPlayer idle = TestGame.join("Idle");
        try {
            idle.moveTo(-3.5, 64, 0.5);
            TestGame.pressAbility(GemAbility.TIME_FREEZE);
            assertTrue(TestGame.messages(player).contains("Time stands still"));
            Vec3 at = ball.position();
            long day = level.getDayTime();
            // A full cooldown passes so the second press below is accepted. It also shows the
            // freeze holds for that long.
            TestGame.tick(GemAbility.TIME_FREEZE.cooldownTicks());
            assertEquals(at, ball.position());
            assertEquals(day, level.getDayTime());
            assertEquals(6, idle.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
            assertEquals(4, idle.getEffect(MobEffects.DIG_SLOWDOWN).getAmplifier());
            TestGame.pressAbility(GemAbility.TIME_FREEZE);
            TestGame.tick(1);
            // After the second press a single tick moves the ball again, so the freeze has ended.
            assertNotEquals(at, ball.position());
        } finally {
            // The extra player is removed in finally so it does not remain on the server for later
            // tests.
            TestGame.server().getPlayerList().remove(idle);
        }
    }

    @Test
    void dayShiftMovesTheDayClockAndTheWheelSpeedsIt() {
        ServerPlayer player = wielder();
        ServerLevel level = TestGame.overworld();
        TestGame.pressAbility(GemAbility.DAY_SHIFT);
        assertTrue(TestGame.messages(player).contains("The sun races at +60x"));
        long day = level.getDayTime();
        TestGame.tick(10);
        assertEquals(10 * (60 + 1), level.getDayTime() - day); // the shift plus the day's own tick
        // One notch up takes the shift from +60x to +120x.
        Minecraft.getInstance().scroll(1);
        assertTrue(TestGame.messages(player).contains("The sun races at +120x"));
        day = level.getDayTime();
        TestGame.tick(10);
        assertEquals(10 * (120 + 1), level.getDayTime() - day);
    }
}
