/*
 * Checks the Open Rift flow from key press through the rift screen to travel. openRiftTo places
 * and equips the player, presses the ability, types the coordinates and confirms, then collects
 * the rifts spawned nearby. cleanUp closes the screen, removes the rifts and waits out the
 * cooldown, so each test starts ready. One test travels to a typed place; the other is refused at
 * the world border without spending the cooldown.
 */
package com.melravex.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.ability.ServerAbilities;
import com.melravex.client.RiftScreen;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RiftTest {

    /** The Space wielder at this x presses Open Rift, types the place into the rift screen and confirms; returns the rifts around them. */
    private static List<RiftEntity> openRiftTo(ServerPlayer player, double x, String... typed) {
        // The player is given a fixed spot and facing, so the rift opens in a known place near
        // them.
        player.moveTo(x, 64, 0.5, 0f, 0f); // facing +Z
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.SPACE));
        TestGame.pressAbility(GemAbility.OPEN_RIFT);
        TestGame.click(TestGame.type(RiftScreen.class, typed));
        // A confirmed entry is expected to close the screen.
        assertNull(Minecraft.getInstance().screen);
        // Only rifts within five blocks are returned, so a rift left elsewhere in the world does
        // not count.
        return player.serverLevel().getEntitiesOfClass(RiftEntity.class, player.getBoundingBox().inflate(5), r -> true);
    }

    private static void cleanUp(ServerPlayer player) {
        Minecraft.getInstance().setScreen(null);
        // Rifts are searched within 100 blocks to catch a rift near either end of a trip.
        for (RiftEntity rift : TestGame.overworld().getEntitiesOfClass(RiftEntity.class, player.getBoundingBox().inflate(100), r -> true)) rift.discard();
        player.getInventory().clearContent();
        // Waiting the full cooldown means the next test's press is accepted.
        TestGame.tick(GemAbility.OPEN_RIFT.cooldownTicks()); // the rift's cooldown runs out
    }

    @Test
    void theRiftScreenOpensARiftThatCarriesThePlayerToTheTypedPlace() {
        ServerPlayer player = TestGame.player();
        try {
            // The boxes drop a stray letter as it is typed.
            List<RiftEntity> rifts = openRiftTo(player, 2000.5, "2040", "64", "-3x0");
            // The typed "-3x0" reaches the rift as -30 once the stray x is dropped.
            assertTrue(TestGame.messages(player).contains("Rift opened to minecraft:overworld at 2040 64 -30"),
                    TestGame.messages(player).toString());
            assertEquals(1, rifts.size());
            // The player is moved onto the rift's own x and z to enter it.
            player.moveTo(rifts.get(0).getX(), 64, rifts.get(0).getZ(), 0f, 0f); // step into the tear
            TestGame.tick(15);
            // The target block 2040, -30 has its centre at 2040.5, -29.5; arriving within three
            // blocks of it passes.
            assertTrue(player.position().distanceTo(new Vec3(2040.5, 64, -29.5)) < 3, "arrived at " + player.position());
        } finally {
            cleanUp(player);
        }
    }

    @Test
    void aPlaceBeyondTheWorldBorderIsRefusedWithoutCooldown() {
        ServerPlayer player = TestGame.player();
        try {
            // A place 40 million blocks out is beyond the border, so no rift is spawned and the
            // list is empty.
            assertEquals(List.of(), openRiftTo(player, 2100.5, "40000000", "64", "0"));
            assertTrue(TestGame.messages(player).contains("That place lies outside the world border"));
            // The refusal leaves the ability ready, so the player can retry at once.
            assertTrue(ServerAbilities.isReady(player, GemAbility.OPEN_RIFT));
        } finally {
            cleanUp(player);
        }
    }
}
