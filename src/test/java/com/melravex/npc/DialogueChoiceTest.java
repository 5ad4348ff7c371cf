/*
 * Checks that the server acts on a dialogue choice only when the player is within twelve blocks of
 * the NPC. Eitri is spawned in the overworld with no forge nearby, so an accepted "forge" choice
 * always gets his "no_forge" answer.
 */
package com.melravex.npc;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class DialogueChoiceTest {

    @Test
    void aChosenOptionReachesTheTalkerOnlyFromWithinTwelveBlocks() {
        ServerPlayer player = TestGame.player();
        // Eitri away from any forge: choosing to forge gets his "no forge" answer.
        NpcEntity eitri = TestGame.spawn(ModEntities.EITRI.get(), TestGame.overworld(), 0.5, 64, 3.5);
        try {
            Talking.rightClick(eitri);
            assertTrue(Talking.says("dialogue.melravex.eitri.greet"));
            // The panel stays open after the move, so the button is still pressed, but from 13
            // blocks away.
            player.moveTo(0.5, 64, 16.5, 180f, 0f); // 13 blocks off when the click arrives
            Talking.choose(0);
            TestGame.tick(1);
            // The server ignores the distant choice, and no panel is shown afterwards.
            assertNull(Talking.shown(), "a choice from afar is dropped");

            player.moveTo(0.5, 64, 14.5, 180f, 0f); // 11 blocks off
            // The panel has to be reopened, because the earlier one is gone.
            Talking.rightClick(eitri);
            Talking.choose(0);
            TestGame.tick(1);
            // On failure, the message shows whatever payload the panel holds.
            assertTrue(Talking.says("dialogue.melravex.eitri.no_forge"), String.valueOf(Talking.shown()));
        } finally {
            eitri.discard();
            Minecraft.getInstance().setScreen(null);
        }
    }
}
