/*
 * Talks to Heimdall at his grip point with the player's worthiness set just below and then exactly
 * at 1000. Below the threshold he gives the reject dialogue and no permit. At 1000 he grants the
 * permit and says the player is worthy. The finally block uses up the permit, restores the saved
 * worthiness and closes any open screen, so the shared player leaves as he came.
 */
package com.melravex.world.asgard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.npc.Talking;
import com.melravex.worthy.Worthiness;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HeimdallDialogueTest {

    @Test
    void talkingToHeimdallRefusesTheUnworthyAndGrantsThePermitAt1000() {
        ServerPlayer player = TestGame.player();
        ServerLevel asgard = TestGame.level("asgard");
        Vec3 grip = HeimdallDialogue.grip();
        // Heimdall is found by role at his grip point rather than spawned by the test.
        NpcEntity heimdall = Talking.npc(asgard, grip, NpcRole.HEIMDALL);
        // The original worthiness is saved so the finally block can put it back.
        int worth = Worthiness.get(player);
        try {
            // The player stands 3 blocks north of the grip, within reach for the right-click.
            player.teleportTo(asgard, grip.x, grip.y, grip.z - 3, 0f, 0f);
            // 999 is one below the threshold the test name gives.
            Worthiness.set(player, 999);
            Talking.rightClick(heimdall);
            assertTrue(Talking.says("dialogue.melravex.heimdall.reject"));
            assertFalse(HeimdallDialogue.hasPermit(player));

            Worthiness.set(player, 1000);
            // The old messages are cleared so the search below sees only the reply to the second
            // talk.
            player.receivedMessages.clear();
            Talking.rightClick(heimdall);
            assertTrue(HeimdallDialogue.hasPermit(player));
            assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.contains("You are worthy")),
                    TestGame.messages(player).toString());
        } finally {
            HeimdallDialogue.usePermit(player);
            Worthiness.set(player, worth);
            // Closing the screen keeps a dialogue opened here from capturing input in later tests.
            Minecraft.getInstance().setScreen(null);
        }
    }
}
