package com.melravex.world.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.item.HeavyItemEntity;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;
import com.melravex.sanctum.SanctumArena;
import com.melravex.sanctum.SanctumLayout;
import com.melravex.sanctum.SorcererEntity;
import com.melravex.world.ArtifactRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ArtifactStructureTest {

    private static final Structure.StructureSettings ANYWHERE = new Structure.StructureSettings(HolderSet.direct());

    /** Runs the structure's own search for a start in one chunk. */
    private static StructureStart generate(Structure structure, ServerLevel level, int cx, int cz) {
        var gen = level.getGenerator();
        return structure.generate(new Structure.GenerationContext(level.registryAccess(), gen,
                gen.getBiomeSource(), level.getRandomState(), level.getSeed(), new ChunkPos(cx, cz), level, b -> true));
    }

    /** The boxes of the structures this test built, cleared of their entities at the end. */
    private final List<AABB> built = new ArrayList<>();

    /** Finds the structure's start in one chunk, then builds it in every chunk it covers. */
    private BlockPos place(Structure structure, ServerLevel level, int cx, int cz) {
        var gen = level.getGenerator();
        StructureStart start = generate(structure, level, cx, cz);
        assertTrue(start.isValid(), structure.getClass().getSimpleName());
        BoundingBox box = start.getBoundingBox();
        built.add(AABB.of(box).inflate(8));
        for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++)
            for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++)
                start.placeInChunk(level, level.structureManager(), gen, level.getRandom(),
                        new BoundingBox(x << 4, level.getMinBuildHeight(), z << 4, (x << 4) + 15, level.getMaxBuildHeight() - 1, (z << 4) + 15),
                        new ChunkPos(x, z));
        return new ChunkPos(cx, cz).getMiddleBlockPosition(63);
    }

    @Test
    void eachArtifactStructureIsBuiltWithItsArtifact() {
        TestGame.boot();
        ServerLevel overworld = TestGame.overworld();
        ArtifactRegistry registry = ArtifactRegistry.get(overworld);
        Runnable restore = Talking.keepArtifacts();
        try {
            for (String key : new String[]{"mjolnir", "tesseract", "tesseract_home", "sanctum"}) registry.forget(key);

            // Nothing is built within the crater's distance of the origin.
            assertFalse(generate(new CraterStructure(ANYWHERE), overworld, 10, 10).isValid());

            // The crater: a bowl blasted into the flat ground with Mjolnir lying at its heart.
            BlockPos crater = place(new CraterStructure(ANYWHERE), overworld, 200, 0);
            assertTrue(overworld.getBlockState(crater.above(-2)).isAir());
            assertTrue(overworld.getEntitiesOfClass(HeavyItemEntity.class, new AABB(crater).inflate(10),
                    h -> h.getItem().is(ModItems.MJOLNIR.get())).size() == 1);
            assertTrue(registry.isPlaced("mjolnir"));

            // The ice formation: packed ice around a water pocket holding the Tesseract.
            BlockPos ice = place(new IceFormationStructure(ANYWHERE), overworld, -200, 0);
            BlockPos pocket = ice.above(4);
            assertTrue(overworld.getBlockState(pocket).is(Blocks.WATER));
            assertTrue(overworld.getBlockState(pocket.above(4)).is(Blocks.BLUE_ICE));
            assertEquals(1, overworld.getEntitiesOfClass(ContainerEntity.class, new AABB(pocket).inflate(2),
                    c -> c.kind() == ContainerKind.TESSERACT).size());
            assertEquals(pocket, registry.all().get("tesseract").pos);

            // The sanctum: the hall, its duel arena and the sorcerer at home.
            BlockPos anchor = place(new SanctumStructure(ANYWHERE), overworld, 0, 320);
            BlockPos origin = registry.all().get("sanctum").pos;
            assertEquals(anchor.offset(0, 0, -15), origin);
            assertFalse(overworld.getBlockState(origin.offset(SanctumLayout.HX, 3, 10)).isAir());
            assertTrue(SanctumArena.find(overworld, SanctumLayout.arena(origin)) != null);
            assertEquals(1, overworld.getEntitiesOfClass(SorcererEntity.class,
                    new AABB(origin.offset(SanctumLayout.HOME)).inflate(4)).size());

            // A second crater, far from every sibling, finds the hammer's claim taken and is not built.
            assertFalse(generate(new CraterStructure(ANYWHERE), overworld, 350, -200).isValid());
        } finally {
            for (AABB box : built) overworld.getEntities((Entity) null, box, e -> !(e instanceof Player)).forEach(Entity::discard);
            restore.run();
        }
    }
}
