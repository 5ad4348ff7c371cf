package com.melravex.power;

import com.melravex.MelravexMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/**
 * The mod's damage types, each shipped as data/melravex/damage_type/&lt;id&gt;.json, and the
 * sources built from them.
 */
public final class ModDamage {
    private ModDamage() {}

    public static final ResourceKey<DamageType> BLACK_HOLE = key("black_hole");
    public static final ResourceKey<DamageType> METEOR = key("meteor");
    public static final ResourceKey<DamageType> POWER_BEAM = key("power_beam");
    public static final ResourceKey<DamageType> COSMIC_BEAM = key("cosmic_beam");
    public static final ResourceKey<DamageType> SACRIFICE = key("sacrifice");
    public static final ResourceKey<DamageType> STAR_BEAM = key("star_beam");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, MelravexMod.id(id));
    }

    /** A source with no entity behind it. */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> key) {
        return source(level, key, null, null);
    }

    /** A source dealt by {@code direct} (the hitting entity) on behalf of {@code cause}; either may be null. */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> key, Entity direct, Entity cause) {
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(key), direct, cause);
    }
}
