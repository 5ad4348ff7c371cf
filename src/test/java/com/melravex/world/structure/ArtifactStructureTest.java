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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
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

    /**
     * The player travels outward from the origin to either side along the z axis, over the band of
     * chunks x 0 to 24 that holds the candidates of region column 0, as far as this many chunks;
     * the server makes the chunks around him.
     */
    private static final int BAND = 340;

    /** The chunk the artifact's structure claimed, where its set's spacing 32 and separation 8 allow one. */
    private static ChunkPos claimed(String key) {
        ChunkPos c = ArtifactRegistry.claimedChunk(key);
        assertTrue(Math.floorMod(c.x, 32) < 24 && Math.floorMod(c.z, 32) < 24, key + " at " + c);
        return c;
    }

    @Test
    void eachArtifactStructureGeneratesWithItsArtifactAsThePlayerTravels() {
        TestGame.boot();
        ServerLevel overworld = TestGame.overworld();
        ServerPlayer player = TestGame.player();
        ArtifactRegistry registry = ArtifactRegistry.get(overworld);
        Runnable restore = Talking.keepArtifacts();
        List<AABB> built = new ArrayList<>();
        try {
            // Structures met on other tests' travels may have left their artifacts and sorcerer; they go first.
            overworld.getAllEntities().forEach(e -> {
                if (e instanceof HeavyItemEntity || e instanceof ContainerEntity || e instanceof SorcererEntity || e instanceof SanctumArena) e.discard();
            });
            for (String key : new String[]{"mjolnir", "tesseract", "tesseract_home", "sanctum"}) registry.forget(key);

            // Nothing is built within the crater's distance of the origin.
            assertFalse(generate(new CraterStructure(ANYWHERE), overworld, 10, 10).isValid());

            for (int r = 0; r <= BAND; r += 5)
                for (int side : new int[]{1, -1})
                    for (int x = 2; x < 24; x += 5) {
                        player.moveTo(x * 16 + 8, 64, side * r * 16 + 8, 0f, 0f);
                        TestGame.tick(1);
                    }

            // The crater: a bowl blasted into the flat ground with Mjolnir lying at its heart.
            BlockPos rest = registry.all().get("mjolnir").pos;
            built.add(new AABB(rest).inflate(48));
            assertEquals(claimed("mjolnir"), new ChunkPos(rest));
            assertTrue(overworld.getBlockState(rest).isAir());
            // The bowl reaches into the chunk west of its centre, made before the crater's start.
            assertTrue(overworld.getBlockState(rest.offset(-8, 4, 0)).isAir());
            assertEquals(1, overworld.getEntitiesOfClass(HeavyItemEntity.class, new AABB(rest).inflate(10),
                    h -> h.getItem().is(ModItems.MJOLNIR.get())).size());

            // The ice formation: packed ice around a water pocket holding the Tesseract.
            BlockPos pocket = registry.all().get("tesseract").pos;
            built.add(new AABB(pocket).inflate(48));
            assertEquals(claimed("tesseract"), new ChunkPos(pocket));
            assertTrue(overworld.getBlockState(pocket).is(Blocks.WATER));
            assertTrue(overworld.getBlockState(pocket.above(4)).is(Blocks.BLUE_ICE));
            assertEquals(1, overworld.getEntitiesOfClass(ContainerEntity.class, new AABB(pocket).inflate(2),
                    c -> c.kind() == ContainerKind.TESSERACT).size());

            // The sanctum: the hall, its duel arena and the sorcerer at home.
            BlockPos origin = registry.all().get("sanctum").pos;
            built.add(new AABB(origin).inflate(64));
            assertEquals(claimed("sanctum"), new ChunkPos(origin.offset(0, 0, 15)));
            assertFalse(overworld.getBlockState(origin.offset(SanctumLayout.HX, 3, 10)).isAir());
            assertTrue(SanctumArena.find(overworld, SanctumLayout.arena(origin)) != null);
            assertEquals(1, overworld.getEntitiesOfClass(SorcererEntity.class,
                    new AABB(origin.offset(SanctumLayout.HOME)).inflate(4)).size());

            // A second crater, far from every sibling, finds the hammer's claim taken and is not built.
            assertFalse(generate(new CraterStructure(ANYWHERE), overworld, 350, -200).isValid());
        } finally {
            for (AABB box : built) overworld.getEntities((Entity) null, box, e -> !(e instanceof Player)).forEach(Entity::discard);
            restore.run();
            TestGame.player();
        }
    }
}
