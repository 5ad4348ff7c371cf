/*
 * Registers the mod's two worldgen features in a deferred feature register under "melravex". Each
 * feature object is constructed only when the register is processed.
 */
package com.melravex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Worldgen features.
 */
public final class ModFeatures {
    private ModFeatures() {}

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "melravex");

    /**
     * Receives the no-config codec, so placements of this feature carry no parameters.
     */
    public static final DeferredHolder<Feature<?>, com.melravex.world.asgard.AsgardRealmFeature> ASGARD_REALM =
            FEATURES.register("asgard_realm", () ->
                    new com.melravex.world.asgard.AsgardRealmFeature(net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC));

    /**
     * Built through a no-argument constructor, unlike the Asgard feature, which receives its codec
     * here.
     */
    public static final DeferredHolder<Feature<?>, com.melravex.world.realm.RealmFeature> REALM =
            FEATURES.register("realm", () -> new com.melravex.world.realm.RealmFeature());
}
