/*
 * Runs a boss that waits dormant at its home spot and only fights after a player challenges it.
 * While inactive, a main-hand interaction opens a two-option dialogue, and picking the first
 * option asks the nearby WestviewArena to begin the duel, which activates the boss. While active,
 * fight alternates intangible phases, a locked-on beam and close melee, each scheduled by an
 * absolute tickCount deadline. The synced BEAM value tells clients which entity the beam is on. On
 * death, tickDeath plays out a 60-tick unravelling and then reports to the arena before removing
 * the body.
 */
package com.melravex.westview;

import com.melravex.boss.FlyingBoss;
import com.melravex.npc.Dialogue;
import com.melravex.npc.Talker;
import com.melravex.registry.ModEntities;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Vision - the dormant host of the Mind Stone. He waits at his home spot
 * until a player challenges him through dialogue; then he fights until his
 * body unravels and the arena drops the Mind Stone.
 */
public class VisionEntity extends FlyingBoss implements Talker {
    public static final int MIND_YELLOW = 0xFFD62E;
    /**
     * Entity id of the player the beam is currently on, or -1 when there is no beam; fight and
     * tickDeath write it and beamTarget reads it.
     */
    private static final EntityDataAccessor<Integer> BEAM =
            SynchedEntityData.defineId(VisionEntity.class, EntityDataSerializers.INT);
    /**
     * intangibleUntil, beamUntil, nextPhase and nextBeam are absolute tickCount values, so the
     * first intangible phase can start at tick 200 and the first beam at tick 100; attackCooldown
     * instead counts down once per fight call.
     */
    private int intangibleUntil;
    private int nextPhase = 200;
    private int beamUntil;
    private int nextBeam = 100;
    private int attackCooldown;

    public VisionEntity(EntityType<? extends VisionEntity> type, Level level) {
        super(type, level, Component.translatable("entity.melravex.vision"),
                BossEvent.BossBarColor.YELLOW);
    }

