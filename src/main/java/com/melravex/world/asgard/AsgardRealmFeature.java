/*
 * Writes one chunk of the procedural Asgard terrain. The generator reports each block's
 * coordinates and material, and the callback clips these to this chunk and the build height before
 * writing. In the chunk that holds the gate's home position, it spawns the gate and Heimdall once.
 */
package com.melravex.world.asgard;

import com.mojang.serialization.Codec;
import com.melravex.npc.NpcEntity;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;
import com.melravex.world.asgard.gen.AsgardGenerator;
import com.melravex.world.asgard.gen.Mat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.Vec3;

/** Stamps one procedural Asgard chunk. */
public class AsgardRealmFeature extends Feature<NoneFeatureConfiguration> {
    public AsgardRealmFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        // The arithmetic shift floors, so negative coordinates map correctly: x = -1 gives cx = -1
        // and minX = -16.
        int cx = origin.getX() >> 4;
        int cz = origin.getZ() >> 4;
        int minX = cx << 4;
        int minZ = cz << 4;
        int minY = level.getMinBuildHeight();
        int maxY = level.getMaxBuildHeight() - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        AsgardGenerator.generateChunk((x, y, z, mat) -> {
            // Only write inside this chunk and within the build height.
            if (x < minX || x > minX + 15 || z < minZ || z > minZ + 15 || y < minY || y > maxY) return;
            pos.set(x, y, z);
            // Air is written only where a block already exists, which skips setBlock calls that
            // would change nothing.
            if (mat == Mat.AIR && level.isEmptyBlock(pos)) return;
            level.setBlock(pos, AsgardBlocks.get(mat), Block.UPDATE_CLIENTS);
        }, cx, cz);
        Vec3 home = GateEntity.home();
        // Home (0.5, 109, 940.5) floors to x 0 and z 940, so only chunk (0, 58) spawns the gate.
        if ((int) Math.floor(home.x) >> 4 == cx && (int) Math.floor(home.z) >> 4 == cz) {
            ArtifactRegistry reg = ArtifactRegistry.get(level.getLevel());
            // The registry flag stops a second gate and Heimdall from spawning on any later call
            // for this chunk.
            if (!reg.isPlaced("asgard_gate")) {
                GateEntity gate = GateEntity.create(level.getLevel());
                level.addFreshEntity(gate);
                // Heimdall spawns in front of the gate.
                NpcEntity heimdall = ModEntities.HEIMDALL.get().create(level.getLevel());
                if (heimdall != null) {
                    heimdall.moveTo(home.x, home.y - 1.0, home.z - 2.0, 0, 0);
                    level.addFreshEntity(heimdall);
                }
                reg.placed("asgard_gate", level.getLevel().dimension(), BlockPos.containing(home));
            }
        }
        return true;
    }
}
