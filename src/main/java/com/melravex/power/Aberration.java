/*
 * Registers five gem abilities with ServerAbilities and keeps their per-player state in three
 * static collections keyed by UUID: INVISIBLE for hidden players, SIZE for the chosen scale
 * factor, and COPIES for a held duplicate. Press, hold and wheel-action callbacks change that
 * state and play feedback. The player tick turns it into lasting effects: it applies invisibility
 * every tick and scale every tenth tick, and it falls back to normal when Stones.has reports no
 * Reality Stone. Logout clears all three collections and undoes visibility and scale.
 */
package com.melravex.power;

import com.melravex.MelravexMod;
import com.melravex.ability.AbilityHandler;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

/**
 * Aberration powers:
 *
 *   invisibility — toggles being hidden from sight and sound.
 *   weather      — cycles the weather: clear → rain → storm → clear.
 *   size         — wheel actions while held scale the player (1/16×–5×);
 *                  shift+press drops back to normal.
 *   duplication  — aim at an item or a block to copy it, then press again
 *                  to paste: a block into the world where you look, an item
 *                  into your inventory. Shift+press clears the copy.
 *   bubble       — while held, pops every projectile near you.
 *
 * Invisibility and size need the Reality Stone and wear off without it.
 */
@EventBusSubscriber(modid = "melravex")
public final class Aberration {

    /**
     * Clamp bounds for the stored size factor; from 1.0, seventeen grow steps of 1.1 pass 5.0 and
     * thirty shrink steps of 10/11 pass 1/16, so the factor stops at these values.
     */
    public static final double SIZE_MAX = 5.0;
    public static final double SIZE_MIN = 0.0625;
    /**
     * Reach used both to aim at the source when copying and to aim at the target block when
     * pasting.
     */
    private static final double COPY_REACH = 20.0;

    /** The bubble's radius around the player. */
    public static final double BUBBLE_RADIUS = 12.0;
    /**
     * Fixed modifier id, so applySize can find and remove its own earlier modifier before adding a
     * new one.
     */
    private static final ResourceLocation SIZE_ID = MelravexMod.id("aberrant_size");
    private static final Vector3f RED = new Vector3f(0.95f, 0.15f, 0.2f);

    /**
     * Membership alone marks a player as hidden; it is read by isInvisible and written both by the
     * invisibility handler and by setInvisibleClient.
     */
    private static final Set<UUID> INVISIBLE = ConcurrentHashMap.newKeySet();
    /**
     * An entry stays until logout, even at 1.0, so the tick keeps reapplying the factor and can
     * restore it after the Reality Stone comes back.
     */
    private static final Map<UUID, Double> SIZE = new HashMap<>();
    /** A player's stored copy: a block (state + tile data) or an item. */
    private record Copy(BlockState state, CompoundTag blockData, ItemStack item) {}

    /**
     * At most one copy per player; whether an entry exists decides whether duplicate copies or
     * pastes.
     */
    private static final Map<UUID, Copy> COPIES = new HashMap<>();

    private Aberration() {}

    /**
     * Non-player entities always give false, whatever the set holds.
     */
    public static boolean isInvisible(Entity entity) {
        return entity instanceof Player && INVISIBLE.contains(entity.getUUID());
    }

    /**
     * Changes only the set; unlike the server path, it does not touch the entity's silent or
     * invisible flags.
     */
    public static void setInvisibleClient(UUID id, boolean on) {
        if (on) INVISIBLE.add(id);
        else INVISIBLE.remove(id);
    }

