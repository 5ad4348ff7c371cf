/*
 * Tests the three ways to travel by Bifrost: the Asgard ability while holding Mjolnir, a summon
 * typed into the Bifrost screen while holding Stormbreaker, and Heimdall's permit with empty
 * hands. Each test sets up the held item, the player's worthiness and any creatures, then triggers
 * the ability or the dialogue. It waits for the beam to strike and checks the level and exact
 * block-centre coordinates where the player lands. Changed worthiness is written back in finally.
 * The after-each hook waits out the longer of the two cooldowns so the next test can press either
 * ability again.
 */
package com.melravex.storm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.client.BifrostScreen;
import com.melravex.gauntlet.GemAbility;
import com.melravex.npc.Talking;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.worthy.Worthiness;

import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BifrostTest {

    /** Types x and z into the open Bifrost screen and clicks its confirm button. */
    private static void submitBifrostScreen(String x, String z) {
        TestGame.click(TestGame.type(BifrostScreen.class, x, z));
    }

    @AfterEach
    void letTheCooldownsRunOut() {
        TestGame.player();
        // Tests can run in any order and either ability may have just been used, so the wait is
        // the larger of the two cooldowns.
        TestGame.tick(Math.max(GemAbility.SUMMON_BIFROST.cooldownTicks(), GemAbility.ASGARD_BIFROST.cooldownTicks()));
    }

    @Test
    void theAsgardBifrostCarriesThePlayerAndTheCreaturesInItsColumn() {
        ServerPlayer player = TestGame.player();
        AdvancementProgress award = TestGame.freshAdvancement(player, "the_bifrost");
        int worth = Worthiness.get(player);
        // The worthiness read above is written back in finally whether or not the test passes.
        Worthiness.set(player, 1000);
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(ModItems.MJOLNIR.get()));
        // The test treats the rider at x 2.5 as inside the beam's column and the pillager at x 9.5
        // as outside it.
        Pillager rider = TestGame.spawn(EntityType.PILLAGER, TestGame.overworld(), 2.5, 64, 0.5);
        Pillager outside = TestGame.spawn(EntityType.PILLAGER, TestGame.overworld(), 9.5, 64, 0.5);
        try {
            TestGame.pressAbility(GemAbility.ASGARD_BIFROST);
            assertEquals(1, TestGame.overworld().getEntitiesOfClass(BifrostBeamEntity.class,
                    player.getBoundingBox().inflate(2)).size(), "a beam is called down on the player");
            // One tick past STRIKE_TICKS, so the strike has finished and the transfer has
            // happened.
            TestGame.tick(BifrostBeamEntity.STRIKE_TICKS + 1);

            ServerLevel asgard = TestGame.level("asgard");
            assertSame(asgard, player.level());
            assertEquals(0.5, player.getX(), 1e-6);
            assertEquals(105, player.getY(), 1e-6);
            assertEquals(930.5, player.getZ(), 1e-6);
            // The carried pillager is matched by UUID, so the check holds whether the level change
            // kept the same object or made a new one.
            Pillager carried = asgard.getEntitiesOfClass(Pillager.class, player.getBoundingBox().inflate(4)).stream()
                    .filter(p -> p.getUUID().equals(rider.getUUID())).findFirst().orElse(null);
            assertNotNull(carried, "the creature in the column rides along");
            // The rider keeps its x offset of 2.5 after the journey.
            assertEquals(2.5, carried.getX(), 1e-6);
            assertSame(TestGame.overworld(), outside.level(), "a creature outside the column stays");
            assertTrue(award.isDone(), "the_bifrost is awarded");
        } finally {
            Worthiness.set(player, worth);
            rider.discard();
            outside.discard();
            // The search is centred on the rider's last overworld position, which is where the
            // beam was called down.
            TestGame.overworld().getEntitiesOfClass(BifrostBeamEntity.class, rider.getBoundingBox().inflate(8))
                    .forEach(b -> b.discard());
            TestGame.level("asgard").getEntitiesOfClass(Pillager.class, player.getBoundingBox().inflate(8))
                    .forEach(p -> p.discard());
        }
    }

    @Test
    void theBifrostScreenSummonsABeamToTheTypedPlaceAndRefusesOneOutsideTheBorder() {
        ServerPlayer player = TestGame.player();
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(ModItems.STORMBREAKER.get()));
        TestGame.pressAbility(GemAbility.SUMMON_BIFROST); // the key opens the Bifrost screen
        // A coordinate far beyond any world border, so the summon must be refused and no beam
        // made.
        submitBifrostScreen("-40000000", "0");
        assertTrue(TestGame.overworld().getEntitiesOfClass(BifrostBeamEntity.class,
                player.getBoundingBox().inflate(2)).isEmpty(), "no beam for a place outside the border");
        // On failure the assertion message lists every message the player received, which helps
        // find the refusal text.
        assertTrue(TestGame.told(player, "message.melravex.rift.outside_border"), TestGame.messages(player).toString());

        TestGame.pressAbility(GemAbility.SUMMON_BIFROST);
        submitBifrostScreen("300", "-40");
        TestGame.tick(BifrostBeamEntity.STRIKE_TICKS + 1);
        assertSame(TestGame.overworld(), player.level());
        // The typed block coordinates 300, -40 land at their block centre, 300.5 and -39.5.
        assertEquals(300.5, player.getX(), 1e-6);
        assertEquals(64, player.getY(), 1e-6);
        assertEquals(-39.5, player.getZ(), 1e-6);
        // The player has moved about 300 blocks, so a 400-block box still reaches the beam left at
        // the starting point.
        TestGame.overworld().getEntitiesOfClass(BifrostBeamEntity.class, player.getBoundingBox().inflate(400))
                .forEach(b -> b.discard());
    }

    @Test
    void heimdallsPermitLetsAPlayerWithoutMjolnirTravel() {
        ServerPlayer player = TestGame.player();
        AdvancementProgress award = TestGame.freshAdvancement(player, "the_bifrost");
        var heimdall = TestGame.spawn(ModEntities.HEIMDALL.get(), TestGame.overworld(), 0.5, 64, 2.5);
        int worth = Worthiness.get(player);
        try {
            Worthiness.set(player, 1000);
            Talking.rightClick(heimdall);
            // Heimdall grants the permit and opens the Bifrost screen; the player holds nothing.
            submitBifrostScreen("-200", "150");
            // Only two ticks are waited here, against STRIKE_TICKS + 1 after a summon, so the test
            // expects travel by permit to finish that quickly.
            TestGame.tick(2);
            assertSame(TestGame.overworld(), player.level());
            // Typed -200, 150 lands at the block centre -199.5, 150.5.
            assertEquals(-199.5, player.getX(), 1e-6);
            assertEquals(64, player.getY(), 1e-6);
            assertEquals(150.5, player.getZ(), 1e-6);
            assertTrue(award.isDone());
        } finally {
            Worthiness.set(player, worth);
            heimdall.discard();
        }
    }
}
