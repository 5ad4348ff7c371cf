/*
 * Checks the worthiness score through game actions driven by TestGame: player kills, taming with
 * bones, the Hero of the Village effect, breaking a block with the client attack key, and /worthy
 * chat commands. Each test then reads the score from Worthiness.get and the chat lines
 * TestGame.messages recorded for the player. All tests share the ServerPlayer taken from
 * TestGame.player() before each one. tearDown restores permission level 4, empties the inventory
 * and sets the score to 0, so every test starts from a known state. Entities a test spawns are
 * discarded after use, and the blocks the outpost test breaks are put back in a finally block.
 */
package com.melravex.worthy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.npc.Talking;

import java.util.List;

import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorthinessTest {
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = TestGame.player();
    }

    @AfterEach
    void tearDown() {
        // Restores operator rights after the command test lowers them to 0; without this, a later
        // test using /worthy would be refused.
        player.setPermissionLevel(4);
        // Removes the bones handed over for taming so no held stack carries into another test.
        player.getInventory().clearContent();
        // The outpost test expects exactly 15 after one freed captive, which only holds when the
        // score starts at 0.
        Worthiness.set(player, 0);
    }

    /**
     * Deals 1000 damage from a player-attack source so the death counts as the player's kill,
     * advances one tick for the death to be handled, then discards the body so it does not linger.
     */
    private void killByPlayer(net.minecraft.world.entity.LivingEntity victim) {
        victim.hurt(player.damageSources().playerAttack(player), 1000f);
        TestGame.tick(1);
        victim.discard();
    }

    @Test
    void aMonsterKillTamingARaidAndKillingATamedAnimalOrAVillagerChangeTheScoreWithTheirMessage() {
        // Starts at 100 so each change shows: pillager +2 gives 102, taming +5 gives 107, the
        // effect +40 gives 147, killing the tamed wolf -20 gives 127, killing a villager -25 gives
        // 102.
        Worthiness.set(player, 100);
        killByPlayer(TestGame.spawn(EntityType.PILLAGER, TestGame.overworld(), 0.5, 64, 3.5));
        assertEquals(102, Worthiness.get(player));

        Wolf wolf = TestGame.spawn(EntityType.WOLF, TestGame.overworld(), 0.5, 64, 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 64));
        // Taming with a bone succeeds only by chance, so this right-clicks up to 40 times and
        // stops as soon as the wolf is tame.
        for (int i = 0; i < 40 && !wolf.isTame(); i++) Talking.rightClick(wolf);
        assertTrue(wolf.isTame());
        assertEquals(107, Worthiness.get(player));

        // Adding the effect alone raises the score by 40, as the next assertion shows; no raid is
        // run.
        player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 48000));
        assertEquals(147, Worthiness.get(player));
        killByPlayer(wolf);
        assertEquals(127, Worthiness.get(player));
        killByPlayer(TestGame.spawn(EntityType.VILLAGER, TestGame.overworld(), 0.5, 64, 3.5));
        assertEquals(102, Worthiness.get(player));
        // Only lines containing "worthiness" are compared, in order, so other chat does not
        // disturb the check.
        assertEquals(List.of("+2 worthiness (slew a monster), now 102", "+5 worthiness (tamed an animal), now 107",
                "+40 worthiness (defended a village), now 147", "-20 worthiness (killed a tamed animal), now 127",
                "-25 worthiness (killed a villager), now 102"),
                TestGame.messages(player).stream().filter(m -> m.contains("worthiness")).toList());
    }

    @Test
    void breakingABlockOfAnOutpostFreesEachCaptiveNearItOnce() {
        ServerLevel level = TestGame.overworld();
        // The outpost spans x -3010 to -2990, y 60 to 80, z -10 to 10, far from the spawns near x
        // 0 in the other tests; the wolf, the player and both broken blocks lie inside it.
        TestGame.vanillaStructure(level, BuiltinStructures.PILLAGER_OUTPOST, new BoundingBox(-3010, 60, -10, -2990, 80, 10));
        Wolf captive = TestGame.spawn(EntityType.WOLF, level, -2997.5, 64, 0.5);
        player.moveTo(-3000.5, 64, 0.5);
        // Two adjacent blocks: breaking the first should free the wolf, and breaking the second
        // shows that the award is not repeated.
        BlockPos first = new BlockPos(-3000, 63, 2), second = new BlockPos(-2999, 63, 2);
        try {
            breakBlock(first);
            assertTrue(level.getBlockState(first).isAir());
            assertEquals(15, Worthiness.get(player));
            assertTrue(TestGame.messages(player).contains("+15 worthiness (freed a captive), now 15"));
            breakBlock(second);
            assertEquals(15, Worthiness.get(player), "a captive is freed once");
        } finally {
            captive.discard();
            level.setBlock(first, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            level.setBlock(second, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        }
    }

    /** The player's attack key aimed at the block, as the client breaks it. */
    private static void breakBlock(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        // Aims the client's target at the block's top face, since the attack key acts on whatever
        // hitResult holds.
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        try {
            // One press of the bound attack key; the following tick lets the click be processed
            // and the block broken.
            KeyMapping.click(mc.keyAttack.getKey());
            TestGame.tick(1);
        } finally {
            // Cleared in finally so a stale target cannot aim later clicks at this block.
            mc.hitResult = null;
        }
    }

    @Test
    void theWorthyCommandGetsSetsAddsAndRemovesAndRefusesAPlayerWithoutPermission() {
        assertEquals(List.of("Dev now has 250 worthiness"), TestGame.command("/worthy set Dev 250"));
        assertEquals(List.of("Dev now has 300 worthiness"), TestGame.command("/worthy add Dev 50"));
        assertEquals(List.of("Dev now has 280 worthiness"), TestGame.command("/worthy remove Dev 20"));
        assertEquals(List.of("Dev has 280 worthiness"), TestGame.command("/worthy get Dev"));
        // 280 + 900 would be 1180, but the reply says 1000, so the score is capped at 1000.
        assertEquals(List.of("Dev now has 1000 worthiness"), TestGame.command("/worthy add Dev 900"));

        // With permission 0 the player cannot use /worthy, so the dispatcher skips that node and
        // replies "Unknown command" while the score stays at 1000.
        player.setPermissionLevel(0);
        List<String> refused = TestGame.command("/worthy set Dev 5");
        assertEquals(1000, Worthiness.get(player));
        assertTrue(refused.get(0).equals("Unknown command"), refused.toString());
    }

    @Test
    void crossingTheMilestonesAnnouncesThemAndAwardsOdinson() {
        // Reaching 300 announces worthiness but leaves this advancement undone; going from 790 to
        // 830 completes it.
        AdvancementProgress odinson = TestGame.freshAdvancement(player, "odinson");
        Worthiness.set(player, 298);
        // 298 + 2 for the pillager reaches 300, which crosses the first milestone.
        killByPlayer(TestGame.spawn(EntityType.PILLAGER, TestGame.overworld(), 0.5, 64, 3.5));
        assertTrue(TestGame.messages(player).contains("You are worthy! Mjolnir can be bound to you."));
        assertFalse(odinson.isDone());

        Worthiness.set(player, 790);
        player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 48000));
        assertTrue(TestGame.messages(player).contains("The lightning answers you, Odinson."));
        assertTrue(odinson.isDone());

        // Clears Hero of the Village so that adding it again counts as a new award.
        player.removeAllEffects();
        Worthiness.set(player, 990);
        player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 48000));
        // 990 + 40 = 1030 is held at the 1000 cap, and the score still crosses the last milestone.
        assertEquals(1000, Worthiness.get(player));
        assertTrue(TestGame.messages(player).contains("Heimdall sees you. The Bifrost is yours to call."));
    }
}
