package com.melravex.world.asgard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.client.BifrostScreen;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.npc.Talking;
import com.melravex.worthy.Worthiness;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HeimdallDialogueTest {

    @Test
    void talkingToHeimdallRefusesTheUnworthyAndGrantsThePermitAt1000() {
        ServerPlayer player = TestGame.player();
        ServerLevel asgard = TestGame.level("asgard");
        Vec3 grip = HeimdallDialogue.grip();
        asgard.getBlockState(BlockPos.containing(grip)); // generates his chunk, which posts him there
        NpcEntity heimdall = asgard.getEntitiesOfClass(NpcEntity.class, new AABB(grip, grip).inflate(4),
                n -> n.role() == NpcRole.HEIMDALL).get(0);
        int worth = Worthiness.get(player);
        try {
            player.teleportTo(asgard, grip.x, grip.y, grip.z - 3, 0f, 0f);
            Worthiness.set(player, 999);
            Talking.rightClick(heimdall);
            assertTrue(Talking.says("dialogue.melravex.heimdall.reject"));
            assertFalse(HeimdallDialogue.hasPermit(player));

            Worthiness.set(player, 1000);
            player.receivedMessages.clear();
            Talking.rightClick(heimdall);
            assertTrue(HeimdallDialogue.hasPermit(player));
            assertInstanceOf(BifrostScreen.class, Minecraft.getInstance().screen);
            assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.contains("You are worthy")),
                    TestGame.messages(player).toString());
        } finally {
            HeimdallDialogue.usePermit(player);
            Worthiness.set(player, worth);
            Minecraft.getInstance().setScreen(null);
        }
    }
}
