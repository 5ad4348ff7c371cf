/*
 * Checks the Reality stone's abilities from key input to server state. It covers invisibility and
 * weather, which toggle or cycle on repeated presses, size, which is changed with the mouse wheel
 * while the key is held, duplication, which records an aimed item on one press and hands over a
 * copy on the next, and the bubble that removes nearby projectiles. Each test starts a wielder at
 * its own x (1500 to 1800) so spawned items and projectiles stay apart. Several tests assert on
 * the player's accumulated chat messages.
 */
package com.melravex.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RealityStoneTest {

    /**
     * Waits out the ability's cooldown before pressing, so the second press is not refused and
     * really triggers the next state.
     */
    private static void pressAgain(GemAbility ability) {
        TestGame.tick(ability.cooldownTicks());
        TestGame.pressAbility(ability);
    }

    @Test
    void invisibilityTogglesAndWeatherCyclesClearRainStormClear() {
        ServerPlayer player = TestGame.wielder(1500.5, GemType.REALITY);
        ServerLevel level = player.serverLevel();
        TestGame.pressAbility(GemAbility.INVISIBILITY);
        // Invisibility and silence are checked one tick after the press, once the server has
        // applied them.
        TestGame.tick(1);
        assertTrue(player.isInvisible() && player.isSilent());
        pressAgain(GemAbility.INVISIBILITY);
        assertFalse(player.isInvisible());
        // Forces a known clear start (clear for 12000 ticks, no rain, no thunder) so the three
        // presses walk clear to rain, storm, then clear.
        level.setWeatherParameters(12000, 0, false, false);
        TestGame.pressAbility(GemAbility.WEATHER);
        assertTrue(level.isRaining() && !level.isThundering());
        pressAgain(GemAbility.WEATHER);
        assertTrue(level.isThundering());
        pressAgain(GemAbility.WEATHER);
        assertFalse(level.isRaining() || level.isThundering());
        assertTrue(TestGame.messages(player).containsAll(java.util.List.of("You fade from sight",
                "You are visible again", "Rain begins to fall", "A storm breaks", "The skies clear")));
    }

    @Test
    void sizeFollowsTheWheelWhileHeldAndACrouchedHoldRestoresIt() {
        ServerPlayer player = TestGame.wielder(1600.5, GemType.REALITY);
        Minecraft mc = Minecraft.getInstance();
        KeyMapping key = TestGame.keyOf(GemAbility.SIZE);
        key.setDown(true);
        try {
            // The first tick lets the server register the held key before the wheel turns.
            TestGame.tick(1);
            mc.scroll(1.0);
            mc.scroll(1.0);
            TestGame.tick(1);
            // Two wheel steps up from 1.0 give 1.21, which matches two steps of ×1.1.
            assertEquals(1.21, player.getAttributeValue(Attributes.SCALE), 1e-6);
        } finally {
            key.setDown(false);
        }
        // Waiting HOLD_TIMEOUT plus two ticks lets the server treat the first hold as ended, so
        // the crouched hold starts fresh.
        TestGame.tick(ServerAbilities.HOLD_TIMEOUT + 2);
        player.setShiftKeyDown(true);
        try {
            // A crouched hold of two ticks puts the scale back to exactly 1.0 instead of changing
            // it with the wheel.
            TestGame.hold(GemAbility.SIZE, 2);
        } finally {
            player.setShiftKeyDown(false);
        }
        assertEquals(1.0, player.getAttributeValue(Attributes.SCALE), 1e-6);
        assertTrue(TestGame.messages(player).contains("Size restored"));
    }

    @Test
    void duplicationCopiesTheAimedItemIntoTheInventory() {
        ServerPlayer player = TestGame.wielder(1700.5, GemType.REALITY);
        // A stack of 3 emeralds is dropped four blocks ahead for the player to aim at.
        ItemEntity loot = new ItemEntity(player.serverLevel(), 1704.5, 64, 0.5, new ItemStack(Items.EMERALD, 3));
        player.serverLevel().addFreshEntity(loot);
        player.lookAt(EntityAnchorArgument.Anchor.EYES, loot.getBoundingBox().getCenter());
        try {
            // The first press only records the aimed stack; the inventory is not checked until the
            // second press.
            TestGame.pressAbility(GemAbility.DUPLICATION);
            assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.startsWith("Copied ")), TestGame.messages(player).toString());
            pressAgain(GemAbility.DUPLICATION);
            assertEquals(3, player.getInventory().countItem(Items.EMERALD));
            // The original entity is left alive with its full count, so the copy is new items
            // rather than a pickup.
            assertTrue(loot.isAlive() && loot.getItem().getCount() == 3, "the original stays");
        } finally {
            player.setShiftKeyDown(true); // a crouched press clears the copy
            pressAgain(GemAbility.DUPLICATION);
            player.setShiftKeyDown(false);
            loot.discard();
        }
        assertTrue(TestGame.messages(player).contains("Copy cleared"));
    }

    @Test
    void bubblePopsProjectilesNearTheWielder() {
        ServerPlayer player = TestGame.wielder(1800.5, GemType.REALITY);
        // The snowball is six blocks out and six up, with gravity off so it hangs in place until
        // the bubble reaches it.
        Snowball near = TestGame.spawn(EntityType.SNOWBALL, player.serverLevel(), 1806.5, 70, 0.5);
        near.setNoGravity(true);
        TestGame.hold(GemAbility.BUBBLE, 2);
        assertTrue(near.isRemoved());
    }
}
