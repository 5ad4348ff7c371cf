package com.melravex.sanctum;

import com.melravex.boss.FlyingBoss;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.magic.Spell;
import com.melravex.magic.Spellbook;
import com.melravex.magic.Spells;
import com.melravex.npc.Dialogue;
import com.melravex.npc.Talker;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Sorcerer Supreme. At half health he steps into a mirror, and the fight continues there.
 */
public class SorcererEntity extends FlyingBoss implements Talker {

    public static final int GOLD = 0xFFB030;

    private static final EntityDataAccessor<Boolean> MIRROR = SynchedEntityData.defineId(SorcererEntity.class, EntityDataSerializers.BOOLEAN);

    /** Ticks since he was beaten, -1 while standing. */
    private static final EntityDataAccessor<Integer> FADE = SynchedEntityData.defineId(SorcererEntity.class, EntityDataSerializers.INT);
    /** The fade tick at which he came to rest on the floor, -1 while still falling. */
    private static final EntityDataAccessor<Integer> LANDED = SynchedEntityData.defineId(SorcererEntity.class, EntityDataSerializers.INT);

    /** The longest he sinks towards the floor before he counts as landed. */
    public static final int SINK_TICKS = 100;
    /** How long he stays on it and fades after that. */
    public static final int FADE_TICKS = 70;

