/*
 * Checks the Soul stone's abilities and the SoulRealm helpers they rely on. It covers the All
 * Sight flag on server and client, banishing a player to the soul realm and back, sending a
 * banished creature back to where it stood, and the /locateplayer command's access and replies.
 * Players and creatures are moved between dimensions, so each test that banishes someone ends with
 * SoulRealm.sendBack in a finally block to leave the shared player in the overworld.
 */
package com.melravex.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.ability.PlayerFx;
import com.melravex.client.ClientFx;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SoulTest {

    @Test
    void allSightLightsItsFlagUntilTheStoneIsGone() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.SOUL);
        TestGame.pressAbility(GemAbility.ALL_SIGHT);
        TestGame.tick(1);
        assertTrue(TestGame.messages(player).contains("You see every soul"), TestGame.messages(player).toString());
        // The flag is a bit in PlayerFx's bitmask, so it is masked out and tested for non-zero.
        assertTrue((PlayerFx.flags(player) & PlayerFx.ALL_SIGHT) != 0);
        // The same bit must also reach the client's copy of the player.
        assertTrue(ClientFx.has(Minecraft.getInstance().player, PlayerFx.ALL_SIGHT));
        player.getInventory().clearContent();
        // After the stone is removed, ten ticks give the server time to clear the flag again.
        TestGame.tick(10);
        assertEquals(0, PlayerFx.flags(player) & PlayerFx.ALL_SIGHT);
    }

    @Test
    void soulDimensionBanishesKeepsThePlayerThereAndSendsBack() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.SOUL);
        ServerLevel overworld = TestGame.overworld();
        try {
            TestGame.pressAbility(GemAbility.SOUL_DIMENSION);
            assertTrue(SoulRealm.isSoulRealm(player.level()));
            // Twenty ticks let the player fall and settle on the realm's floor before its height
            // is checked.
            TestGame.tick(20);
            assertEquals(5, player.getY(), "stands on the realm's sand floor");
            assertTrue(player.level().getBlockState(player.blockPosition().below()).is(Blocks.SAND));
            // A plain teleport out is refused: the player stays in the realm and is told why.
            player.teleportTo(overworld, 20.5, 64, 20.5, 0f, 0f);
            assertTrue(SoulRealm.isSoulRealm(player.level()));
            assertTrue(TestGame.messages(player).contains("There is no leaving the Soul World this way"));
            TestGame.tick(GemAbility.SOUL_DIMENSION.cooldownTicks());
            TestGame.pressAbility(GemAbility.SOUL_DIMENSION);
            assertEquals(overworld, player.level());
            // The press returns the player to the exact spot where the wielder started, not to the
            // spot of the refused teleport.
            assertEquals(new Vec3(0.5, 64, 0.5), player.position());
        } finally {
            SoulRealm.sendBack(player);
            TestGame.tick(1); // the replies to the last press reach the client before the next test's
        }
    }

    @Test
    void sendBackReturnsASnappedCreatureToWhereItStood() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.SOUL);
        ServerLevel overworld = TestGame.overworld();
        Vindicator pig = TestGame.spawn(EntityType.VINDICATOR, overworld, 6.5, 64, 6.5);
        // The creature is banished before the player, so it is already in the realm when the
        // player arrives.
        SoulRealm.banishCreature(pig);
        SoulRealm.banish(player);
        try {
            // The creature is looked up by UUID in the player's new level; the test expects the
            // UUID to be the same across dimensions.
            Entity soul = ((ServerLevel) player.level()).getEntity(pig.getUUID());
            assertTrue(SoulRealm.snapped(soul));
            TestGame.tick(20);
            assertEquals(5, soul.getY(), "the snapped creature stands on the sand floor");
            player.lookAt(EntityAnchorArgument.Anchor.EYES, soul.getBoundingBox().getCenter());
            TestGame.pressAbility(GemAbility.SEND_BACK);
            Entity back = overworld.getEntity(pig.getUUID());
            assertNotNull(back);
            assertEquals(new Vec3(6.5, 64, 6.5), back.position());
            // The realm copy must be gone from the realm, either dead or moved out, once the
            // original returns.
            assertFalse(soul.isAlive() && SoulRealm.isSoulRealm(soul.level()));
            List<String> told = TestGame.messages(player);
            assertTrue(told.stream().anyMatch(m -> m.endsWith("was sent back")), told.toString());
            back.discard();
        } finally {
            SoulRealm.sendBack(player);
        }
    }

    @Test
    void locatePlayerAnswersOpsAndTheWielderOfAllSixOnly() {
        ServerPlayer player = TestGame.player();
        try {
            // Without permission and without the full gauntlet, the command is hidden entirely, so
            // the parser reports it as unknown rather than refusing it.
            player.setPermissionLevel(0);
            assertTrue(TestGame.command("/locateplayer Dev").get(0).startsWith("Unknown command"));
            // Holding a gauntlet with every GemType grants the command without operator
            // permission.
            player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.values()));
            assertEquals(List.of("Dev is at 0 64 0 in minecraft:overworld"), TestGame.command("/locateplayer Dev"));
            SoulRealm.banish(player);
            assertEquals(List.of("Dev is in the Soul World"), TestGame.command("/locateplayer Dev"));
        } finally {
            // Permission level 4 is restored, since other tests run commands such as /gamerule as
            // this player.
            player.setPermissionLevel(4);
            SoulRealm.sendBack(player);
        }
    }
}
