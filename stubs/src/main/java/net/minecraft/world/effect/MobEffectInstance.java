// Plain stand-in for the host class net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }
    public boolean showIcon() { return showIcon; }
    public boolean is(Holder<MobEffect> other) { return effect.is(other); }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public boolean endsWithin(int ticks) { return !isInfiniteDuration() && duration <= ticks; }
    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    /** Takes over a stronger or longer instance of the same effect; true if anything changed. */
    public boolean update(MobEffectInstance other) {
        // Unlike the game's class, a weaker but longer-lasting instance is not kept as a hidden
        // effect to resume once this one ends; it is simply dropped, and save writes no
        // hidden_effect entry.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && isShorterDurationThan(other)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    /** One tick; false once the effect has run out. */
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        if (isInfiniteDuration() || duration > 0) {
            if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) {
                entity.removeEffect(effect);
            }
            if (!isInfiniteDuration()) duration--;
        }
        return isInfiniteDuration() || duration > 0;
    }
    public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", effect.getRegisteredName());
        tag.putInt("amplifier", amplifier);
        tag.putInt("duration", duration);
        tag.putBoolean("ambient", ambient);
        tag.putBoolean("show_particles", visible);
        tag.putBoolean("show_icon", showIcon);
        return tag;
    }
    public static MobEffectInstance load(CompoundTag tag) {
        return BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(tag.getString("id")))
                .map(h -> new MobEffectInstance(h, tag.getInt("duration"), tag.getInt("amplifier"), tag.getBoolean("ambient"),
                        tag.getBoolean("show_particles"), tag.getBoolean("show_icon")))
                .orElse(null);
    }

    /**
     * This stub compares duration alone, whereas the game's class also orders instances by ambient
     * state, infinite duration and effect colour.
     */
    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(duration, o.duration); }
    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient
                && m.visible == visible && m.showIcon == showIcon && m.effect.equals(effect);
    }
    @Override public int hashCode() { return 31 * (31 * effect.hashCode() + duration) + amplifier; }
    @Override public String toString() { return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
