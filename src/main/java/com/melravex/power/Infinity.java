package com.melravex.power;

import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GauntletItem;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.registry.ModComponents;
import com.melravex.world.StoneTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Infinity Gauntlet powers that need all six stones: a 5-second charge, then snap, reverse snap
 *  or destroy stones; plus the rules that keep a bound gauntlet with its bearer. */
@EventBusSubscriber(modid = "melravex")
public final class Infinity {

    private Infinity() {}

    /**
     * Holds one charge per player, keyed by UUID and shared by all three abilities, so any further
     * press is refused until this charge ends. Kept only in memory.
     */
    private static final Map<UUID, Charge> CHARGING = new HashMap<>();
    private record Charge(GemAbility ability, int startTick) {}

    // -- The bound gauntlet stays with its bearer: it is kept in the held slot
    //    and cannot be tossed outside creative. --

    private static boolean isBound(ItemStack stack) {
        return stack.getItem() instanceof GauntletItem && GauntletData.isBound(stack);
    }

    /** Keeps the bound gauntlet in the selected hotbar slot, swapping it back from elsewhere
     *  in the inventory or pulling it off the cursor or out of an open container. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isCreative() || player.isSpectator()) return;
        Inventory inventory = player.getInventory();
        if (isBound(inventory.getSelected())) return;  // already in the held slot
        int bound = -1;
        // The container size covers the main, armor and offhand slots, so a bound gauntlet in the
        // offhand is also pulled into the held slot.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // Only the first bound gauntlet found is moved on each tick.
            if (isBound(inventory.getItem(i))) { bound = i; break; }
        }
        if (bound < 0) {
            // Not in the inventory — maybe on the cursor of an open menu.
            ItemStack carried = player.containerMenu.getCarried();
            if (isBound(carried)) {
                player.containerMenu.setCarried(ItemStack.EMPTY);
                giveBack(player, carried);
                return;
            }
            // Pull a gauntlet out of any open container's slots.
            for (net.minecraft.world.inventory.Slot slot : player.containerMenu.slots) {
                // Player inventory slots were already scanned above.
                if (slot.container == inventory) continue;  // player inventory — handled above
                if (isBound(slot.getItem())) {
                    ItemStack moved = slot.getItem().copy();
                    slot.set(ItemStack.EMPTY);
                    giveBack(player, moved);
                    return;
                }
            }
            return;
        }
        // The held stack is copied first because the next line overwrites that slot.
        ItemStack held = inventory.getSelected().copy();
        inventory.setItem(inventory.selected, inventory.getItem(bound).copy());
        inventory.setItem(bound, held);
    }

    /** Puts the gauntlet in the selected slot, moving whatever was held into the
     *  inventory, or dropping it if there is no room. */
    private static void giveBack(ServerPlayer player, ItemStack gauntlet) {
        Inventory inventory = player.getInventory();
        // Copied before the slot is overwritten. If add() reports no room, the stack is dropped at
        // the player.
        ItemStack held = inventory.getSelected().copy();
        inventory.setItem(inventory.selected, gauntlet);
        if (!held.isEmpty() && !inventory.add(held)) {
            player.drop(held, false);
        }
    }

    /** The gauntlet cannot be tossed outside creative. */
    @SubscribeEvent
    public static void onToss(ItemTossEvent event) {
        Player player = event.getPlayer();
        ItemStack stack = event.getEntity().getItem();
        // Creative players may toss it. The cancelled stack is put back in the selected slot, on
        // the server only.
        if (isBound(stack) && !player.isCreative()) {
            event.setCanceled(true);
            if (player instanceof ServerPlayer serverPlayer) {
                giveBack(serverPlayer, stack.copy());
            }
        }
    }

    /** A bound gauntlet dropped on death loses its binding. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        for (ItemEntity drop : event.getDrops()) {
            // Writes back a copy without BOUND, so the dropped gauntlet can be picked up and
            // tossed freely.
            if (isBound(drop.getItem())) {
                ItemStack stack = drop.getItem().copy();
                stack.remove(ModComponents.BOUND.get());
                drop.setItem(stack);
            }
        }
    }

    /** Clears the binding on gauntlets kept through death; returning from the End keeps it. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Returning from the End keeps the inventory and the binding. Any other respawn strips the
        // binding from whatever survived death.
        if (event.isEndConquered()) return;
        Inventory inventory = event.getEntity().getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (isBound(inventory.getItem(i))) {
                inventory.getItem(i).remove(ModComponents.BOUND.get());
            }
        }
    }

    /** Ticks it takes to gather the complete power. */
    public static final int CHARGE_TICKS = 100;

