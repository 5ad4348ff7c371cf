/*
 * Drives the Power stone's abilities through the TestGame harness the way a client would: it gives
 * a player a gauntlet, presses, holds or clicks keys, runs server ticks and then checks levels,
 * health, blocks and spawned meteors. All tests share one world and one player, so each test uses
 * its own x coordinate (900, 1000, 1100) to keep its mobs and craters apart. Every test ends with
 * disarm, so no Power Up level carries over into the next test.
 */
package com.melravex.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PowerStoneTest {

    /** Lets go of the gauntlet, so the Power Up level is dropped by its upkeep. */
    private static void disarm(ServerPlayer player) {
        player.getInventory().clearContent();
        // Six ticks give the upkeep time to run on the server, so the level is already 0 when this
        // returns; the final assertion of the step-down test relies on it.
        TestGame.tick(6);
    }

    @Test
    void powerUpRaisesTheLevelAndItsMeleeBonus() {
        ServerPlayer player = TestGame.wielder(900.5, GemType.POWER);
        // The ravager stands two blocks from the player along x, but the hit result set below
        // picks it as the target, so the player's facing does not matter for the punch.
        LivingEntity target = TestGame.spawn(EntityType.RAVAGER, TestGame.overworld(), 902.5, 64, 0.5);
        try {
            TestGame.pressAbility(GemAbility.POWER_UP);
            assertEquals(1, PowerUp.level(player));
            assertTrue(TestGame.messages(player).contains("Power level 1"), TestGame.messages(player).toString());
            float before = target.getHealth();
            // Setting the client's hit result directly makes the attack key land on this ravager
            // without any aiming.
            Minecraft.getInstance().hitResult = new EntityHitResult(target);
            KeyMapping.click(Minecraft.getInstance().keyAttack.getKey());
            TestGame.tick(1);
            // Expected loss is whatever attack damage the attribute reports plus a flat 30 for
            // level 1; the 0.01 tolerance absorbs float rounding in health.
            assertEquals(player.getAttributeValue(Attributes.ATTACK_DAMAGE) + 30, before - target.getHealth(), 0.01);

            // The bonus is the fist's: each pulse of the Power Beam deals its own 100 and no more.
            target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
            // Max health is raised first because setHealth is clamped to the entity's max health,
            // so 1000 would not stick otherwise.
            target.setHealth(1000);
            player.lookAt(EntityAnchorArgument.Anchor.EYES, target.getBoundingBox().getCenter());
            TestGame.hold(GemAbility.POWER_BEAM, 8);
            float taken = 1000 - target.getHealth();
            // Two pulses must take exactly 200; if the fist's +30 leaked into the beam, 230 would
            // fail the modulo check.
            assertTrue(taken > 0 && taken % 100 == 0, "beam damage " + taken);
        } finally {
            // Clearing the hit result keeps later clicks from targeting the discarded ravager.
            Minecraft.getInstance().hitResult = null;
            target.discard();
            disarm(player);
        }
    }

    @Test
    void powerUpStopsAtFiveWithoutAllSixAndACrouchedPressStepsDown() {
        ServerPlayer player = TestGame.wielder(900.5, GemType.POWER);
        try {
            for (int i = 0; i < 6; i++) {
                TestGame.pressAbility(GemAbility.POWER_UP);
                // Waiting out the cooldown after every press makes sure no press is refused for
                // timing, so a sixth press left at 5 can only be the six-stone cap.
                TestGame.tick(GemAbility.POWER_UP.cooldownTicks());
            }
            assertEquals(5, PowerUp.level(player));
            assertTrue(TestGame.messages(player).contains("You need all six stones to go further"));
            // With crouch held, the same key steps the level down by one instead of up.
            player.setShiftKeyDown(true);
            TestGame.pressAbility(GemAbility.POWER_UP);
            assertEquals(4, PowerUp.level(player));
        } finally {
            // Crouch is released before disarm so it does not leak into other tests.
            player.setShiftKeyDown(false);
            disarm(player);
        }
        assertEquals(0, PowerUp.level(player));
    }

    @Test
    void powerBeamHurtsTheAimedMobAndExplodesOnlyWhenTheRuleAllows() {
        ServerLevel level = TestGame.overworld();
        ServerPlayer player = TestGame.wielder(1000.5, GemType.POWER);
        try {
            // The same scenario runs twice, first with the rule off and then with it on.
            for (boolean destructive : new boolean[]{false, true}) {
                // The exact command reply confirms both that the gamerule exists and that it took
                // the value.
                assertEquals(List.of("Gamerule powerstoneDestructive is now set to: " + destructive),
                        TestGame.command("/gamerule powerstoneDestructive " + destructive));
                // The second pass is moved 20 blocks along z, so its wolf and ground are separate
                // from the first pass.
                double z = destructive ? 20.5 : 0.5;
                player.moveTo(1000.5, 64, z, 0f, 0f);
                LivingEntity target = TestGame.spawn(EntityType.WOLF, level, 1010.5, 64, z);
                player.lookAt(EntityAnchorArgument.Anchor.EYES, target.getBoundingBox().getCenter());
                TestGame.hold(GemAbility.POWER_BEAM, 8);
                assertTrue(target.getHealth() < target.getMaxHealth(), "beam hit the mob");
                target.discard();
                // Scans a 7 by 7 patch of the ground layer (y 63) around the wolf; for z = 0.5,
                // BlockPos.containing floors -2.5 and 3.5 to z -3 to 3. Any air block there counts
                // as a hole.
                long holes = BlockPos.betweenClosedStream(BlockPos.containing(1007, 63, z - 3), BlockPos.containing(1013, 63, z + 3))
                        .filter(p -> level.getBlockState(p).isAir()).count();
                assertEquals(destructive, holes > 0, "ground blown away, destructive=" + destructive);
            }
        } finally {
            // The rule is reset even on failure, because later tests share the world.
            TestGame.command("/gamerule powerstoneDestructive false");
            disarm(player);
        }
    }

    @Test
    void meteorShowerRainsMeteorsAroundTheAimPoint() {
        ServerLevel level = TestGame.overworld();
        // Meteor Shower needs Space as well as Power in the gauntlet.
        ServerPlayer player = TestGame.wielder(1100.5, GemType.POWER, GemType.SPACE);
        Vec3 aim = new Vec3(1120.5, 64, 0.5); // a point on the ground's top face
        player.lookAt(EntityAnchorArgument.Anchor.EYES, aim);
        TestGame.pressAbility(GemAbility.METEOR_SHOWER);
        int meteors = 0;
        // Watches 170 ticks one at a time, so each meteor is checked and removed while it is still
        // in flight.
        for (int t = 0; t < 170; t++) {
            TestGame.tick(1);
            List<MeteorEntity> falling = level.getEntitiesOfClass(MeteorEntity.class,
                    player.getBoundingBox().inflate(300), m -> true);
            for (MeteorEntity m : falling) {
                // Follow its flight down to the aim point's height: it lands within the shower's spread.
                Vec3 v = m.getDeltaMovement();
                // Projects the current velocity in a straight line: (aim.y - y) / v.y is the
                // number of ticks until aim height. For example, a meteor at y 124 falling at -2
                // per tick reaches it in 30 ticks. Gravity and drag after this tick are ignored.
                Vec3 landing = m.position().add(v.scale((aim.y - m.getY()) / v.y));
                assertTrue(Math.hypot(landing.x - aim.x, landing.z - aim.z) <= 40.5, "landing " + landing);
                meteors++;
                // Discarding each meteor once checked means it is counted only once and never
                // strikes the ground.
                m.discard();
            }
        }
        assertTrue(meteors > 20, "meteors: " + meteors);
        disarm(player);
    }
}
