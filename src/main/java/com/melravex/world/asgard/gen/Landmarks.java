package com.melravex.world.asgard.gen;

import java.util.ArrayList;
import java.util.List;

/** Keep-out zones for the landmark structures and the bridge approach. */
final class Landmarks {
    private record Zone(double x, double z, double r) {}

    private final List<Zone> zones = new ArrayList<>();
    private final int bridgeStartZ;

    Landmarks(int bridgeStartZ) {
        this.bridgeStartZ = bridgeStartZ;
    }

    void add(double x, double z, double r) {
        zones.add(new Zone(x, z, r));
    }

    boolean blocks(double x, double z, double margin) {
        // The corridor is open from 120 blocks before the bridge start and everything beyond it,
        // with a width of 16 blocks plus the margin on each side of x = 0.
        if (z > bridgeStartZ - 120 && Math.abs(x) < 16 + margin) {
            return true; // the approach to the bridge stays open
        }
        for (Zone zone : zones) {
            // The margin widens each zone's radius.
            if (Math.hypot(x - zone.x, z - zone.z) < zone.r + margin) {
                return true;
            }
        }
        return false;
    }
}
