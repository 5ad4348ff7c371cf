/*
 * Tests Red Skull's dialogue on Vormir: he tells his riddle until the player carries the Soul
 * Stone, then gives his locked line. The artifact records, the inventory and the open dialogue
 * screen are restored in finally so later tests are not affected.
 */
package com.melravex.vormir;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;
import com.melravex.world.realm.VormirRealm;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RedSkullDialogueTest {

    @Test
    void redSkullTellsHisRiddleUntilTheSoulStoneIsTaken() {
        ServerPlayer player = TestGame.player();
        ServerLevel vormir = TestGame.level("vormir");
        Vec3 at = VormirRealm.RED_SKULL;
        NpcEntity skull = Talking.npc(vormir, at, NpcRole.RED_SKULL);
        Runnable restore = Talking.keepArtifacts();
        try {
            // A yaw of 90 faces -x, so the player stands two blocks along +x from Red Skull and
            // faces him.
            player.teleportTo(vormir, at.x + 2, at.y, at.z, 90f, 0f);
            Talking.rightClick(skull);
            assertTrue(Talking.says("dialogue.melravex.red_skull.riddle"));

            player.getInventory().add(new ItemStack(ModItems.SOUL_STONE.get()));
            Talking.rightClick(skull);
            assertTrue(Talking.says("dialogue.melravex.red_skull.locked"));
        } finally {
            player.getInventory().clearContent();
            restore.run();
            // Talking leaves a dialogue screen open on the shared client, so it is closed here.
            Minecraft.getInstance().setScreen(null);
        }
    }
}
