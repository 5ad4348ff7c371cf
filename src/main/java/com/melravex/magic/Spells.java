/*
 * Builds the sorcerers' spells as Spell objects that a Spellbook times. Each cast returns false
 * when it has nothing to do, which leaves the cooldown untouched so the caster can try another
 * spell. Time Freeze and Halt Projectiles go through MagicFreeze, Time Slow and Haste apply potion
 * effects, and bolt fires a MagicOrbEntity. Every successful cast except the bolt ends with a
 * green dust burst from glow and an amethyst chime from chime, each pitched differently.
 */
package com.melravex.magic;

import com.melravex.boss.MagicOrbEntity;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;

import org.joml.Vector3f;

/** The spells of the Sanctum's sorcerers. */
public final class Spells {
    private Spells() {}

    /** The green of the Time Stone's magic. */
    private static final Vector3f GREEN = new Vector3f(0.30F, 1.0F, 0.45F);

    /** A coloured orb fired at the target's chest, as the clones fire theirs. */
    public static Spell bolt(String id, int rgb, float damage, int cooldown) {
        // Each call makes a new spell that captures its id, colour, damage and cooldown, so
        // several bolts with different ids can share one spellbook.
        return new Spell() {
            @Override public String id() { return id; }
            @Override public int cooldown() { return cooldown; }

            @Override
            public boolean cast(Mob caster, LivingEntity target) {
                // Without a target or sight of it, the bolt is held.
                if (target == null || !caster.hasLineOfSight(target)) return false;
                // The aim point is 0.4 blocks below the target's eyes, roughly at chest height.
                MagicOrbEntity.shoot(caster, target.getEyePosition().subtract(0.0, 0.4, 0.0),
                        rgb, 0.5F, damage, 1.0);
                return true;
            }
        };
    }

    /** Holds the target frozen in place for three seconds. */
    public static final Spell TIME_FREEZE = new Spell() {
        @Override public String id() { return "time_freeze"; }
        // Cooldowns are in ticks, so 400 is 20 seconds at 20 ticks a second.
        @Override public int cooldown() { return 400; }

        @Override
        public boolean cast(Mob caster, LivingEntity target) {
            // A target that is already frozen is refused, so a second freeze never stacks and the
            // cooldown is not spent.
            if (target == null || MagicFreeze.isFrozen(target)) return false;
            // 60 ticks is three seconds; MagicFreeze only records the freeze on the server.
            MagicFreeze.freeze(target, 60);
            glow(caster, target, 30);
            chime(caster, 0.5F);
            return true;
        }
    };

    /** Stops every projectile flying at the caster within ten blocks. */
    public static final Spell HALT_PROJECTILES = new Spell() {
        @Override public String id() { return "halt_projectiles"; }
        @Override public int cooldown() { return 100; }

        @Override
        public boolean cast(Mob caster, LivingEntity target) {
            // Only others' projectiles still in flight (faster than 0.1 blocks a tick) are caught.
            List<Projectile> flying = caster.level().getEntitiesOfClass(Projectile.class,
                    caster.getBoundingBox().inflate(10),
                    p -> p.getOwner() != caster && !MagicFreeze.isFrozen(p)
                            && p.getDeltaMovement().lengthSqr() > 0.01);
            // When nothing is flying, no cooldown starts and the caster is free to cast something
            // else.
            if (flying.isEmpty()) return false;
            for (Projectile p : flying) {
                // Each projectile loses its gravity for 60 ticks and gets it back on release if it
                // had it before.
                MagicFreeze.freezeProjectile(p, 60);
                glow(caster, p, 6);
            }
            chime(caster, 1.2F);
            return true;
        }
    };

    /** Slowness III and Mining Fatigue II on the target for five seconds. */
    public static final Spell TIME_SLOW = new Spell() {
        @Override public String id() { return "time_slow"; }
        @Override public int cooldown() { return 300; }

        @Override
        public boolean cast(Mob caster, LivingEntity target) {
            // Any existing Slowness, from any source, blocks the cast so a stronger effect is not
            // overwritten.
            if (target == null || target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) return false;
            // Amplifier 2 is Slowness III and 100 ticks is five seconds; the caster is passed as
            // the effect's source.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2), caster);
            target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 100, 1), caster);
            glow(caster, target, 12);
            chime(caster, 0.4F);
            return true;
        }
    };

    /** Speeds the caster up for five seconds. */
    public static final Spell HASTE = new Spell() {
        @Override public String id() { return "haste"; }
        @Override public int cooldown() { return 400; }

        @Override
        public boolean cast(Mob caster, LivingEntity target) {
            // Like Time Slow, the cast is refused while the caster already has any Speed effect;
            // amplifier 1 gives Speed II.
            if (caster.hasEffect(MobEffects.MOVEMENT_SPEED)) return false;
            caster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 1));
            glow(caster, caster, 12);
            chime(caster, 1.6F);
            return true;
        }
    };

    /**
     * Sends n particles centred at the entity's mid-height, spread by half its width plus 0.3 on
     * each axis; for a 0.6-by-1.8 player that gives a spread of 0.6 horizontally and 1.2
     * vertically, with speed 0.
     */
    private static void glow(Mob caster, Entity at, int n) {
        if (caster.level() instanceof ServerLevel level) {
            // Particles are sent only from a ServerLevel, so on the client nothing is spawned.
            level.sendParticles(new DustParticleOptions(GREEN, 1.2F),
                    at.getX(), at.getY() + at.getBbHeight() / 2.0, at.getZ(), n,
                    at.getBbWidth() / 2.0 + 0.3, at.getBbHeight() / 2.0 + 0.3, at.getBbWidth() / 2.0 + 0.3, 0.0);
        }
    }

    private static void chime(Mob caster, float pitch) {
        // A null player lets the server send the sound to everyone nearby; only the pitch differs
        // between spells.
        caster.level().playSound(null, caster.getX(), caster.getY(), caster.getZ(),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.5F, pitch);
    }
}
