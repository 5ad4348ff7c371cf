/*
 * Traps the shared player in a MirrorDomeEntity and checks that both an ender pearl and a teleport
 * to Asgard leave him where he is. After the dome collapses, it checks that a pearl moves him
 * again. The pearl is thrown through the client's use key, so the whole right-click path from
 * client to server runs.
 */
package com.melravex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.sanctum.MirrorDomeEntity;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TeleportLockTest {

    /** The player throws an ender pearl ahead and slightly down, as a right-click does. */
    private static void throwPearl(ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_PEARL));
        // A pitch of 40 degrees aims the pearl down and ahead, so it lands close by.
        player.setXRot(40f);
        // click records one press of the bound use key. The 30 ticks let the pearl fly and land.
        KeyMapping.click(Minecraft.getInstance().keyUse.getKey());
        TestGame.tick(30);
    }

    @Test
    void anEnderPearlOrADimensionChangeInsideALockedArenaIsRefused() {
        ServerPlayer player = TestGame.player();
        MirrorDomeEntity dome = MirrorDomeEntity.create(TestGame.overworld(), player.position());
        TestGame.overworld().addFreshEntity(dome);
        dome.trap(player);
        try {
            throwPearl(player);
            // This check relies on the shared player starting at 0.5 64 0.5, where the dome was
            // made around him.
            assertEquals(new Vec3(0.5, 64, 0.5), player.position(), "the pearl's teleport is refused");
            player.teleportTo(TestGame.level("asgard"), 0.5, 300, 0.5, 0f, 0f);
            assertSame(TestGame.overworld(), player.level(), "the dimension change is refused");
        } finally {
            // The dome is collapsed before it is discarded, and this runs even if an assertion
            // failed, so the lock never leaks into other tests.
            dome.collapse();
            dome.discard();
        }
        throwPearl(player);
        // With yaw 0 the player faces +z, so a pearl landing ahead carries him past z 1.5.
        assertTrue(player.position().z > 1.5, "once the lock lifts the pearl carries the player");
        // The pitch is set level again for the tests that follow.
        player.setXRot(0f);
    }
}
