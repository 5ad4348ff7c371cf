// Plain stand-in for the host class net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeTemplate> attributeModifiers = new LinkedHashMap<>();
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
    public boolean isInstantenous() { return false; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}
    /**
     * If the registry's getKey gives null for an unregistered effect, this throws; Minecraft falls
     * back to an "unregistered_sadface" key.
     */
    public String getDescriptionId() {
        if (descriptionId == null) descriptionId = BuiltInRegistries.MOB_EFFECT.getKey(this).toLanguageKey("effect");
        return descriptionId;
    }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeTemplate(id, amount, operation));
        return this;
    }
    public void removeAttributeModifiers(AttributeMap map) {
        attributeModifiers.forEach((a, t) -> {
            AttributeInstance i = map.getInstance(a);
            if (i != null) i.removeModifier(t.id());
        });
    }
    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, t) -> {
            AttributeInstance i = map.getInstance(a);
            if (i != null) {
                i.removeModifier(t.id());
                i.addPermanentModifier(t.create(amplifier));
            }
        });
    }

    record AttributeTemplate(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        AttributeModifier create(int amplifier) { return new AttributeModifier(id, amount * (amplifier + 1), operation); }
    }
}
