/*
 * Checks the /melravex locate and reset commands through TestGame.command, which returns the lines
 * sent back. The first test damages the Temple of Morag by removing the orb and breaking the door.
 * It checks that locate reports the loss, that a non-operator's reset changes nothing, and that an
 * operator's reset restores both. The second test runs reset all and checks the order of its
 * report and the rebuilt Tesseract pocket. Talking.keepArtifacts keeps the registry intact for
 * later tests.
 */
package com.melravex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.npc.Talking;
import com.melravex.world.realm.MoragRealm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ArtifactCommandsTest {

    private static List<ContainerEntity> containers(ServerLevel level, BlockPos at, ContainerKind kind) {
        // Only containers of the given kind within 3 blocks of the position count.
        return level.getEntitiesOfClass(ContainerEntity.class, new AABB(at).inflate(3), c -> c.kind() == kind);
    }

    @Test
    void locateReportsTheOrbAndResettingTheTempleRestoresIt() {
        ServerPlayer player = TestGame.player();
        TestGame.command("/melravex reset orb");
        ServerLevel morag = TestGame.level("morag");
        List<String> found = TestGame.command("/melravex locate containers");
        assertEquals("Artifacts:", found.get(0));
        // Six lines are the header plus one line per artifact entry.
        assertEquals(6, found.size(), found.toString());
        assertTrue(found.contains("Orb: at 0 72 64, present, in melravex:morag"), found.toString());

        // The orb goes missing and the door is broken; locate notices, a non-operator cannot reset.
        containers(morag, MoragRealm.PEDESTAL, ContainerKind.ORB).forEach(ContainerEntity::discard);
        // Flag 3 updates neighbours and sends the change to clients, as breaking the door in play
        // would.
        morag.setBlock(new BlockPos(0, 73, 57), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(TestGame.command("/melravex locate containers").contains("Orb: at 0 72 64, missing, in melravex:morag"));
        // Level 0 makes the player a non-operator. The finally block restores level 4 so later
        // commands still run.
        player.setPermissionLevel(0);
        try {
            TestGame.command("/melravex reset orb");
        } finally {
            player.setPermissionLevel(4);
        }
        // The orb is still missing, which is what proves the unprivileged reset did nothing.
        assertTrue(containers(morag, MoragRealm.PEDESTAL, ContainerKind.ORB).isEmpty());

        // An operator's reset answers with exactly one line naming the temple and its origin.
        assertEquals(List.of("Reset Temple of Morag at 0 70 48"), TestGame.command("/melravex reset orb"));
        assertEquals(1, containers(morag, MoragRealm.PEDESTAL, ContainerKind.ORB).size());
        assertTrue(morag.getBlockState(new BlockPos(0, 73, 57)).is(Blocks.CHISELED_STONE_BRICKS));
    }

    @Test
    void resetAllRunsEveryResetInOrder() {
        TestGame.player();
        ServerLevel overworld = TestGame.overworld();
        ArtifactRegistry registry = ArtifactRegistry.get(overworld);
        // The returned Runnable restores the registry. It runs in finally because the test forgets
        // and claims entries.
        Runnable restore = Talking.keepArtifacts();
        // The Tesseract's chunk was claimed but its formation is gone: the reset rebuilds its pocket
        // ten blocks under the flat ground at the chunk's middle.
        ChunkPos claimed = new ChunkPos(-1000, -1000);
        // Chunk -1000 covers blocks -16000 to -15985, and its middle block sits 7 in from the
        // minimum edge, so the pocket lies at -15993 54 -15993.
        BlockPos pocket = claimed.getMiddleBlockPosition(54);
        try {
            // Forgetting these entries leaves tesseract claimed but never built, and makes the
            // sanctum report that it is not generated.
            for (String key : new String[]{"tesseract", "tesseract_home", "sanctum"}) registry.forget(key);
            ArtifactRegistry.claim("tesseract", claimed);
            List<String> lines = TestGame.command("/melravex reset all");
            // The lines must come in exactly this order, one per reset.
            assertEquals(List.of(
                    "Reset Tesseract at " + pocket.getX() + " 54 " + pocket.getZ(),
                    "Reset Temple of Morag at 0 70 48",
                    "Reset Chambers at 0 64 0",
                    "Reset the Soul Stone and sealed Vormir",
                    "Reset Westview at 0 81 0",
                    "Sanctum has not been generated yet"), lines);
            assertTrue(overworld.getBlockState(pocket).is(Blocks.WATER));
            assertEquals(1, containers(overworld, pocket, ContainerKind.TESSERACT).size());
            // The rebuild moves tesseract_home to the new pocket.
            assertEquals(pocket, registry.all().get("tesseract_home").pos);
            assertEquals(1, containers(TestGame.level("morag"), MoragRealm.PEDESTAL, ContainerKind.ORB).size());
        } finally {
            // The rebuilt container is discarded so it does not linger in the shared overworld.
            containers(overworld, pocket, ContainerKind.TESSERACT).forEach(ContainerEntity::discard);
            restore.run();
        }
    }
}
