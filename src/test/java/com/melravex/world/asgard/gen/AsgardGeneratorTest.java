package com.melravex.world.asgard.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AsgardGeneratorTest {

    /** Counts the materials written into one chunk, checking each write stays inside it. */
    private static Map<Mat, Integer> generate(int cx, int cz) {
        Map<Mat, Integer> counts = new EnumMap<>(Mat.class);
        AsgardGenerator.generateChunk((x, y, z, mat) -> {
            assertEquals(cx, x >> 4);
            assertEquals(cz, z >> 4);
            assertTrue(y >= AsgardGenerator.MIN_Y && y <= AsgardGenerator.MAX_Y);
            counts.merge(mat, 1, Integer::sum);
        }, cx, cz);
        return counts;
    }

    @Test
    void theBridgeRunsThroughTheChunksBetweenItsEnds() {
        AsgardLayout layout = AsgardLayout.get();
        int mid = (layout.bridgeStartZ + layout.bridgeEndZ) / 2;
        assertTrue(generate(0, mid >> 4).getOrDefault(Mat.BIFROST, 0) > 0);
        // Far out at sea, off the bridge's line, nothing of the bridge is built.
        assertEquals(0, generate(40, mid >> 4).getOrDefault(Mat.BIFROST, 0));
    }

    @Test
    void theSameChunkGeneratesTheSameBlocks() {
        assertEquals(generate(3, -2), generate(3, -2));
    }
}
