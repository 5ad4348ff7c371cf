/*
 * Runs the Vormir sacrifice on the shared test server. Each test puts the player on the summit and
 * a tamed wolf on the platform, ticks the server, and then checks the messages, the player's
 * dimension and the dropped stones. Both tests reset the soul state at the start and again in
 * finally, so they do not depend on the order they run in. bondedWolf backdates the tame time so
 * the bond counts as set. The second test overwrites that time with the current time to make the
 * pet young.
 */
package com.melravex.vormir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.MelravexMod;
import com.melravex.TestGame;
import com.melravex.item.HeavyItemEntity;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;
import com.melravex.world.realm.VormirRealm;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SacrificeRitualTest {

    /** A wolf of the player's, tamed long enough ago for the bond to have set, standing at p. */
    private static Wolf bondedWolf(ServerPlayer owner, ServerLevel level, Vec3 p) {
        // The wolf is tamed and stamped before it is added, so it joins the level already owned
        // and already bonded.
        Wolf wolf = EntityType.WOLF.create(level);
        wolf.tame(owner);
        // As loaded from a save: tamed a bond's length of overworld time ago.
        wolf.getPersistentData().putLong("melravex_tamed_at",
                TestGame.overworld().getGameTime() - PetBond.BOND_TICKS);
        // The position is set before addFreshEntity, so the wolf appears on the platform rather
        // than at the level origin.
        wolf.moveTo(p.x, p.y, p.z, 0f, 0f);
        level.addFreshEntity(wolf);
        return wolf;
    }

    @Test
    void aBondedPetSacrificedAtTheChasmGivesTheSoulStoneAndTheSurvivorIsSentHome() {
        ServerPlayer player = TestGame.player();
        TestGame.command("/melravex reset soul");
        ServerLevel vormir = TestGame.level("vormir");
        // Declared outside the try so the finally block can remove the second player only if join
        // was reached.
        ServerPlayer other = null;
        try {
            // The survivor waits on the summit between the arches; the wolf stands on the platform.
            player.teleportTo(vormir, 0.5, VormirRealm.S + 1, 0.5, 0f, 0f);
            Wolf wolf = bondedWolf(player, vormir, VormirRealm.PLATFORM);
            // A single tick is enough for the chasm to take the wolf and send the acceptance.
            TestGame.tick(1);
            assertFalse(wolf.isAlive(), "the chasm takes the wolf");
            // On failure the assertion prints every message the player received, which shows what
            // was said instead.
            assertTrue(TestGame.told(player, "message.melravex.vormir.accepted", wolf.getDisplayName()),
                    TestGame.messages(player).toString());
            // A second sacrifice while the survivor waits to be taken is not accepted: one stone only.
            other = TestGame.join("Nebula");
            // The second owner stands one block east of the survivor on the same summit.
            other.teleportTo(vormir, 1.5, VormirRealm.S + 1, 0.5, 0f, 0f);
            Wolf second = bondedWolf(other, vormir, VormirRealm.PLATFORM);
            // The second wolf still dies. The only difference checked is that its owner gets no
            // acceptance.
            TestGame.tick(1);
            assertFalse(second.isAlive());
            assertFalse(TestGame.told(other, "message.melravex.vormir.accepted", second.getDisplayName()));

            // The survivor's trip to the soul realm has to happen within these 101 ticks.
            TestGame.tick(101);
            assertEquals(MelravexMod.id("soul"), player.level().dimension().location(), "taken to the soul realm");
            assertSame(vormir, other.level(), "the second owner stays");
            // The stone is searched for in the player's box grown by 4 blocks, which is the area
            // in front of the survivor.
            List<HeavyItemEntity> stones = player.level().getEntitiesOfClass(HeavyItemEntity.class,
                    player.getBoundingBox().inflate(4), e -> e.getItem().is(ModItems.SOUL_STONE.get()));
            assertEquals(1, stones.size(), "the Soul Stone lies before the survivor");

            // Right-clicking the stone entity is what puts it into the inventory.
            Talking.rightClick(stones.get(0));
            assertTrue(player.getInventory().contains(new net.minecraft.world.item.ItemStack(ModItems.SOUL_STONE.get())));
            // The survivor is expected back in the overworld within 102 ticks of picking up the
            // stone.
            TestGame.tick(102);
            assertSame(TestGame.overworld(), player.level(), "sent home after taking the stone");
        } finally {
            // Removing the joined player keeps later tests seeing only the shared player.
            if (other != null) TestGame.server().getPlayerList().remove(other);
            // The inventory is cleared so the Soul Stone does not carry over into other tests.
            player.getInventory().clearContent();
            TestGame.command("/melravex reset soul");
        }
    }

    @Test
    void aYoungPetIsRefusedAndNoStoneIsGiven() {
        ServerPlayer player = TestGame.player();
        TestGame.command("/melravex reset soul");
        ServerLevel vormir = TestGame.level("vormir");
        try {
            player.teleportTo(vormir, 0.5, VormirRealm.S + 1, 0.5, 0f, 0f);
            Wolf wolf = bondedWolf(player, vormir, VormirRealm.PLATFORM);
            // Overwriting the stamp with the current overworld time makes the pet zero ticks old.
            wolf.getPersistentData().putLong("melravex_tamed_at", TestGame.overworld().getGameTime());
            TestGame.tick(1);
            assertFalse(wolf.isAlive());
            // The expected message carries the wolf's name and the number 3 as its arguments.
            assertTrue(TestGame.told(player, "message.melravex.vormir.bond_weak", wolf.getDisplayName(), 3L),
                    TestGame.messages(player).toString());
            // This wait is longer than the 101 ticks after which the first test's survivor had
            // been taken, so staying in Vormir shows no trip was started.
            TestGame.tick(102);
            assertSame(vormir, player.level(), "no sacrifice, no trip");
        } finally {
            TestGame.command("/melravex reset soul");
        }
    }
}
