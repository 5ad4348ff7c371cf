// Plain stand-in for the host class net.minecraft.advancements.Criterion.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;

// A criterion keeps the id of its trigger; the stand-in runs no triggers, criteria are granted by code.
public record Criterion(ResourceLocation trigger) {
    public static final Codec<Criterion> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("trigger").forGetter(Criterion::trigger)
    ).apply(i, Criterion::new));
}
