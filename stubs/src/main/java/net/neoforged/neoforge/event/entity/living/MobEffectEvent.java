// Plain stand-in for the host class net.neoforged.neoforge.event.entity.living.MobEffectEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() { return effectInstance; }

    public static class Remove extends MobEffectEvent implements ICancellableEvent {
        private final Holder<MobEffect> effect;

        public Remove(LivingEntity living, Holder<MobEffect> effect, MobEffectInstance instance) {
            super(living, instance);
            this.effect = effect;
        }

        public Holder<MobEffect> getEffect() { return effect; }
    }

    public static class Applicable extends MobEffectEvent {
        private final Entity source;
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance, Entity source) {
            super(living, effectInstance);
            this.source = source;
        }

        public Entity getEffectSource() { return source; }

        public void setResult(Result result) { this.result = result; }

        public Result getResult() { return result; }

        // DEFAULT defers to the host's own check, passed in by the caller.
        public boolean getApplicationResult(boolean vanillaResult) {
            // This version takes the host's own verdict as an argument, whereas NeoForge's
            // getApplicationResult takes none and asks the entity's canBeAffected with the effect
            // instance itself. For example, DEFAULT with false passed in gives false, APPLY gives
            // true whatever is passed, and DO_NOT_APPLY gives false.
            return result == Result.APPLY || (result == Result.DEFAULT && vanillaResult);
        }

        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }
    }

    public static class Added extends MobEffectEvent {
        private final MobEffectInstance oldEffectInstance;
        private final Entity source;

        public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
            super(living, newEffectInstance);
            this.oldEffectInstance = oldEffectInstance;
            this.source = source;
        }

        public MobEffectInstance getOldEffectInstance() { return oldEffectInstance; }

        public Entity getEffectSource() { return source; }
    }

    public static class Expired extends MobEffectEvent implements ICancellableEvent {
        public Expired(LivingEntity living, MobEffectInstance effectInstance) { super(living, effectInstance); }
    }
}
