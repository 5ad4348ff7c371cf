/*
 * Reads blocks and entities in the live Asgard level. Reading a block makes the server generate
 * that chunk, so the test checks the real feature output: the Bifrost at the middle of the bridge,
 * its gold edge and the air above it, the keystone in Himinbjorg, and exactly one gate and one
 * Heimdall near the gate's home. It also checks that the registry has recorded the gate as placed.
 */
package com.melravex.world.asgard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.npc.NpcEntity;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;
import com.melravex.world.asgard.gen.AsgardLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AsgardRealmFeatureTest {

    @Test
    void asgardChunksGenerateTheBridgeKeystoneGateAndHeimdall() {
        TestGame.boot();
        ServerLevel asgard = TestGame.level("asgard");
        AsgardLayout layout = AsgardLayout.get();
        // Touching a block makes the host generate its chunk through the biome's asgard_realm feature.
        int mid = (layout.bridgeStartZ + layout.bridgeEndZ) / 2;
        // At y 104 the bridge's centre line is Bifrost, x 5 is its gold edge, and the block above
        // is open air.
        assertTrue(asgard.getBlockState(new BlockPos(0, 104, mid)).is(ModBlocks.BIFROST.get()));
        assertTrue(asgard.getBlockState(new BlockPos(5, 104, mid)).is(ModBlocks.ASGARDIAN_GOLD.get()));
        assertTrue(asgard.getBlockState(new BlockPos(0, 105, mid)).isAir());
        // The keystone tops the pedestal in Himinbjorg's chamber.
        assertTrue(asgard.getBlockState(new BlockPos(0, 108, 940)).is(ModBlocks.HIMINBJORG_KEYSTONE.get()));

        // The chunk holding the gate's home spawned the gate and Heimdall, once.
        Vec3 home = GateEntity.home();
        // A cube 16 blocks wide around the home holds both the gate and Heimdall.
        AABB around = new AABB(home, home).inflate(8);
        // Exactly one gate, so reading the chunk again must not spawn a second one.
        assertEquals(1, asgard.getEntitiesOfClass(GateEntity.class, around).size());
        assertEquals(1, asgard.getEntitiesOfClass(NpcEntity.class, around,
                n -> n.getType() == ModEntities.HEIMDALL.get()).size());
        // The gate's placement is recorded in the registry, not only present as an entity.
        assertTrue(ArtifactRegistry.get(asgard).isPlaced("asgard_gate"));
    }
}
