/*
 * Provides the Eye of Agamotto's server-side powers. register() binds five ability handlers into
 * ServerAbilities, and offered() picks which of them a player may see from the worn Eye's state
 * and Vishanti.knows. State shared across ticks lives in two maps keyed by player UUID. HALTING
 * holds a game-time deadline that onPlayerTick keeps acting on. FLOATING holds the Time Stone
 * entity that toggle spawns while the Eye is open. Each tick, onPlayerTick reconciles the Eye's
 * stored state with that entity, and onLogout clears it.
 */
package com.melravex.eye;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.item.HeavyItemEntity;
import com.melravex.magic.MagicFreeze;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

/** The four Eye of Agamotto powers, plus the open-for-removal stasis flow. */
@EventBusSubscriber(modid = "melravex")
public final class EyeAbilities {
    /**
     * Dust colour shared by every particle effect in this class.
     */
    private static final Vector3f GREEN = new Vector3f(0.2f, 0.95f, 0.4f);
    /**
     * In-memory only, so it is empty after a restart; onPlayerTick then shuts any Eye still marked
     * OPEN. Entries are added only by toggle. They are removed by toggle, onPlayerTick and
     * onLogout.
     */
    private static final Map<UUID, HeavyItemEntity> FLOATING = new ConcurrentHashMap<>();

    private EyeAbilities() {
    }

    /** The Eye currently worn in the chest slot, or empty. */
    public static ItemStack worn(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        return chest.getItem() instanceof EyeItem ? chest : ItemStack.EMPTY;
    }

    /** Which powers this player can use right now: depends on the worn Eye, its state and Vishanti. */
    public static List<GemAbility> offered(Player player) {
        // A shut Eye offers all four powers plus OPEN_EYE. An open Eye offers only OPEN_EYE, which
        // closes it again. EMPTY or any other value offers nothing, as does any player without
        // Vishanti.
        ItemStack eye = worn(player);
        if (eye.isEmpty() || !Vishanti.knows(player)) {
            return List.of();
        }
        return switch (EyeItem.state(eye)) {
            case EyeItem.SHUT -> List.of(GemAbility.EYE_FREEZE, GemAbility.EYE_SLOW,
                    GemAbility.EYE_HASTE, GemAbility.EYE_HALT, GemAbility.OPEN_EYE);
            case EyeItem.OPEN -> List.of(GemAbility.OPEN_EYE);
            default -> List.of();
        };
    }