    private static final Spell BOLT = Spells.bolt("golden_bolt", GOLD, 20F, 45);
    private static final Spell CLONES = new Spell() {
        @Override public String id() { return "clones"; }
        @Override public int cooldown() { return 560; }
        @Override
        public boolean cast(Mob caster, LivingEntity target) {
            // Returning false lets fight() move on to the next spell.
            if (target == null) return false;
            for (int i = 0; i < 5; i++) {
                SorcererClone clone = new SorcererClone(ModEntities.SORCERER_CLONE.get(), caster.level());
                // Five clones spaced 2π/5 apart, that is 72 degrees, ring the target.
                clone.circle(target, i * (float) (Math.PI * 2) / 5);
                caster.level().addFreshEntity(clone);
            }
            caster.level().playSound(null, caster.getX(), caster.getY(), caster.getZ(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 2F, 0.8F);
            return true;
        }
    };

    private final Spellbook spells = new Spellbook();

    /** Where he stands when not fighting. */
    private Vec3 home;

    /** The height he sinks to once beaten, chosen when he falls. */
    private double settleY = Double.NaN;

    public SorcererEntity(EntityType<? extends SorcererEntity> type, Level level) {
        super(type, level, Component.translatable("entity.melravex.sorcerer_supreme"), BossEvent.BossBarColor.YELLOW);
    }

    /** Born inactive at his home spot, facing south. */
    public static SorcererEntity atHome(Level level, Vec3 home) {
        SorcererEntity s = new SorcererEntity(ModEntities.SORCERER_SUPREME.get(), level);
        s.home = home;
        // A yaw of 180 faces south. The head is turned separately so it does not snap back on its
        // first tick.
        s.moveTo(home.x, home.y, home.z, 180, 0);
        s.setYHeadRot(180);
        s.setActive(false);
        return s;
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 800)
                .add(Attributes.ATTACK_DAMAGE, 14)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.FLYING_SPEED, 0.6)
                .add(Attributes.ARMOR, 18)
                .add(Attributes.ARMOR_TOUGHNESS, 10)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1)
                .add(Attributes.FOLLOW_RANGE, 64);
    }

    public boolean inMirror() {
        return entityData.get(MIRROR);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MIRROR, false);
        builder.define(FADE, -1);
        builder.define(LANDED, -1);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // While idle and not fading, interacting with him opens his dialogue.
        if (hand == InteractionHand.MAIN_HAND && !isActive() && fading() < 0) {
            if (player instanceof ServerPlayer sp) {
                Dialogue.show(sp, this, Component.translatable("dialogue.melravex.sorcerer.greet"),
                        java.util.List.of(
                                Component.translatable("dialogue.melravex.sorcerer.fight"),
                                Component.translatable("dialogue.melravex.farewell")));
            }
            // Succeeds on both sides so the client plays the hand swing, while the dialogue is
            // shown only on the server.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public Component speakerName() {
        return Component.translatable("entity.melravex.sorcerer_supreme");
    }

    @Override
    public void choose(ServerPlayer player, int option) {
        // Option 0 is the first choice offered in mobInteract, the fight.
        if (option == 0 && !isActive()) {
            SanctumArena arena = SanctumArena.find(this);
            if (arena != null) {
                arena.begin(this);
                // Hold back clones and time freeze for the opening of the fight.
                spells.delay(this, CLONES, 200);
                spells.delay(this, Spells.TIME_FREEZE, 120);
            }
        }
    }

    @Override protected double preferredDistance() { return inMirror() ? 10.0 : 7.0; }
    @Override protected double preferredHeight() { return inMirror() ? 2.5 : 1.5; }

    @Override
    protected void fight(Player target) {
        // The mirror. At fifty percent, and only if there is an arena to mirror.
        if (!inMirror() && getHealth() <= getMaxHealth() * 0.5F) {
            SanctumArena arena = SanctumArena.find(this);
            // The switch is made only when an arena is found. Without one, MIRROR stays false and
            // the check runs again on every fight tick.
            if (arena != null) {
                arena.mirror(this, target, true);
                entityData.set(MIRROR, true);
                // From here on he ignores block collision while he fights in the mirror.
                noPhysics = true;
            }
        }

        // In the mirror he teleports to a random point around the target every 70 ticks.
        if (inMirror() && tickCount % 70 == 0) {
            double a = random.nextDouble() * Math.PI * 2;
            // The point lies 8 blocks out horizontally and 2 blocks above the target.
            Vec3 to = target.position().add(Math.cos(a) * 8, 2, Math.sin(a) * 8);
            // Never out of his dome.
            List<MirrorDomeEntity> domes = level().getEntitiesOfClass(MirrorDomeEntity.class, getBoundingBox().inflate(40));
            // With no dome nearby the jump is unrestricted. Otherwise the point must lie within 15
            // blocks of the first dome found, or the jump is skipped until the next 70 tick mark.
            if (domes.isEmpty() || domes.get(0).position().distanceTo(to) < 15) {
                teleportTo(to.x, to.y, to.z);
                level().playSound(null, to.x, to.y, to.z, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.5F, 1.2F);
            }
        }

        // The first spell that casts wins, in this order; the bolt is the fallback.
        if (spells.tryCast(this, Spells.HALT_PROJECTILES, target)) return;
        if (spells.tryCast(this, Spells.TIME_FREEZE, target)) return;
        if (spells.tryCast(this, CLONES, target)) return;
        if (spells.tryCast(this, Spells.TIME_SLOW, target)) return;
        if (spells.tryCast(this, Spells.HASTE, target)) return;
        spells.tryCast(this, BOLT, target);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Once he has been laid down nothing hurts him, not even damage that bypasses
        // invulnerability, so the fade scene cannot be cut short.
        if (fading() >= 0) return false;

        // He cannot be damaged before the fight begins.
        if (!isActive() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;

        // Only blows that would kill him are intercepted; damage that bypasses invulnerability
        // goes on to super.hurt and can kill him outright, which leads to die().
        if (!level().isClientSide && isActive() && amount >= getHealth() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // A killing blow lays him down instead of killing him; the kill still counts.
            if (source.getEntity() instanceof ServerPlayer killer) {
                killer.awardStat(Stats.ENTITY_KILLED.get(getType()));
            }
            fall();
            // Returning true reports the hit as landed, although health is left at 1 and he does
            // not die.
            return true;
        }
        return super.hurt(source, amount);
    }

    /** How far the scene has run since he laid down, in ticks. -1 while he still stands. */
    public int fading() {
        return entityData.get(FADE);
    }

    /** His opacity: full until he has landed, then fading out over FADE_TICKS. */
    public float alpha(float partial) {
        int f = fading();
        if (f < 0) return 1F;
        int landed = entityData.get(LANDED);
        if (landed < 0) return 1F;
        // Opacity drops linearly from the landing tick. With landed = 40, f = 75 and partial = 0
        // it is 1 - 35/70 = 0.5, and it reaches 0 at f = 110, the tick he is discarded.
        return Mth.clamp(1F - (f + partial - landed) / (float) FADE_TICKS, 0F, 1F);
    }

    /**
     * He is beaten. He stops fighting, sinks to the floor and fades away, leaving the eye behind.
     */
    private void fall() {
        // Health is pinned at 1, so he stays alive and in the world for the fade.
        setHealth(1F);
        setActive(false);
        setNoAi(true);
        setNoGravity(true);
        noPhysics = true;
        entityData.set(MIRROR, false);
        // FADE and LANDED are synced data, so the client can compute alpha() without waiting for a
        // packet.
        entityData.set(FADE, 0);
        setDeltaMovement(Vec3.ZERO);

        // Down to the floor, not down off the edge.
        settleY = clearGround();

        level().playSound(null, getX(), getY(), getZ(), SoundEvents.ILLUSIONER_DEATH, SoundSource.HOSTILE, 1.5F, 0.8F);

        SanctumArena arena = SanctumArena.find(this);
        if (arena != null) arena.won();
    }

    /** The height he comes to rest at — room to stand in, and ground under his feet. */
    private double clearGround() {
        BlockPos.MutableBlockPos p = blockPosition().mutable();
        // First climb, at most 12 blocks, until there are two blocks of empty collision space.
        // Then drop, at most 48 blocks, to the first spot with a sturdy top face below it.
        for (int up = 0; up < 12 && !roomAt(p); up++) p.move(0, 1, 0);
        for (int down = 0; down < 48 && !standable(p); down++) p.move(0, -1, 0);
        // If nothing within reach can be stood on, he settles at his current height. A found
        // height is a whole block Y, so his feet rest on the floor.
        return standable(p) ? p.getY() : getY();
    }

    private boolean roomAt(BlockPos p) {
        // Room means two stacked blocks with no collision shape, enough for his height.
        return level().getBlockState(p).getCollisionShape(level(), p).isEmpty()
                && level().getBlockState(p.above()).getCollisionShape(level(), p.above()).isEmpty();
    }

    private boolean standable(BlockPos p) {
        BlockPos below = p.below();
        return roomAt(p) && level().getBlockState(below).isFaceSturdy(level(), below, Direction.UP);
    }

    private void tickFade() {
        int f = fading() + 1;
        int landed = entityData.get(LANDED);
        entityData.set(FADE, f);
        setDeltaMovement(Vec3.ZERO);

        // Sink towards the settle height; the chime marks the landing.
        if (landed < 0) {
            double y = getY();
            double to = Double.isNaN(settleY) ? y : settleY;
            // He moves at most 0.08 blocks a tick and never overshoots, so a 3 block drop takes
            // about 38 ticks. With no settle height he stays where he is.
            double step = Math.min(0.08, Math.abs(to - y));
            setPos(getX(), y + Math.signum(to - y) * step, getZ());
            // Close enough counts, and after SINK_TICKS he counts as landed regardless.
            if (Math.abs(to - getY()) < 0.01 || f >= SINK_TICKS) {
                landed = f;
                entityData.set(LANDED, f);
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 1.2F, 0.6F);
            }
        }

        // Twelve ticks after landing the eye appears above him.
        if (landed >= 0 && f == landed + 12 && level() instanceof ServerLevel server) {
            Vec3 at = position().add(0, 1.1, 0);
            ContainerEntity eye = ContainerEntity.spawn(server, ContainerKind.EYE, at, true);
            server.addFreshEntity(eye);

            // Record where the eye lies.
            ArtifactRegistry.get(server).lying("eye", server.dimension(), net.minecraft.core.BlockPos.containing(at));

            server.playSound(null, at.x, at.y, at.z, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 1.5F, 1.4F);
        }

        if (level() instanceof ServerLevel server && f % 3 == 0) {
            server.sendParticles(new DustParticleOptions(new Vector3f(1F, 0.75F, 0.3F), 1F),
                    getX(), getY() + 1, getZ(), 3, 0.3, 0.6, 0.3, 0);
        }

        // The eye is a separate entity and stays behind after he is discarded.
        if (landed >= 0 && f >= landed + FADE_TICKS) discard();
    }

    @Override
    public void tick() {
        // The fade runs on the server before super.tick(); if it discarded him, the rest of the
        // tick must not run on a removed entity.
        if (!level().isClientSide && fading() >= 0) {
            tickFade();
            if (isRemoved()) return;
        }

        super.tick();

        if (level().isClientSide && isActive() && tickCount % 2 == 0) {
            // A single particle circles him at radius 0.6, advancing 0.3 radians per tick and
            // drawn every second tick.
            double a = tickCount * 0.3;
            level().addParticle(new DustParticleOptions(new Vector3f(1F, 0.7F, 0.2F), 0.8F),
                    getX() + Math.cos(a) * 0.6, getY() + 1.1, getZ() + Math.sin(a) * 0.6, 0, 0, 0);
        }
    }

    public void calm() {
        setActive(false);
        entityData.set(MIRROR, false);
        noPhysics = false;
        setHealth(getMaxHealth());
        // A home that was never set or saved is resolved lazily: the arena's home, or else where
        // he stands now. It is then kept.
        if (home == null) {
            SanctumArena arena = SanctumArena.find(this);
            home = arena != null ? arena.home() : position();
        }
        moveTo(home.x, home.y, home.z, 180, 0);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Home is written only when it is known; readAdditionalSaveData leaves it null when the
        // keys are absent.
        if (home != null) {
            tag.putDouble("HomeX", home.x);
            tag.putDouble("HomeY", home.y);
            tag.putDouble("HomeZ", home.z);
        }
        // The fade scene is written only while it runs, so a reload picks it up where it was.
        if (fading() >= 0) {
            tag.putInt("Fade", fading());
            tag.putInt("Landed", entityData.get(LANDED));
            tag.putDouble("SettleY", settleY);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("HomeX")) {
            home = new Vec3(tag.getDouble("HomeX"), tag.getDouble("HomeY"), tag.getDouble("HomeZ"));
        }
        if (tag.contains("Fade")) {
            entityData.set(FADE, tag.getInt("Fade"));
            entityData.set(LANDED, tag.getInt("Landed"));
            settleY = tag.getDouble("SettleY");
        }
    }

    @Override
    public void die(DamageSource source) {
        // The usual lay-down path in hurt() never gets here, so this eye spawn and arena.won() are
        // for deaths that bypass it.
        super.die(source);
        if (level() instanceof ServerLevel server) {
            server.addFreshEntity(ContainerEntity.spawn(server, ContainerKind.EYE, position().add(0, 1.1, 0), true));
            SanctumArena arena = SanctumArena.find(this);
            if (arena != null) arena.won();
        }
    }
}
