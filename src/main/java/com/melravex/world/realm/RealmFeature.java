package com.melravex.world.realm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Stamps one chunk of a code-built realm: every column of the chunk gets {@link Realm#at} over
 * the realm's height band, then the realm populates the chunk with its entities.
 */
public class RealmFeature extends Feature<NoneFeatureConfiguration> {
    public RealmFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        Realm realm = Realm.of(level.getLevel().dimension());
        // The shift floors negative coordinates, so x = -1 lands in chunk -1.
        int cx = ctx.origin().getX() >> 4;
        int cz = ctx.origin().getZ() >> 4;
        if (realm == null || !realm.touches(cx, cz)) {
            return false;
        }
        // The realm's band is clipped to the level's build height.
        int y0 = Math.max(realm.minY(), level.getMinBuildHeight());
        int y1 = Math.min(realm.maxY(), level.getMaxBuildHeight() - 1);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = cx << 4; x < (cx << 4) + 16; x++) {
            for (int z = cz << 4; z < (cz << 4) + 16; z++) {
                for (int y = y0; y <= y1; y++) {
                    BlockState state = realm.at(x, y, z);
                    // Null leaves the column's air as it is.
                    if (state != null) {
                        level.setBlock(pos.set(x, y, z), state, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        realm.populate(level, new ChunkPos(cx, cz));
        return true;
    }
}
