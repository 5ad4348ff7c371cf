// Plain stand-in for the host class net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration {
}
