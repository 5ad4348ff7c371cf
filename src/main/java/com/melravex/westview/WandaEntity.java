/*
 * Runs the second boss of the Westview duel, which hovers at range and mixes magic-orb shots with
 * a grab that holds a player and then throws them. fight gives priority to an ongoing grab, then
 * to starting a new grab, then to firing an orb, with each step scheduled by absolute tickCount
 * deadlines. The held player's id is kept in synced data so clients can follow it, and release
 * both frees that player and cancels the grab timer. On death the boss releases its hold, drops a
 * glowing, non-despawning book item and tells the arena it fell.
 */
package com.melravex.westview;

import com.melravex.boss.FlyingBoss;
import com.melravex.boss.MagicOrbEntity;
import com.melravex.registry.ModItems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Wanda. A grab with a yank - grabbed heroes are lifted, held in front of her
 * and hurled - plus scarlet magic orbs fired between grabs.
 */
public class WandaEntity extends FlyingBoss {
    public static final int SCARLET = 0xE01530;
    /**
     * Entity id of the held player, or -1 when nothing is held; grabbed() reads it.
     */
    private static final EntityDataAccessor<Integer> GRAB =
            SynchedEntityData.defineId(WandaEntity.class, EntityDataSerializers.INT);
    /**
     * The first orb can fire at tick 40 and the first grab at tick 160; grabUntil is the tick a
     * grab ends.
     */
    private int nextOrb = 40;
    private int nextGrab = 160;
    private int grabUntil;

    public WandaEntity(EntityType<? extends WandaEntity> type, Level level) {
        super(type, level, Component.translatable("entity.melravex.wanda"),
                BossEvent.BossBarColor.RED);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 800.0D)
                .add(Attributes.ATTACK_DAMAGE, 14.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.34D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.ARMOR, 18.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 10.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    public int grabbed() {
        return entityData.get(GRAB);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GRAB, -1);
    }

    @Override
    protected double preferredDistance() {
        // She keeps 9 blocks away and 3.5 blocks up, so the grab's 22-block reach covers her own
        // spacing.
        return 9.0;
    }

    @Override
    protected double preferredHeight() {
        return 3.5;
    }

    @Override
    protected void fight(Player target) {
        // During a grab each fight call only holds the target and returns, so no orbs or new grabs
        // happen. Example: a grab at tick 500 sets grabUntil to 550, and the throw happens on the
        // call at tick 549.
        if (grabUntil > tickCount) {
            hold(target);
            if (grabUntil - tickCount == 1) {
                hurl(target);
            }
            return;
        }
        // 484 is 22 squared, so a grab needs the target within 22 blocks and in sight. The next
        // grab comes 220 to 319 ticks later, and the target's gravity is turned off until hurl or
        // release restores it.
        if (tickCount >= nextGrab && distanceToSqr(target) < 484 && hasLineOfSight(target)) {
            grabUntil = tickCount + 50;
            nextGrab = tickCount + 220 + random.nextInt(100);
            entityData.set(GRAB, target.getId());
            target.setNoGravity(true);
            level().playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 2f, 0.6f);
            return;
        }
        if (tickCount >= nextOrb && hasLineOfSight(target)) {
            // Orbs fire every 40 to 64 ticks, aimed 0.4 below the target's eyes.
            nextOrb = tickCount + 40 + random.nextInt(25);
            MagicOrbEntity.shoot(this, target.getEyePosition().subtract(0, 0.4, 0),
                    SCARLET, 0.6F, 24f, 1.1);
        }
    }

    /** Suspended in front of her, helpless. */
    private void hold(Player target) {
        // The hold point is 0.5 above her eyes and offset by 4 times the horizontal part of her
        // look vector, so it is closer than 4 blocks when she looks up or down.
        Vec3 look = getLookAngle();
        Vec3 spot = getEyePosition().add(look.x * 4, 0.5, look.z * 4);
        target.setDeltaMovement(Vec3.ZERO);
        target.fallDistance = 0;
        // Teleporting only when the player is more than about 0.32 blocks (distance squared 0.1)
        // from the spot avoids resending a position every tick.
        if (target instanceof ServerPlayer sp
                && sp.position().distanceToSqr(spot) > 0.1) {
            sp.teleportTo(spot.x, spot.y, spot.z);
        }
        // Setting her wanted position to where she already is keeps her still while holding.
        getMoveControl().setWantedPosition(getX(), getY(), getZ(), 0.3);
    }

    /** The yank: thrown hard, away from the witch. */
    private void hurl(Player target) {
        entityData.set(GRAB, -1);
        target.setNoGravity(false);
        // multiply(1, 0, 1) removes the vertical part, so the throw is horizontal away from her
        // plus a fixed 0.9 upward. If the target is directly above her, normalize yields a zero
        // vector and the throw is straight up.
        Vec3 away = target.position().subtract(position()).multiply(1, 0, 1).normalize();
        target.setDeltaMovement(away.x * 2.6, 0.9, away.z * 2.6);
        // hurtMarked makes the server send the new velocity to the client; zeroing
        // invulnerableTime lets the 10 damage land even right after another hit.
        target.hurtMarked = true;
        target.invulnerableTime = 0;
        target.hurt(damageSources().indirectMagic(this, this), 10.0f);
        level().playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 2f, 0.5f);
    }

    /** Drop whatever she holds. */
    public void release() {
        // Gravity is restored only if the stored id still resolves to a player in this level.
        // Zeroing grabUntil stops fight from continuing to hold.
        int id = grabbed();
        if (id >= 0 && level().getEntity(id) instanceof Player p) {
            p.setNoGravity(false);
        }
        entityData.set(GRAB, -1);
        grabUntil = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            // Client-only: two scarlet dust particles each tick, scattered in a 1.2-wide box up to
            // 2 blocks above her feet.
            for (int i = 0; i < 2; i++) {
                level().addParticle(new DustParticleOptions(
                                new Vector3f(0.9f, 0.08f, 0.15f), 1.1f),
                        getX() + (random.nextDouble() - 0.5) * 1.2,
                        getY() + random.nextDouble() * 2.0,
                        getZ() + (random.nextDouble() - 0.5) * 1.2, 0, 0.02, 0);
            }
        }
    }

    /** Dying drops the Book of Vishanti and tells the arena she fell. */
    @Override
    public void die(DamageSource source) {
        // Releasing first keeps a held player from being left floating with gravity off after she
        // dies.
        release();
        super.die(source);
        if (!level().isClientSide && !isRemoved()) {
            ItemEntity book = new ItemEntity(level(), getX(), getY() + 0.8, getZ(),
                    new ItemStack(ModItems.BOOK_OF_VISHANTI.get()));
            // Unlimited lifetime keeps the dropped book from despawning, and the glow makes it
            // easy to find.
            book.setUnlimitedLifetime();
            book.setGlowingTag(true);
            level().addFreshEntity(book);
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.HOSTILE, 1.5f, 0.6f);
        }
        // The arena is told on every server-side death, and wandaFell acts only while its state is
        // WANDA.
        if (!level().isClientSide) {
            WestviewArena arena = WestviewArena.find(level());
            if (arena != null) {
                arena.wandaFell();
            }
        }
    }
}
