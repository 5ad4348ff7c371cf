// Plain stand-in for the host class net.minecraft.advancements.DisplayInfo.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

/**
 * The game's codec also requires an icon item, which is absent here, and an unknown frame throws
 * instead of failing the decode.
 */
public record DisplayInfo(Component title, Component description, AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
    public static final Codec<DisplayInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("title").forGetter(DisplayInfo::title),
            ComponentSerialization.CODEC.fieldOf("description").forGetter(DisplayInfo::description),
            Codec.STRING.xmap(s -> AdvancementType.valueOf(s.toUpperCase(java.util.Locale.ROOT)), AdvancementType::getSerializedName)
                    .optionalFieldOf("frame", AdvancementType.TASK).forGetter(DisplayInfo::type),
            Codec.BOOL.optionalFieldOf("show_toast", true).forGetter(DisplayInfo::showToast),
            Codec.BOOL.optionalFieldOf("announce_to_chat", true).forGetter(DisplayInfo::announceChat),
            Codec.BOOL.optionalFieldOf("hidden", false).forGetter(DisplayInfo::hidden)
    ).apply(i, DisplayInfo::new));

    public Component getTitle() { return title; }
    public Component getDescription() { return description; }
    public AdvancementType getType() { return type; }
}
