// Plain stand-in for the host class net.minecraft.world.damagesource.DamageScaling.
package net.minecraft.world.damagesource;

import java.util.Locale;

import com.mojang.serialization.Codec;

public enum DamageScaling {
    NEVER, WHEN_CAUSED_BY_LIVING_NON_PLAYER, ALWAYS;

    /**
     * An unknown name throws here; Minecraft's codec returns a decode error instead.
     */
    public static final Codec<DamageScaling> CODEC = Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)), d -> d.name().toLowerCase(Locale.ROOT));
}
