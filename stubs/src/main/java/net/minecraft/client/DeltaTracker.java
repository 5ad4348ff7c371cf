// Plain stand-in for the host class net.minecraft.client.DeltaTracker.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DefaultValue(0f);
    DeltaTracker ONE = new DefaultValue(1f);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    record DefaultValue(float value) implements DeltaTracker {
        @Override
        public float getGameTimeDeltaTicks() { return value; }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return value; }

        @Override
        public float getRealtimeDeltaTicks() { return value; }
    }

    /**
     * Tick deltas stay 1, and the partial tick is just the last value set, with the flag ignored.
     */
    class Timer implements DeltaTracker {
        private float partialTick = 1f;

        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }

        @Override
        public float getGameTimeDeltaTicks() { return 1f; }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }

        @Override
        public float getRealtimeDeltaTicks() { return 1f; }
    }
}