    /**
     * Builds a dormant Vision at VISION_HOME facing yaw 180 but does not spawn it; the caller must
     * add it to the level.
     */
    public static VisionEntity atHome(Level level) {
        VisionEntity vision = new VisionEntity(ModEntities.VISION.get(), level);
        Vec3 home = WestviewRealm.VISION_HOME;
        vision.moveTo(home.x, home.y, home.z, 180f, 0f);
        vision.setYHeadRot(180f);
        vision.setActive(false);
        return vision;
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 360.0D)
                .add(Attributes.ATTACK_DAMAGE, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.38D)
                .add(Attributes.FLYING_SPEED, 0.75D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    public int beamTarget() {
        return entityData.get(BEAM);
    }

    /**
     * The invisibility flag doubles as the intangible-phase marker, so any other cause of
     * invisibility also counts as intangible here.
     */
    public boolean intangible() {
        return isInvisible();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The -1 default means a freshly created Vision shows no beam.
        builder.define(BEAM, -1);
    }

    // ---- Dormant phase: dialogue ----

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Restricting this to the main hand keeps the off-hand pass of the same click from opening
        // the dialogue a second time.
        if (hand == InteractionHand.MAIN_HAND && !isActive()) {
            if (player instanceof ServerPlayer sp) {
                Dialogue.show(sp, this, Component.translatable("dialogue.melravex.vision.greet"),
                        List.of(Component.translatable("dialogue.melravex.vision.fight"),
                                Component.translatable("dialogue.melravex.farewell")));
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public Component speakerName() {
        return Component.translatable("entity.melravex.vision");
    }

    @Override
    public void choose(ServerPlayer player, int option) {
        // Option 0 is the first listed reply (the fight line); farewell, or any choice made once
        // the boss is active, does nothing.
        if (option != 0 || isActive()) {
            return;
        }
        // find returns null if no arena sits within 16 blocks of the realm centre, and in that
        // case the Vision simply stays dormant.
        WestviewArena arena = WestviewArena.find(level());
        if (arena != null) {
            arena.begin(this, player);
        }
    }

    // ---- Duel phase ----

    @Override
    protected double preferredDistance() {
        // While a beam is running the boss keeps back at 7 blocks and 3 high; otherwise it closes
        // to 1.8, which is inside the 3.5-block melee reach checked below.
        return beamUntil > tickCount ? 7.0 : 1.8;
    }

    @Override
    protected double preferredHeight() {
        return beamUntil > tickCount ? 3.0 : 0.6;
    }

    @Override
    protected void fight(Player target) {
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        // Intangible bursts: invisible and passing through blocks for a while.
        if (tickCount >= nextPhase && !intangible()) {
            setInvisible(true);
            noPhysics = true;
            intangibleUntil = tickCount + 60;
            nextPhase = tickCount + 220 + random.nextInt(80);
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 2f, 0.6f);
        }
        // The !intangible() test above stops a new phase from starting before this one ends.
        if (intangible() && tickCount >= intangibleUntil) {
            setInvisible(false);
            noPhysics = false;
        }
        // The Mind Stone beam: a steady lock-on that ticks damage.
        if (tickCount >= nextBeam && hasLineOfSight(target)) {
            beamUntil = tickCount + 40;
            nextBeam = tickCount + 140 + random.nextInt(60);
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 2f, 1.6f);
        }
        // Any 40 consecutive ticks hold exactly eight multiples of 5, so a beam with unbroken
        // sight lands 8 hits of 5 damage. Zeroing invulnerableTime lets each hit land despite the
        // target's hurt cooldown.
        if (beamUntil > tickCount && hasLineOfSight(target)) {
            entityData.set(BEAM, target.getId());
            if (tickCount % 5 == 0) {
                target.invulnerableTime = 0;
                target.hurt(damageSources().indirectMagic(this, this), 5.0f);
            }
        } else {
            // Losing sight only clears the synced target; beamUntil stays set, so the beam resumes
            // if sight returns before the window ends.
            entityData.set(BEAM, -1);
        }
        // 12.25 is 3.5 squared, so melee needs the boss tangible and within 3.5 blocks, then waits
        // 18 fight calls.
        if (!intangible() && attackCooldown <= 0
                && distanceToSqr(target) < 12.25) {
            doHurtTarget(target);
            attackCooldown = 18;
        }
    }

    /** Bosses are untouchable until summoned; intangibility phases also negate. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // A false return means the hit was not taken; only sources tagged as bypassing
        // invulnerability get past the dormant and intangible checks.
        if (!isActive() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        if (intangible() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        // Client-only yellow dust at eye height every third tick while active.
        if (level().isClientSide && isActive() && tickCount % 3 == 0) {
            level().addParticle(new DustParticleOptions(
                            new Vector3f(1f, 0.84f, 0.18f), 0.8f),
                    getX(), getEyeY() + 0.2, getZ(), 0, 0, 0);
        }
    }

    /** Body unravels, then the arena is told the Vision fell. */
    @Override
    protected void tickDeath() {
        // This override advances deathTime itself. Clearing no-gravity, invisibility and noPhysics
        // lets the body fall and stay visible even if it died mid-flight or mid-phase.
        deathTime++;
        setNoGravity(false);
        setInvisible(false);
        noPhysics = false;
        if (level() instanceof ServerLevel sl) {
            entityData.set(BEAM, -1);
            // From tick 32 on, every even tick emits 12 grey dust particles around the feet; the
            // sound plays once at tick 30.
            if (deathTime > 30 && deathTime % 2 == 0) {
                sl.sendParticles(new DustParticleOptions(
                                new Vector3f(0.55f, 0.55f, 0.55f), 1.4f),
                        getX(), getY() + 0.3, getZ(), 12, 0.6, 0.2, 0.6, 0);
            }
            if (deathTime == 30) {
                sl.playSound(null, getX(), getY(), getZ(),
                        SoundEvents.SAND_BREAK, SoundSource.HOSTILE, 1.5f, 0.6f);
            }
            // The !isRemoved() guard makes the arena hear about the fall once; visionFell itself
            // ignores the call unless a duel is in its Vision stage.
            if (deathTime >= 60 && !isRemoved()) {
                WestviewArena arena = WestviewArena.find(sl);
                if (arena != null) {
                    arena.visionFell(this);
                }
                remove(Entity.RemovalReason.KILLED);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
    }
}
