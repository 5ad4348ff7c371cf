/*
 * Checks that the ability key reaches the server's ability handling at most once per cooldown.
 * Night vision starts off. One press turns it on (state 1) and starts its cooldown. Inside the
 * cooldown, a second press and a `UseAbilityPayload` sent straight to the server both leave it at
 * 1, and only one "on" message appears. Once the cooldown has passed, a press turns it back to 0.
 * The test shares one running game with other tests, so it ticks past a full cooldown before and
 * after its steps.
 */
package com.melravex.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.network.UseAbilityPayload;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class AbilityKeyTest {

    @Test
    void anAbilityKeyRunsTheAbilityOnTheServerOnceAPerCooldown() {
        GemAbility ability = GemAbility.NIGHT_VISION;
        ServerPlayer player = TestGame.player();
        // Lets any toggle or cooldown left by another test run out, with the stone not held.
        TestGame.tick(ability.cooldownTicks() + 1);
        // The gauntlet holds only the Mind stone, whose bar includes Night Vision, so the key has
        // that one stone to act on.
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.MIND));
        assertEquals(0, ServerAbilities.stateOf(player, ability));

        TestGame.pressAbility(ability);
        assertEquals(1, ServerAbilities.stateOf(player, ability), "the key reached ServerAbilities.use");
        assertFalse(ServerAbilities.isReady(player, ability), "its cooldown started");

        // Inside the cooldown neither a second press nor a payload sent anyway changes anything.
        TestGame.pressAbility(ability);
        // The payload names the ability by its enum ordinal and goes straight to the server, so it
        // skips the client-side check. The one tick that follows lets the server handle it, which
        // shows the server applies the cooldown itself.
        PacketDistributor.sendToServer(new UseAbilityPayload(ability.ordinal()));
        TestGame.tick(1);
        assertEquals(1, ServerAbilities.stateOf(player, ability), "pressed inside the cooldown");
        // `told` is matched against the translation key, not the text shown.
        assertTrue(TestGame.told(player, "message.melravex.on_cooldown"), "the HUD refuses the key");
        String on = Component.translatable("message.melravex.night_vision.on").getString();
        // Counting exact matches of the translated "on" text proves that neither refused attempt
        // toggled the ability a second time. The full message list is the failure text.
        assertEquals(1, TestGame.messages(player).stream().filter(on::equals).count(), TestGame.messages(player).toString());

        // One tick of the cooldown has already passed, so this wait ends past it with a margin of
        // one tick.
        TestGame.tick(ability.cooldownTicks());
        TestGame.pressAbility(ability);
        assertEquals(0, ServerAbilities.stateOf(player, ability), "after the cooldown the key toggles it off");
        TestGame.tick(ability.cooldownTicks()); // leaves no cooldown behind
    }
}
