/*
 * Tests the Mind stone's powers. Night vision, flight and intangibility are toggled through
 * pressAbility; intangibility requires flying and blocks damage. Emptying the inventory ends all
 * three. A second test checks that a mob loses the player as its target once the stone is held,
 * and that setting the target again fails.
 */
package com.melravex.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vindicator;

import org.junit.jupiter.api.Test;

class CognitionTest {

    @Test
    void nightVisionFlightAndIntangibilityToggleWhileTheStoneIsHeld() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.MIND);
        TestGame.pressAbility(GemAbility.NIGHT_VISION);
        TestGame.pressAbility(GemAbility.FLIGHT);
        // Waits 20 ticks so the toggled effects have been applied.
        TestGame.tick(20);
        assertTrue(player.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(player.getAbilities().mayfly);

        TestGame.pressAbility(GemAbility.INTANGIBILITY);
        assertTrue(TestGame.messages(player).contains("You must be flying to become intangible"));
        assertFalse(Cognition.isIntangible(player));
        // Setting flying directly satisfies the requirement that the first press refused.
        player.getAbilities().flying = true;
        TestGame.pressAbility(GemAbility.INTANGIBILITY);
        assertTrue(Cognition.isIntangible(player));
        float health = player.getHealth();
        player.hurt(player.damageSources().generic(), 5f);
        // A 5-point generic hit leaves health unchanged while intangible.
        assertEquals(health, player.getHealth());

        // Letting go of the stone ends every toggle.
        player.getInventory().clearContent();
        // One tick is enough for the loss of the stone to cancel all three toggles.
        TestGame.tick(1);
        assertFalse(Cognition.isIntangible(player));
        assertFalse(player.getAbilities().mayfly);
        assertFalse(player.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void mobsDropTheWielderAsTarget() {
        ServerPlayer player = TestGame.player();
        Vindicator mob = TestGame.spawn(EntityType.VINDICATOR, TestGame.overworld(), 4.5, 64, 0.5);
        try {
            mob.setTarget(player);
            assertSame(player, mob.getTarget());
            player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.MIND));
            // After 10 ticks with the gauntlet in hand, the vindicator has dropped its target.
            TestGame.tick(10);
            assertNull(mob.getTarget());
            mob.setTarget(player);
            // Setting the target again is undone at once, so the mob cannot take the wielder back.
            assertNull(mob.getTarget());
        } finally {
            mob.discard();
        }
    }
}
