// Plain stand-in for the host class net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The codec here reads no rewards and never checks that requirements name exactly the criteria, as
 * the game's codec does.
 */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, Map<String, Criterion> criteria,
                          AdvancementRequirements requirements, boolean sendsTelemetryEvent) {
    // A file without "requirements" needs every criterion.
    public static final Codec<Advancement> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("parent").forGetter(Advancement::parent),
            DisplayInfo.CODEC.optionalFieldOf("display").forGetter(Advancement::display),
            Codec.unboundedMap(Codec.STRING, Criterion.CODEC).fieldOf("criteria").forGetter(Advancement::criteria),
            AdvancementRequirements.CODEC.optionalFieldOf("requirements").forGetter(a -> Optional.of(a.requirements())),
            Codec.BOOL.optionalFieldOf("sends_telemetry_event", false).forGetter(Advancement::sendsTelemetryEvent)
    ).apply(i, (parent, display, criteria, requirements, telemetry) ->
            new Advancement(parent, display, criteria, requirements.orElseGet(() -> AdvancementRequirements.allOf(criteria.keySet())), telemetry)));

    public Optional<Component> name() { return display.map(DisplayInfo::getTitle); }
}