    public static void register() {
        // Called first so the Vishanti class loads and its static PlayerFx source is registered
        // before any ability runs.
        Vishanti.init();
        ServerAbilities.register(GemAbility.EYE_FREEZE, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                return freeze(player);
            }
        });
        ServerAbilities.register(GemAbility.EYE_SLOW, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                return slow(player);
            }
        });
        ServerAbilities.register(GemAbility.EYE_HASTE, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                // Amplifiers are zero-based: Speed III and Haste II, each for 100 ticks.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 2));
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 100, 1));
                glow(player, player, 20);
                chime(player, player.position(), 1.8f);
                return true;
            }
        });
        ServerAbilities.register(GemAbility.EYE_HALT, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                return halt(player);
            }
        });
        ServerAbilities.register(GemAbility.OPEN_EYE, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                return toggle(player);
            }

            // Reports 1 while the worn Eye is open and 0 otherwise, including when no Eye is worn.
            @Override
            public int state(ServerPlayer player) {
                ItemStack eye = worn(player);
                return !eye.isEmpty() && EyeItem.state(eye) == EyeItem.OPEN ? 1 : 0;
            }
        });
    }

    /**
     * Targets are the entity hit by a 24-block ray along the look direction, plus living
     * non-friendly entities within 12 blocks inside a cone around the look. All targets are frozen
     * for 60 ticks. The method always returns true, even when nothing is hit.
     */
    private static boolean freeze(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(24));
        // LinkedHashSet keeps the aimed entity first and stops an entity that is both aimed at and
        // in the cone from being processed twice.
        Set<LivingEntity> targets = new LinkedHashSet<>();
        // The search box is the ray's bounding box widened by 1.5 so that candidates near the ray
        // are considered. Each candidate's own box is grown by 0.6 for the hit test.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player.level(), player, eye, end,
                new AABB(eye, end).inflate(1.5), e -> e instanceof LivingEntity le && le.isAlive() && e != player, 0.6f);
        if (hit != null && hit.getEntity() instanceof LivingEntity aimed) {
            targets.add(aimed);
        }
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(12), t -> t != player && t.isAlive() && !friendly(player, t))) {
            // Vector from the caster's eyes to the target's mid-height, so that tall and short
            // mobs are measured at their centre.
            Vec3 to = e.position().add(0, e.getBbHeight() / 2, 0).subtract(eye);
            // A dot product above 0.6 is a cone of about 53 degrees either side of the look. A
            // target straight ahead scores 1 and qualifies; one 60 degrees off scores 0.5 and is
            // skipped.
            if (to.length() < 12 && to.normalize().dot(look) > 0.6) {
                targets.add(e);
            }
        }
        for (LivingEntity target : targets) {
            MagicFreeze.freeze(target, 60);
            // Mobs also lose their current velocity and path, so they do not resume walking the
            // moment the freeze ends.
            if (target instanceof Mob mob) {
                mob.setDeltaMovement(Vec3.ZERO);
                mob.getNavigation().stop();
            }
            glow(player, target, 30);
        }
        rings(player, 3);
        chime(player, player.position(), 0.5f);
        if (targets.isEmpty()) {
            player.displayClientMessage(Component.translatable("message.melravex.eye.nothing"), true);
        }
        return true;
    }

    /**
     * Every non-friendly living entity within the 12-block box gets Slowness IV, Mining Fatigue
     * III and Weakness II for 100 ticks. The source entity for these effects is the caster.
     */
    private static boolean slow(ServerPlayer player) {
        List<LivingEntity> near = player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(12), t -> t != player && t.isAlive() && !friendly(player, t));
        for (LivingEntity e : near) {
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 3), player);
            e.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 100, 2), player);
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1), player);
            e.setDeltaMovement(e.getDeltaMovement().scale(0.2));
            // Flags the entity so the velocity cut to 20% is sent to clients rather than staying
            // server-only.
            e.hurtMarked = true;
            glow(player, e, 12);
        }
        rings(player, 12);
        chime(player, player.position(), 0.4f);
        return true;
    }

    /**
     * Spares the caster's own tamed animals, anything on an allied team, and players the caster is
     * not allowed to hurt.
     */
    private static boolean friendly(ServerPlayer player, LivingEntity e) {
        return (e instanceof TamableAnimal pet && pet.isOwnedBy(player)) || e.isAlliedTo(player)
                || (e instanceof Player other && !player.canHarmPlayer(other));
    }

    private static boolean halt(ServerPlayer player) {
        // The deadline is 100 ticks from now. A second press overwrites it, which extends the
        // effect instead of stacking it.
        HALTING.put(player.getUUID(), player.serverLevel().getGameTime() + 100);
        haltAround(player);
        rings(player, 6);
        chime(player, player.position(), 1.2f);
        return true;
    }

    private static final Map<UUID, Long> HALTING = new java.util.concurrent.ConcurrentHashMap<>();

    private static void haltAround(ServerPlayer player) {
        // Only projectiles that belong to someone else, are not already frozen, and move faster
        // than 0.1 blocks per tick (squared length above 0.01) are caught. The frozen check stops
        // the per-tick call from re-freezing the same projectile.
        for (Projectile p : player.level().getEntitiesOfClass(Projectile.class,
                player.getBoundingBox().inflate(12),
                proj -> proj.getOwner() != player && !MagicFreeze.isFrozen(proj)
                        && proj.getDeltaMovement().lengthSqr() > 0.01)) {
            p.setDeltaMovement(Vec3.ZERO);
            p.hurtMarked = true;
            MagicFreeze.freezeProjectile(p, 60);
            ((ServerLevel) player.level()).sendParticles(new DustParticleOptions(GREEN, 1.0f),
                    p.getX(), p.getY(), p.getZ(), 6, 0.2, 0.2, 0.2, 0.0);
        }
    }

    /**
     * Draws 48 spokes, each with dots from radius 1 outward in steps of max(1, radius/3). With
     * radius 12 the step is 4, giving rings at 1, 5 and 9 (144 particles). With radius 3 the step
     * is 1, giving rings at 1, 2 and 3.
     */
    private static void rings(ServerPlayer player, double radius) {
        ServerLevel level = (ServerLevel) player.level();
        for (int i = 0; i < 48; i++) {
            double a = Math.PI * 2 * i / 48.0;
            for (double r = 1.0; r <= radius; r += Math.max(1.0, radius / 3.0)) {
                level.sendParticles(new DustParticleOptions(GREEN, 1.1f),
                        player.getX() + Math.cos(a) * r, player.getY() + 1.0, player.getZ() + Math.sin(a) * r,
                        1, 0.0, 0.05, 0.0, 0.0);
            }
        }
    }

    /**
     * Spreads n particles over the entity's box, padded by 0.3 on each axis and centred at
     * mid-height.
     */
    private static void glow(ServerPlayer caster, Entity at, int n) {
        ((ServerLevel) caster.level()).sendParticles(new DustParticleOptions(GREEN, 1.4f),
                at.getX(), at.getY() + at.getBbHeight() / 2.0f, at.getZ(), n,
                at.getBbWidth() / 2.0f + 0.3, at.getBbHeight() / 2.0f + 0.3, at.getBbWidth() / 2.0f + 0.3, 0.0);
    }

    private static void chime(ServerPlayer player, Vec3 at, float pitch) {
        // The null player argument means the caster hears the sound too, not only nearby players.
        player.level().playSound(null, at.x, at.y, at.z, SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 1.5f, pitch);
    }

    // Open-for-removal: draw the Time Stone out into stasis before it can be taken
    private static boolean toggle(ServerPlayer player) {
        ItemStack eye = worn(player);
        if (eye.isEmpty()) {
            return false;
        }
        ServerLevel level = player.serverLevel();
        // Closing removes the map entry before discarding, so onPlayerTick never sees this discard
        // and does not treat the stone as taken.
        if (EyeItem.state(eye) == EyeItem.OPEN) {
            HeavyItemEntity stone = FLOATING.remove(player.getUUID());
            if (stone != null && !stone.isRemoved()) {
                stone.discard();
            }
            EyeItem.setState(eye, EyeItem.SHUT);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_PLACE,
                    SoundSource.PLAYERS, 1.2f, 0.8f);
            chime(player, player.position(), 0.8f);
            return true;
        }
        // An EMPTY Eye has no stone to draw out, so the press fails.
        if (EyeItem.state(eye) != EyeItem.SHUT) {
            return false;
        }
        EyeItem.setState(eye, EyeItem.OPEN);
        // The stone is spawned at chest height with no gravity and unlimited lifetime, so it
        // neither falls nor despawns. It cannot be picked up for its first 10 ticks.
        HeavyItemEntity stone = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level);
        stone.setItem(new ItemStack(ModItems.TIME_STONE.get()));
        Vec3 at = chest(player);
        stone.moveTo(at.x, at.y, at.z, 0, 0);
        stone.setNoGravity(true);
        stone.setUnlimitedLifetime();
        stone.setPickUpDelay(10);
        level.addFreshEntity(stone);
        // Recorded so that onPlayerTick can position it each tick and notice when it disappears.
        FLOATING.put(player.getUUID(), stone);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.2f, 1.5f);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 1.0f, 1.2f);
        return true;
    }

    private static Vec3 chest(Player player) {
        // Chest height, 1.15 blocks above the player's feet.
        return player.position().add(0, 1.15, 0);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Until the deadline passes, projectiles near the player are halted every tick. The entry
        // is dropped on the first tick after the deadline, or when the player is dead.
        Long haltUntil = HALTING.get(player.getUUID());
        if (haltUntil != null) {
            if (player.serverLevel().getGameTime() <= haltUntil && player.isAlive()) {
                haltAround(player);
            } else {
                HALTING.remove(player.getUUID());
            }
        }
        HeavyItemEntity stone = FLOATING.get(player.getUUID());
        ItemStack eye = worn(player);
        // With no tracked stone, an Eye still marked OPEN, for example after a restart, is shut so
        // its state cannot drift from the world.
        if (stone == null) {
            if (!eye.isEmpty() && EyeItem.state(eye) == EyeItem.OPEN) {
                EyeItem.setState(eye, EyeItem.SHUT);
            }
            return;
        }
        // A stone discarded by anything outside this class's close paths, which clear the map
        // first, is taken to mean the stone was removed. The open Eye then becomes EMPTY. Other
        // removal reasons just forget the entry.
        if (stone.isRemoved()) {
            FLOATING.remove(player.getUUID());
            if (stone.getRemovalReason() == Entity.RemovalReason.DISCARDED) {
                ItemStack open = findOpen(player);
                if (!open.isEmpty()) {
                    EyeItem.setState(open, EyeItem.EMPTY);
                }
                player.displayClientMessage(Component.translatable("message.melravex.eye.taken")
                        .withStyle(ChatFormatting.DARK_GREEN), true);
            }
            return;
        }
        // The stone is recalled if the worn Eye is gone or no longer open, if the player changed
        // dimension, or if the player died. findOpen also searches the inventory, because the Eye
        // may have been moved out of the chest slot.
        if (eye.isEmpty() || EyeItem.state(eye) != EyeItem.OPEN
                || stone.level() != player.level() || !player.isAlive()) {
            stone.discard();
            FLOATING.remove(player.getUUID());
            ItemStack open = findOpen(player);
            if (!open.isEmpty()) {
                EyeItem.setState(open, EyeItem.SHUT);
            }
            return;
        }
        // Hold the stone in front of the chest, easing outwards over the first second and bobbing gently
        float out = Math.min(1.0f, stone.tickCount / 20.0f);
        Vec3 look = player.getLookAngle().multiply(1, 0, 1);
        // Looking straight up or down leaves almost no horizontal component, so a fixed +Z
        // direction is used to avoid normalising a near-zero vector.
        look = look.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : look.normalize();
        Vec3 to = chest(player).add(look.scale(0.4 + 1.0 * out))
                .add(0, 0.25 * out + 0.06 * Math.sin(stone.tickCount * 0.12), 0);
        stone.setPos(to.x, to.y, to.z);
        // Zeroing velocity stops any leftover motion from pulling the stone away between ticks.
        stone.setDeltaMovement(Vec3.ZERO);
        // Trail particles are sent only on every third tick.
        if (stone.tickCount % 3 == 0) {
            player.serverLevel().sendParticles(new DustParticleOptions(GREEN, 0.8f),
                    to.x, to.y + 0.15, to.z, 2, 0.12, 0.12, 0.12, 0.0);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The stone returns before the player and its chunk are saved.
        HeavyItemEntity stone = FLOATING.remove(player.getUUID());
        if (stone != null && !stone.isRemoved()) {
            stone.discard();
        }
        // Shuts the Eye so the player is not saved with an open Eye that has no stone.
        ItemStack open = findOpen(player);
        if (!open.isEmpty()) {
            EyeItem.setState(open, EyeItem.SHUT);
        }
    }

    /**
     * Checks the chest slot first, then the main inventory list, and returns the first stack whose
     * Eye state is OPEN. Returns EMPTY if none is found.
     */
    private static ItemStack findOpen(ServerPlayer player) {
        ItemStack worn = worn(player);
        if (!worn.isEmpty() && EyeItem.state(worn) == EyeItem.OPEN) {
            return worn;
        }
        for (ItemStack s : player.getInventory().items) {
            if (s.getItem() instanceof EyeItem && EyeItem.state(s) == EyeItem.OPEN) {
                return s;
            }
        }
        return ItemStack.EMPTY;
    }
}