    /** Registers the charged Infinity abilities (snap / destroy / reverse). */
    public static void register() {
        for (GemAbility ability : List.of(GemAbility.SNAP, GemAbility.DESTROY_STONES,
                GemAbility.REVERSE_SNAP)) {
            com.melravex.ability.ServerAbilities.register(ability,
                    new com.melravex.ability.AbilityHandler() {
                @Override
                public boolean press(net.minecraft.server.level.ServerPlayer player) {
                    // The press only starts the charge. The tick loop releases the power
                    // when the charge is complete and starts the cooldown at that moment.
                    if (CHARGING.containsKey(player.getUUID())) return false;
                    // The start is the server tick count, the same clock the tick loop reads.
                    CHARGING.put(player.getUUID(), new Charge(ability, player.server.getTickCount()));
                    net.minecraft.server.level.ServerLevel lvl = player.serverLevel();
                    lvl.playSound(null, player.getX(), player.getY(), player.getZ(),
                            net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT,
                            net.minecraft.sounds.SoundSource.PLAYERS, 2.0F, 0.5F);
                    lvl.playSound(null, player.getX(), player.getY(), player.getZ(),
                            net.minecraft.sounds.SoundEvents.WARDEN_SONIC_CHARGE,
                            net.minecraft.sounds.SoundSource.PLAYERS, 1.5F, 0.6F);
                    return false;
                }

                @Override
                public int state(net.minecraft.server.level.ServerPlayer player) {
                    Charge c = CHARGING.get(player.getUUID());
                    // Returns 1 only for the ability that is actually charging, and 0 for the
                    // other two.
                    return c != null && c.ability() == ability ? 1 : 0;
                }
            });
        }
        // Any running charge reports 33 to PlayerFx, otherwise 0.
        com.melravex.ability.PlayerFx.addSource(p ->
                CHARGING.containsKey(p.getUUID()) ? 33 : 0);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Skips the player lookups entirely while nobody is charging.
        if (CHARGING.isEmpty()) return;
        MinecraftServer server = event.getServer();
        int now = server.getTickCount();

        // Iterates over a copy because entries are removed inside the loop, and removing them
        // while walking the live entry set would throw ConcurrentModificationException.
        for (var entry : new ArrayList<>(CHARGING.entrySet())) {
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            Charge charge = entry.getValue();
            // A player who is offline or dead, or who no longer has all six stones, loses the
            // charge with no release and no cooldown.
            if (player == null || !player.isAlive() || !Stones.allSix(player)) {
                CHARGING.remove(entry.getKey());
                continue;
            }
            // Age counts server ticks. A press at tick 1000 fires on the first tick where now is
            // 1100 or more.
            int age = now - charge.startTick();
            chargeEffects(player, age);
            if (age >= CHARGE_TICKS) {
                // Removed before the power fires, so state() already reads 0 and a fresh press is
                // accepted.
                CHARGING.remove(entry.getKey());
                if (charge.ability() == GemAbility.SNAP) {
                    snap(player);
                } else if (charge.ability() == GemAbility.REVERSE_SNAP) {
                    reverseSnap(player);
                } else {
                    destroyStones(player);
                }
                // The cooldown runs from the release, not the press: an interrupted
                // charge costs none.
                com.melravex.ability.ServerAbilities.startCooldown(player, charge.ability());
            }
        }
    }

