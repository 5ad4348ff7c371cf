package com.melravex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.MelravexMod;
import com.melravex.TestGame;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.Talking;
import com.melravex.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class ClientPayloadTest {

    /** The vertices the client writes in the shield's render type when it draws the local player. */
    private static int shieldVertices() {
        String shield = RenderType.entityTranslucentEmissive(MelravexMod.id("textures/misc/forcefield.png")).toString();
        Minecraft mc = Minecraft.getInstance();
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
        mc.getEntityRenderDispatcher().getRenderer(mc.player).render(mc.player, 0f, 0f, new PoseStack(), buffers, 0xF000F0);
        buffers.endBatch();
        return buffers.drawnVertices().entrySet().stream().filter(e -> e.getKey().toString().equals(shield))
                .mapToInt(e -> e.getValue()).sum();
    }

    @Test
    void playerFxAbilitySyncAndDialogueReachTheClientAndChangeWhatItShows() {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.SPACE, GemType.MIND));
        NpcEntity eitri = TestGame.spawn(ModEntities.EITRI.get(), TestGame.overworld(), 0.5, 64, 3.5);
        try {
            // PlayerFx: while the forcefield key is held, the client draws the shield around the player.
            assertEquals(0, shieldVertices());
            KeyMapping key = TestGame.keyOf(GemAbility.FORCEFIELD);
            key.setDown(true);
            TestGame.tick(2);
            assertTrue(shieldVertices() > 0, "the shield is drawn");
            key.setDown(false);
            TestGame.tick(5);
            assertEquals(0, shieldVertices(), "the shield is gone once released");

            // AbilitySync: night vision turned on shows as ON in the bar.
            TestGame.pressAbility(GemAbility.NIGHT_VISION);
            TestGame.tick(1); // the server's answer arrives at the client's next tick
            assertTrue(mc.renderGui().drawnText().contains("Night Vision ON"));

            // Dialogue: talking to Eitri opens the dialogue panel with his name and line.
            Talking.rightClick(eitri);
            assertInstanceOf(DialogueScreen.class, mc.screen);
            TestGame.tick(100); // the line types out
            List<String> text = mc.renderGui().drawnText();
            assertTrue(text.contains(eitri.speakerName().getString()), text.toString());
            assertTrue(String.join(" ", text).contains(Talking.shown().line().getString()), text.toString());
        } finally {
            eitri.discard();
            mc.setScreen(null);
            player.getInventory().clearContent();
            TestGame.tick(1); // night vision ends without the stone
        }
    }
}
