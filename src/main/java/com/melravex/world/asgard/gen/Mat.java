/*
 * Lists every block type the generator can place, each paired with a 0xRRGGBB colour that the
 * preview draws, and decides which types the preview treats as solid.
 */
package com.melravex.world.asgard.gen;

/**
 * The generator's block vocabulary, each value carrying an RGB colour used by
 * the preview render.
 */
public enum Mat {
    AIR(0x000000),
    STONE(0x7F7F7F), DEEPSLATE(0x4A4A4F), DIRT(0x8B6A47), GRASS(0x6FA24A),
    SAND(0xDCCFA0), GRAVEL(0x857F7B), SNOW(0xF4F8FA), WATER(0x3F76E4),
    // palace materials
    CREAM(0xBF8E46),
    PAVING(0xD6B577),
    GOLD(0xD9A93C),
    GOLD_FLUTED(0xC8962E),
    GOLD_BLOCK(0xFFE48A),
    QUARTZ(0xBF8E46),
    GLASS(0xFFB347),
    LIGHT(0xFFE69A),
    SEA_LANTERN(0xD6F0EA),
    LANTERN(0xE8A23A),
    BIFROST(0xB48CF0),
    KEYSTONE(0x6ADCF5),
    FALLS(0xBFE8FF),
    MIST(0x8FC8F0),
    LOG(0x6B5132),
    LEAVES(0x4C8A2E),
    BLOSSOM(0xC77FB8),
    PLANKS(0xA8864F),
    CAMPFIRE(0xE07A2A),
    RED_CARPET(0xA02722),
    POPPY(0xC8312A),
    DANDELION(0xF2D332),
    CORNFLOWER(0x4C6FD8),
    LILY(0xF2F2F2),
    SHORT_GRASS(0x5E9640),
    /**
     * The four ladder facings, like the four stair facings below, share one colour, so the preview
     * cannot tell their directions apart.
     */
    LADDER_N(0x9C7A48),
    LADDER_E(0x9C7A48),
    LADDER_S(0x9C7A48),
    LADDER_W(0x9C7A48),
    STAIRS_N(0xE4DDD2),
    STAIRS_E(0xE4DDD2),
    STAIRS_S(0xE4DDD2),
    STAIRS_W(0xE4DDD2);

    public final int rgb;

    Mat(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Non-solid types are air, water, short grass, the four flowers, red carpet, falls and mist;
     * every other value counts as solid, including glass and lanterns.
     */
    public boolean isSolidForPreview() {
        return this != AIR && this != WATER && this != SHORT_GRASS
            && this != POPPY && this != DANDELION && this != CORNFLOWER
            && this != LILY && this != RED_CARPET && this != FALLS && this != MIST;
    }
}
