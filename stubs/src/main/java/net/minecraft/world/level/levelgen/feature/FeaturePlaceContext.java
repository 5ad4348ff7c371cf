// Plain stand-in for the host class net.minecraft.world.level.levelgen.feature.FeaturePlaceContext.
package net.minecraft.world.level.levelgen.feature;

public class FeaturePlaceContext<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration> {
}
