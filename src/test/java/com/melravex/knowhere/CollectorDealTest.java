/*
 * Tests a purchase from the Collector. Right-clicking his machine with the tesseract in hand loads
 * it. Choosing the dialogue's deal takes 64 units of Uru and leaves the change in the inventory.
 * The machine then goes through OPENING to EMPTY, drops the Space Stone and marks the tesseract
 * DESTROYED in the artifact registry. Talking.keepArtifacts snapshots the registry first, and the
 * finally block restores it, discards the stone and closes the panel.
 */
package com.melravex.knowhere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.item.HeavyItemEntity;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;
import com.melravex.world.ArtifactRegistry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CollectorDealTest {

    @Test
    void paidInUruTheCollectorsMachineOpensTheTesseractAndHandsOutTheStone() {
        ServerPlayer player = TestGame.player();
        ServerLevel knowhere = TestGame.level("knowhere");
        Vec3 m = KnowhereRealm.MACHINE;
        // Touching the blocks generates the museum chunks, which place the machine and the Collector.
        knowhere.getBlockState(BlockPos.containing(m));
        NpcEntity collector = Talking.npc(knowhere, KnowhereRealm.COLLECTOR, NpcRole.COLLECTOR);
        CollectorMachineEntity machine = knowhere.getEntitiesOfClass(CollectorMachineEntity.class,
                new AABB(m, m).inflate(3)).get(0);
        Runnable restore = Talking.keepArtifacts();
        List<HeavyItemEntity> out = List.of();
        try {
            // The player stands two blocks along x and four back along z from the machine, close
            // enough for the clicks to reach it and the Collector.
            player.teleportTo(knowhere, m.x + 2, m.y, m.z - 4, 0f, 0f);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TESSERACT.get()));
            // The click takes the tesseract out of the hand and loads it into the machine, so the
            // machine reports LOADED and the hand is empty.
            Talking.rightClick(machine);
            assertEquals(CollectorMachineEntity.State.LOADED, machine.state());
            assertEquals(ContainerKind.TESSERACT, machine.kind());
            assertTrue(player.getMainHandItem().isEmpty());

            // 7 blocks and 2 ingots are 65 units: the price of 64 leaves one ingot as change.
            player.getInventory().add(new ItemStack(ModItems.URU_BLOCK.get(), 7));
            player.getInventory().add(new ItemStack(ModItems.URU_INGOT.get(), 2));
            Talking.rightClick(collector);
            assertTrue(Talking.says("dialogue.melravex.collector.price"));
            // Option 1, the second button, accepts the price.
            Talking.choose(1);
            TestGame.tick(1);
            assertTrue(Talking.says("dialogue.melravex.collector.deal"));
            assertEquals(0, player.getInventory().countItem(ModItems.URU_BLOCK.get()));
            // The 7 blocks make 63 units, so the 64th unit comes from one ingot and the other
            // remains.
            assertEquals(1, player.getInventory().countItem(ModItems.URU_INGOT.get()));
            assertEquals(CollectorMachineEntity.State.OPENING, machine.state());

            // Ticking exactly the opening and showing lengths brings the machine to EMPTY.
            TestGame.tick(CollectorMachineEntity.OPEN_TICKS + CollectorMachineEntity.SHOW_TICKS);
            assertEquals(CollectorMachineEntity.State.EMPTY, machine.state());
            // Only Space Stone items within 4 blocks are counted. The list is kept in out so the
            // finally block discards them.
            out = knowhere.getEntitiesOfClass(HeavyItemEntity.class, machine.getBoundingBox().inflate(4),
                    e -> e.getItem().is(ModItems.SPACE_STONE.get()));
            assertEquals(1, out.size(), "the Space Stone comes out of the machine");
            assertEquals(ArtifactRegistry.State.DESTROYED, ArtifactRegistry.get(knowhere)
                    .entry(ContainerEntity.key(ContainerKind.TESSERACT)).state);
        } finally {
            out.forEach(HeavyItemEntity::discard);
            restore.run();
            Minecraft.getInstance().setScreen(null);
        }
    }
}
