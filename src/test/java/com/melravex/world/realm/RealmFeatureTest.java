/*
 * Checks that each of six realms generates its landing column exactly as its Realm definition
 * describes. The test then breaks the landing spot and the block under it and rebuilds a small
 * cuboid around them, expecting both blocks restored. expected maps a null answer from Realm.at to
 * air, so empty cells compare equal.
 */
package com.melravex.world.realm;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.melravex.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class RealmFeatureTest {

    private static BlockState expected(Realm realm, BlockPos p) {
        BlockState s = realm.at(p.getX(), p.getY(), p.getZ());
        // A null from at means the realm defines nothing there, which the level shows as air.
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Test
    void eachRealmGeneratesItsChunksAndRebuildRestoresThem() {
        TestGame.boot();
        for (String id : new String[]{"nidavellir", "morag", "chambers", "vormir", "westview", "knowhere"}) {
            ServerLevel level = TestGame.level(id);
            Realm realm = Realm.byId(id);
            // A missing level fails here with the realm's id, before the definition is used.
            assertNotNull(level, id);
            BlockPos land = realm.landing();
            // Touching the landing column generates its chunk through the biome's realm feature.
            assertNotNull(realm.at(land.getX(), land.getY() - 1, land.getZ()), id + " has ground under its landing");
            for (int y = realm.minY(); y <= realm.maxY(); y++) {
                BlockPos p = new BlockPos(land.getX(), y, land.getZ());
                // assertSame works because block states are shared instances, so each cell must
                // match exactly.
                assertSame(expected(realm, p), level.getBlockState(p), id + " at " + p);
            }
            // Damage the landing spot, then rebuild the cuboid around it.
            level.setBlock(land.below(), Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(land, Blocks.GLASS.defaultBlockState(), 3);
            // The cuboid runs from x-1, y-2, z-1 to x+1, y+1, z+1, which is 3 by 4 by 3 blocks and
            // covers both damaged blocks.
            realm.rebuild(level, land.getX() - 1, land.getY() - 2, land.getZ() - 1,
                    land.getX() + 1, land.getY() + 1, land.getZ() + 1, false);
            assertSame(expected(realm, land.below()), level.getBlockState(land.below()), id);
            assertSame(expected(realm, land), level.getBlockState(land), id);
        }
    }
}