    public static void register() {
        ServerAbilities.register(GemAbility.INVISIBILITY, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                // remove returns true only if the player was already hidden, so on is its
                // negation; this toggles with one lookup, for example absent gives on = true and
                // the next line adds the player back.
                boolean on = !INVISIBLE.remove(player.getUUID());
                // Turning on only records membership; onPlayerTick does the actual hiding. Turning
                // off must undo the flags at once, because the tick stops touching the player once
                // they leave the set.
                if (on) INVISIBLE.add(player.getUUID());
                else reveal(player);
                player.displayClientMessage(Component.translatable(on
                        ? "message.melravex.invisibility.on"
                        : "message.melravex.invisibility.off"), true);
                // Thirty red dust particles spread around the torso on both toggles.
                player.serverLevel().sendParticles(
                        new DustParticleOptions(RED, 1.2f), player.getX(),
                        player.getY() + 1.0, player.getZ(),
                        30, 0.4, 0.8, 0.4, 0.0);
                return true;
            }

            @Override
            public int state(ServerPlayer player) {
                return INVISIBLE.contains(player.getUUID()) ? 1 : 0;
            }
        });
        PlayerFx.addSource(p -> INVISIBLE.contains(p.getUUID()) ? 64 : 0);

        ServerAbilities.register(GemAbility.WEATHER, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                ServerLevel level = player.serverLevel();
                // The next weather is picked from the current weather.
                String key;
                // Thunder is checked before rain so that a storm moves on to clear instead of
                // being treated as plain rain.
                if (level.isThundering()) {
                    // Arguments are clear time, weather time, raining and thundering; each branch
                    // sets a 12000-tick duration for the new weather.
                    level.setWeatherParameters(12000, 0, false, false); // → clear
                    key = "clear";
                } else if (level.isRaining()) {
                    level.setWeatherParameters(0, 12000, true, true); // → storm
                    key = "storm";
                } else {
                    level.setWeatherParameters(0, 12000, true, false); // → rain
                    key = "rain";
                }
                player.displayClientMessage(Component.translatable(
                        "message.melravex.weather." + key), true);
                // Only the storm plays thunder; both clear and rain play the rain sound.
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        key.equals("storm") ? SoundEvents.LIGHTNING_BOLT_THUNDER
                                : SoundEvents.WEATHER_RAIN,
                        SoundSource.WEATHER, 0.8f, 1f);
                return true;
            }
        });

        ServerAbilities.register(GemAbility.SIZE, new AbilityHandler() {
            @Override
            public void hold(ServerPlayer player, boolean started) {
                // The reset happens only on the first hold call and only with shift down; later
                // hold calls do nothing, so resizing comes only from wheel actions.
                if (started && player.isShiftKeyDown()) {
                    setSize(player, 1.0);
                    player.displayClientMessage(Component.translatable(
                            "message.melravex.size.reset"), true);
                }
            }

            // Wheel actions while held: 1 grows, 2 shrinks (1/16×–5×,
            // snapping to normal near 1×).
            @Override
            public void action(ServerPlayer player, int action) {
                // Any other action code is ignored and leaves the size unchanged.
                if (action != 1 && action != 2) return;
                // 1.1 and 10/11 are exact inverses, so one grow followed by one shrink returns to
                // the start, for example 1.0 to 1.1 and back to 1.0.
                double size = SIZE.getOrDefault(player.getUUID(), 1.0)
                        * (action == 1 ? 1.1 : 10.0 / 11.0);
                size = Math.max(SIZE_MIN, Math.min(SIZE_MAX, size));
                // Absorbs floating-point drift: about 1.0000000002 after several round trips
                // becomes exactly 1.0, so applySize drops the modifier entirely.
                if (Math.abs(size - 1.0) < 0.04) size = 1.0; // snap back to normal
                setSize(player, size);
                // Shown as a rounded percent, for example 1.21 becomes 121.
                player.displayClientMessage(Component.translatable(
                        "message.melravex.size.now", Math.round(size * 100)), true);
            }

            @Override
            public int state(ServerPlayer player) {
                return ServerAbilities.isHeld(player, GemAbility.SIZE) ? 1 : 0;
            }
        });

        ServerAbilities.register(GemAbility.DUPLICATION, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                // Returns false when nothing was cleared, copied or pasted.
                return duplicate(player);
            }

            @Override
            public int state(ServerPlayer player) {
                // Lit while a copy is held — ready to paste.
                return COPIES.containsKey(player.getUUID()) ? 1 : 0;
            }
        });

        ServerAbilities.register(GemAbility.BUBBLE, new AbilityHandler() {
            @Override
            public void hold(ServerPlayer player, boolean started) {
                // While held, every projectile that comes within reach pops.
                bubble(player);
            }

            @Override
            public int state(ServerPlayer player) {
                return ServerAbilities.isHeld(player, GemAbility.BUBBLE) ? 1 : 0;
            }
        });
    }

    /**
     * Leaves vanilla invisibility intact: the entity stays invisible only while the potion effect
     * is active.
     */
    private static void reveal(ServerPlayer player) {
        player.setSilent(false);
        player.setInvisible(player.hasEffect(MobEffects.INVISIBILITY));
    }

    /**
     * Stores the factor and applies it at once, then plays a blow-up or blow-out sound with pitch
     * 1.4/sqrt(size), for example 0.7 at size 4 and 2.8 at size 0.25.
     */
    private static void setSize(ServerPlayer player, double size) {
        SIZE.put(player.getUUID(), size);
        applySize(player, size);
        // A blow noise pitched by size so you can tell small from tall.
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                size >= 1.0 ? SoundEvents.PUFFER_FISH_BLOW_UP
                        : SoundEvents.PUFFER_FISH_BLOW_OUT,
                SoundSource.PLAYERS, 0.6f,
                (float) (1.4 / Math.sqrt(size)));
    }

    private static void applySize(Player player, double size) {
        AttributeInstance scale = player.getAttribute(Attributes.SCALE);
        // Entities without a scale attribute are left alone.
        if (scale == null) return;
        // Removing first stops repeated calls from stacking modifiers, and it makes size 1.0 leave
        // no modifier at all.
        scale.removeModifier(SIZE_ID);
        // With amount size − 1, the total is multiplied by 1 + (size − 1); for example, size 0.5
        // adds −0.5 and halves the scale.
        if (size != 1.0) {
            // ADD_MULTIPLIED_TOTAL: scale * size overall.
            scale.addTransientModifier(new AttributeModifier(SIZE_ID,
                    size - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /**
     * Duplication from one button: with no copy held, aim at an item (dropped
     * or in a frame) or a block to copy it; with a copy held, press again to
     * paste — a block lands where you're looking, an item goes into your
     * inventory. Shift+press clears the copy.
     */
    private static boolean duplicate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        UUID id = player.getUUID();
        // Shift only clears the copy, never copies or pastes; with nothing held it reports
        // failure.
        if (player.isShiftKeyDown()) {
            if (COPIES.remove(id) != null) {
                // An empty icon tells this player's client that no copy is held.
                sendIcon(player, ItemStack.EMPTY);
                player.displayClientMessage(Component.translatable(
                        "message.melravex.duplication.cleared"), true);
                return true;
            }
            return false;
        }
        // A null copy means copy mode; otherwise the press pastes and leaves the copy in place, so
        // it can be pasted again and again.
        Copy copy = COPIES.get(id);
        if (copy == null) {
            // Look at an ITEM to copy it; the original stays.
            EntityHitResult e = Aim.entity(player, COPY_REACH,
                    x -> x instanceof ItemEntity || x instanceof ItemFrame, 0.3);
            // Items are tried before blocks, so an item in view wins over the block behind it; an
            // empty frame falls through to block aiming.
            if (e != null) {
                net.minecraft.world.item.ItemStack item = e.getEntity() instanceof ItemEntity ie
                        ? ie.getItem() : ((ItemFrame) e.getEntity()).getItem();
                if (!item.isEmpty()) {
                    // The whole stack is cloned, count included, so copying a dropped stack of 16
                    // gives 16 on every paste; the icon shows only one.
                    COPIES.put(id, new Copy(null, null, item.copy()));
                    sendIcon(player, item.copyWithCount(1));
                    player.displayClientMessage(Component.translatable(
                            "message.melravex.duplication.copied", item.getHoverName()), true);
                    sparkle(level, e.getLocation());
                    return true;
                }
            }
            // …or a BLOCK.
            var b = Aim.block(player, COPY_REACH);
            // A miss copies nothing and reports failure.
            if (b.getType() != net.minecraft.world.phys.HitResult.Type.BLOCK) return false;
            BlockState state = level.getBlockState(b.getBlockPos());
            // Air and blocks with a negative destroy speed (unbreakable ones) cannot be copied.
            if (state.isAir() || state.getDestroySpeed(level, b.getBlockPos()) < 0) return false;
            BlockEntity be = level.getBlockEntity(b.getBlockPos());
            // Block-entity data is saved without metadata so it can later be loaded into a block
            // at another position.
            COPIES.put(id, new Copy(state, be == null ? null
                    : be.saveWithoutMetadata(level.registryAccess()), null));
            sendIcon(player, new net.minecraft.world.item.ItemStack(state.getBlock().asItem()));
            player.displayClientMessage(Component.translatable(
                    "message.melravex.duplication.copied", state.getBlock().getName()), true);
            sparkle(level, net.minecraft.world.phys.Vec3.atCenterOf(b.getBlockPos()));
            return true;
        }
        // PASTE the held copy: an item goes into your inventory (dropped if
        // full, no hit needed) — blocks paste where you look.
        if (copy.item() != null) {
            // Each paste hands out a fresh clone, so the stored stack never changes.
            net.minecraft.world.item.ItemStack give = copy.item().copy();
            // add shrinks give by the amount that fit, so only the remainder is dropped at the
            // player's feet.
            if (!player.getInventory().add(give)) player.drop(give, false);
            player.displayClientMessage(Component.translatable(
                    "message.melravex.duplication.made", copy.item().getHoverName()), true);
            // The sparkle shows one block ahead of the eyes, because an item paste has no target
            // position.
            sparkle(level, player.getEyePosition().add(player.getLookAngle()));
            return true;
        }
        // A block paste replaces the hit block itself, not the space beside its face.
        var b = Aim.block(player, COPY_REACH);
        if (b.getType() != net.minecraft.world.phys.HitResult.Type.BLOCK) return false;
        BlockPos pos = b.getBlockPos();
        BlockState old = level.getBlockState(pos);
        // Unbreakable targets and positions where the player may not interact are refused before
        // anything changes.
        if (old.getDestroySpeed(level, pos) < 0 || !level.mayInteract(player, pos)) return false;
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, copy.state(), 3);
        if (copy.blockData() != null) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null) {
                // A copy of the stored tag is loaded, so the saved data can be reused by later
                // pastes.
                be.loadWithComponents(copy.blockData().copy(), level.registryAccess());
                // Marks the block entity changed so the loaded data is saved with the chunk.
                be.setChanged();
            }
        }
        sparkle(level, net.minecraft.world.phys.Vec3.atCenterOf(pos));
        return true;
    }

    private static void sendIcon(ServerPlayer player, net.minecraft.world.item.ItemStack icon) {
        // Sent only to this player, to update their copy icon.
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player,
                new com.melravex.network.CopyIconPayload(icon));
    }

    private static void sparkle(ServerLevel level, net.minecraft.world.phys.Vec3 at) {
        level.sendParticles(new DustParticleOptions(RED, 1.0f), at.x, at.y, at.z,
                24, 0.4, 0.4, 0.4, 0.0);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.ILLUSIONER_MIRROR_MOVE,
                SoundSource.PLAYERS, 0.9f, 1.3f);
    }

    // Bubble soap: pink foam fading to pale blue.
    private static final net.minecraft.core.particles.DustColorTransitionOptions FOAM =
            new net.minecraft.core.particles.DustColorTransitionOptions(
                    new Vector3f(1.0f, 0.75f, 0.9f), new Vector3f(0.6f, 0.85f, 1.0f), 1.2f);

    /** One close-range pop: every projectile near the player not owned by them bursts. */
    private static void bubble(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The inflated bounding box is a coarse prefilter; the squared-distance test trims it to a
        // sphere of radius 12, and projectiles the player owns are skipped.
        for (Projectile target : level.getEntitiesOfClass(Projectile.class,
                player.getBoundingBox().inflate(BUBBLE_RADIUS),
                p -> p.getOwner() != player && p.distanceToSqr(player)
                        <= BUBBLE_RADIUS * BUBBLE_RADIUS)) {
            Vec3 c = target.position();
            level.sendParticles(ParticleTypes.BUBBLE_POP, c.x, c.y, c.z, 24, 0.4, 0.4, 0.4, 0.05);
            level.sendParticles(FOAM, c.x, c.y, c.z, 16, 0.35, 0.35, 0.35, 0.0);
            level.sendParticles(ParticleTypes.SPLASH, c.x, c.y, c.z, 10, 0.3, 0.3, 0.3, 0.0);
            level.playSound(null, c.x, c.y, c.z, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP,
                    SoundSource.PLAYERS, 1.2f, 1.0f);
            // discard removes the projectile outright, so it never hits anything.
            target.discard();
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side ticks are ignored; all effects are driven from the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.getUUID();
        // The stone is checked every tick, so losing it ends both powers within ten ticks at most.
        boolean stone = Stones.has(player, GemType.REALITY);

        if (INVISIBLE.contains(id)) {
            // Without the stone the player leaves the set and gets visibility and sound back, just
            // as when toggling off.
            if (!stone) {
                INVISIBLE.remove(id); // the Reality Stone wore off
                reveal(player);
            } else {
                // Both flags are set again every tick for as long as the player stays in the set
                // with the stone.
                player.setInvisible(true);
                player.setSilent(true);
            }
        }

        Double size = SIZE.get(id);
        // Scale is reapplied only every tenth tick. Without the stone it is forced to 1.0, but the
        // SIZE entry is kept, so the chosen size returns with the stone.
        if (size != null && player.tickCount % 10 == 0) {
            applySize(player, stone ? size : 1.0);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Reveal runs only if the player was actually hidden and is a server player.
        if (INVISIBLE.remove(id) && event.getEntity() instanceof ServerPlayer player) {
            reveal(player);
        }
        if (SIZE.remove(id) != null) applySize(event.getEntity(), 1.0);
        // Copies do not survive logout.
        COPIES.remove(id);
    }
}
