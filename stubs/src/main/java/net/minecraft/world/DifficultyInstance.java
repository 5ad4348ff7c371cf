// Plain stand-in for the host class net.minecraft.world.DifficultyInstance.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    /** Grows with the world's age, the time spent in the chunk and the moon, as in the game's rule of thumb. */
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        if (base == Difficulty.PEACEFUL) { effective = 0; return; }
        float f = 0.75f + Math.max(0, Math.min(1, (levelTime - 72000f) / 1440000f)) * 0.25f;
        float g = Math.max(0, Math.min(1, chunkInhabitedTime / 3600000f)) * (base == Difficulty.HARD ? 1 : 0.75f);
        g += Math.max(0, Math.min(1, moonBrightness * 0.25f)) * (base == Difficulty.EASY ? 0.5f : 1f);
        effective = base.getId() * (f + (base == Difficulty.EASY ? g * 0.5f : g));
    }

    public Difficulty getDifficulty() { return base; }
    public float getEffectiveDifficulty() { return effective; }
    public boolean isHard() { return effective >= Difficulty.HARD.ordinal(); }
    public boolean isHarderThan(float f) { return effective > f; }
    public float getSpecialMultiplier() { return effective < 2 ? 0 : effective > 4 ? 1 : (effective - 2) / 2; }
}
