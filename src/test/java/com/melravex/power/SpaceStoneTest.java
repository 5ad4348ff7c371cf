/*
 * Checks the Space stone's abilities with client key input and server checks. It covers the
 * forcefield, which blocks damage only while its key is held, the black hole, which is spawned by
 * one press and collapsed by the next, and telekinesis, whose grip distance follows the mouse
 * wheel and whose grip ends with a throw on attack. Held abilities depend on
 * ServerAbilities.HOLD_TIMEOUT: after a key is released, tests wait that long plus two ticks
 * before treating the hold as over. Each test uses its own x (1200 to 1400).
 */
package com.melravex.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class SpaceStoneTest {

    @Test
    void forcefieldCancelsDamageOnlyWhileHeld() {
        ServerPlayer player = TestGame.wielder(1200.5, GemType.SPACE);
        KeyMapping key = TestGame.keyOf(GemAbility.FORCEFIELD);
        key.setDown(true);
        try {
            // Two ticks with the key down let the server see the hold and raise the field.
            TestGame.tick(2);
            assertTrue(Forcefield.up(player));
            player.hurt(player.damageSources().generic(), 5f);
            // A generic 5-point hit leaves health at maximum while the field is up.
            assertEquals(player.getMaxHealth(), player.getHealth());
        } finally {
            key.setDown(false);
        }
        // Only after HOLD_TIMEOUT plus two ticks with the key up is the field expected to drop.
        TestGame.tick(ServerAbilities.HOLD_TIMEOUT + 2);
        assertFalse(Forcefield.up(player));
        player.hurt(player.damageSources().generic(), 5f);
        // The same 5-point hit now lands in full.
        assertEquals(player.getMaxHealth() - 5f, player.getHealth());
        player.getInventory().clearContent();
    }

    @Test
    void blackHoleOpensPullsAndHurtsThenCollapsesOnTheNextPress() {
        ServerLevel level = TestGame.overworld();
        // The Power stone is included because the black hole needs it alongside Space.
        ServerPlayer player = TestGame.wielder(1300.5, GemType.SPACE, GemType.POWER);
        player.setXRot(-30f); // aim into the open sky so the hole eats no ground
        LivingEntity mob = TestGame.spawn(EntityType.VINDICATOR, level, 1306.5, 64, 0.5);
        try {
            TestGame.pressAbility(GemAbility.BLACK_HOLE);
            // Exactly one hole must appear within 20 blocks of the player after a single press.
            List<BlackHoleEntity> holes = level.getEntitiesOfClass(BlackHoleEntity.class, player.getBoundingBox().inflate(20), h -> true);
            assertEquals(1, holes.size());
            BlackHoleEntity hole = holes.get(0);
            double before = mob.distanceTo(hole);
            TestGame.tick(20); // it grows to full size, its reach with it
            // After 20 ticks the vindicator must be more than a block closer than it started.
            assertTrue(mob.distanceTo(hole) < before - 1, "pulled in");
            TestGame.tick(60);
            assertTrue(mob.isDeadOrDying(), "torn apart at the core");
            // The second press comes only after the cooldown, so it collapses the hole instead of
            // being ignored.
            TestGame.tick(GemAbility.BLACK_HOLE.cooldownTicks());
            TestGame.pressAbility(GemAbility.BLACK_HOLE);
            assertTrue(hole.collapsing());
            TestGame.tick(20);
            // Twenty ticks after collapse starts, the hole entity must be gone.
            assertTrue(hole.isRemoved());
        } finally {
            mob.discard();
            player.getInventory().clearContent();
            TestGame.tick(2);
        }
    }

    @Test
    void telekinesisGripsMovesAndThrowsAMob() {
        ServerLevel level = TestGame.overworld();
        ServerPlayer player = TestGame.wielder(1400.5, GemType.SPACE);
        LivingEntity mob = TestGame.spawn(EntityType.VINDICATOR, level, 1405.5, 64, 0.5);
        player.lookAt(EntityAnchorArgument.Anchor.EYES, mob.getBoundingBox().getCenter());
        Minecraft mc = Minecraft.getInstance();
        KeyMapping key = TestGame.keyOf(GemAbility.TELEKINESIS);
        key.setDown(true);
        try {
            // Ten ticks of holding let the server find the aimed vindicator and grip it.
            TestGame.tick(10);
            assertTrue(ServerAbilities.isActive(player, GemAbility.TELEKINESIS), "gripped");
            double held = mob.distanceTo(player);
            for (int i = 0; i < 3; i++) mc.scroll(1.0); // wheel up: push it further off
            TestGame.tick(10);
            // Each wheel step moves the held distance by one block, so three steps up give held +
            // 3, within half a block.
            assertEquals(held + 3, mob.distanceTo(player), 0.5);
            mc.scroll(-1.0); // wheel down: pull it back one step
            TestGame.tick(10);
            assertEquals(held + 2, mob.distanceTo(player), 0.5);
            KeyMapping.click(mc.keyAttack.getKey()); // attack: throw along the aim
            TestGame.tick(1);
            assertFalse(ServerAbilities.isActive(player, GemAbility.TELEKINESIS), "let go on the throw");
            // Speed above 1.5 blocks per tick is taken as proof of a throw rather than a drop.
            assertTrue(mob.getDeltaMovement().length() > 1.5, "thrown: " + mob.getDeltaMovement());
        } finally {
            key.setDown(false);
            mob.discard();
            player.getInventory().clearContent();
            // The wait lets the server end the hold, so the next test's key presses start fresh.
            TestGame.tick(ServerAbilities.HOLD_TIMEOUT + 2);
        }
    }
}