    /** Colour-cycling motes at the hand and a rising beacon hum while the gauntlet gathers the power. */
    private static void chargeEffects(ServerPlayer player, int age) {
        ServerLevel level = player.serverLevel();
        // Runs every 4 ticks. Hue advances 0.02 per tick and wraps every 50 ticks, e.g. age 20
        // gives hue 0.4.
        if (age % 4 == 0) {
            int rgb = Mth.hsvToRgb((age * 0.02f) % 1.0f, 0.6f, 1.0f);
            // Unpacks 0xRRGGBB into channels from 0 to 1.
            org.joml.Vector3f part = new org.joml.Vector3f(((rgb >> 16) & 0xFF) / 255.0f,
                    ((rgb >> 8) & 0xFF) / 255.0f, (rgb & 0xFF) / 255.0f);
            // A point 0.9 blocks ahead of the eyes and 0.35 below them, near the hand.
            Vec3 hand = player.getEyePosition().add(player.getLookAngle().scale(0.9))
                    .subtract(0, 0.35, 0);
            level.sendParticles(new DustParticleOptions(part, 1.0f), hand.x, hand.y, hand.z, 6,
                    0.25, 0.25, 0.25, 0.0);
        }
        // Once a second. Pitch rises from 0.6 at age 0 to 1.6 at age 100.
        if (age % 20 == 0) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 2.0F, 0.6f + age / (float) CHARGE_TICKS);
        }
    }

    /** Snap: turns half of all living things (except the snapper) to dust. */
    private static void snap(ServerPlayer player) {
        com.melravex.world.ModAdvancements.award(player, "perfectly_balanced");
        MinecraftServer server = player.server;
        List<LivingEntity> living = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                // Spared: the snapper, armor stands, NPCs, creative and spectator players, and
                // anything already dead.
                if (entity instanceof LivingEntity creature && creature.isAlive()
                        && creature != player && !(creature instanceof ArmorStand)
                        && !(creature instanceof com.melravex.npc.NpcEntity)  // NPCs are immune too
                        && (!(creature instanceof Player p) || (!p.isCreative() && !p.isSpectator()))) {
                    living.add(creature);
                }
            }
        }
        // Seeded from the player's random source so the chosen half differs from snap to snap.
        Collections.shuffle(living, new Random(player.getRandom().nextLong()));
        // Integer division rounds down: 7 candidates give 3 victims, and a lone candidate gives
        // none.
        int victims = living.size() / 2;
        for (int i = 0; i < victims; i++) {
            Dust.start(living.get(i), player.server.getTickCount());
        }
        // Played at each online player's own position so everyone hears it wherever they stand.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.serverLevel().playSound(null, p.getX(), p.getY(), p.getZ(),
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.MASTER, 0.6F, 1.8F);
        }
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.melravex.snap", player.getDisplayName())
                        .withStyle(ChatFormatting.GOLD), false);
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 1.6F);
        // The snap burns the gauntlet.
        ItemStack gauntlet = Stones.gauntlet(player);
        // Nothing is burned when Stones.gauntlet returns an empty stack.
        if (!gauntlet.isEmpty()) gauntlet.set(ModComponents.BURNED.get(), true);
    }

    /** Reverse Snap: return every soul in the soul realm. */
    private static void reverseSnap(ServerPlayer player) {
        com.melravex.world.ModAdvancements.award(player, "i_think_it_worked");
        int returned = SoulRealm.returnAll(player.server);
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0F, 1.4F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 2.0F, 0.6F);
        player.server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.melravex.reverse_snap", player.getDisplayName(), returned)
                        .withStyle(ChatFormatting.GOLD), false);
    }

    /** Destroy Stones: every stone in the gauntlet is destroyed and the gauntlet burned. */
    private static void destroyStones(ServerPlayer player) {
        com.melravex.world.ModAdvancements.award(player, "reduced_to_atoms");
        ItemStack gauntlet = Stones.gauntlet(player);
        // The advancement above is awarded even when no gauntlet is found and nothing else
        // happens.
        if (gauntlet.isEmpty()) return;
        for (GemType type : GemType.values()) {
            // Only stones actually set in the gauntlet are reported destroyed.
            if (GauntletData.hasGem(gauntlet, type)) StoneTracker.destroyed(player.serverLevel(), type);
        }
        gauntlet.set(ModComponents.GEM_SLOTS.get(), ItemContainerContents.EMPTY);
        gauntlet.set(ModComponents.BURNED.get(), true);
        // The emptied gauntlet stays bound to its bearer.
        gauntlet.set(ModComponents.BOUND.get(), true);
        // Identity check: true only when the offhand holds this very stack. The gauntlet then
        // moves to the main hand and the former main-hand item moves to the offhand.
        if (player.getOffhandItem() == gauntlet) {
            // Copied before the main hand is overwritten.
            ItemStack main = player.getMainHandItem().copy();
            player.setItemInHand(InteractionHand.MAIN_HAND, gauntlet.copy());
            player.setItemInHand(InteractionHand.OFF_HAND, main);
        }

        ServerLevel level = player.serverLevel();
        Vec3 hand = player.getEyePosition().add(player.getLookAngle().scale(0.9))
                .subtract(0, 0.35, 0);
        // Reads the first six GemType constants, so GemType must declare at least six.
        for (int i = 0; i < 6; i++) {
            int color = GemType.values()[i].color();
            org.joml.Vector3f part = new org.joml.Vector3f(((color >> 16) & 0xFF) / 255.0f,
                    ((color >> 8) & 0xFF) / 255.0f,
                    (color & 0xFF) / 255.0f);
            level.sendParticles(new DustParticleOptions(part, 2.0f),
                    hand.x, hand.y, hand.z, 40, 0.8, 0.8, 0.8, 0.0);
        }
        level.sendParticles(ParticleTypes.FLASH, hand.x, hand.y, hand.z, 1, 0, 0, 0, 0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 2.0F, 0.5F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5F, 0.8F);
        player.displayClientMessage(Component.translatable("message.melravex.destroy_stones"), true);
    }

    /** A charge ends when its player logs out. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The tick loop also drops charges for players it cannot find; this removes the charge at
        // once.
        CHARGING.remove(event.getEntity().getUUID());
    }
}
