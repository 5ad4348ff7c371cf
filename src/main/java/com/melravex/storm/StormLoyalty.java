package com.melravex.storm;

import com.melravex.network.StormBondPayload;
import com.melravex.registry.ModComponents;
import com.melravex.world.ModAdvancements;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The loyalty system: which player owns which weapon, whether the owner is
 * carrying it, and where it was last seen when they are not.
 *
 * "Is this stack a given bond" is answered by reading the stack itself,
 * while "where is my bonded weapon" is answered by {@link StormBondData}.
 */
@EventBusSubscriber(modid = "melravex")
public final class StormLoyalty {

    private StormLoyalty() {}

    /**
     * How close a found weapon must be for a recall to arc back from where
     * it was found.
     */
    public static final double NEAR = 64.0;

    /**
     * The bond id of each weapon the local player owns, as the server last
     * sent it.
     */
    public static final Map<Weapon, UUID> CLIENT_BONDS =
            new ConcurrentHashMap<>();

    /** The stack's bond, or null if it has none. */
    public static StormBond bondOf(ItemStack stack) {
        // Null when the stack has no bond component; callers treat null as unbound.
        return stack.get(ModComponents.BOND.get());
    }

    /** Whether {@code stack} carries the bond with this id. */
    public static boolean isBond(ItemStack stack, UUID bond) {
        StormBond b = bondOf(stack);
        return b != null && b.id().equals(bond);
    }

    // ---------------------------------------------------------------------
    // Ownership
    // ---------------------------------------------------------------------

    /**
     * The bond id {@code player} holds for {@code weapon}, if any: read from
     * the saved data on the server and from {@link #CLIENT_BONDS} on the
     * client.
     */
    public static UUID bondId(Player player, Weapon weapon) {
        // The client has no saved data, so it answers from whatever the last sync put in
        // CLIENT_BONDS.
        if (player.level().isClientSide) return CLIENT_BONDS.get(weapon);
        MinecraftServer server = player.getServer();
        // Without a server, as on a detached player, the answer is null, the same as owning
        // nothing.
        StormBondData.Entry entry = server == null ? null
                : StormBondData.get(server).get(weapon.key(player.getUUID()));
        return entry == null ? null : entry.id;
    }

    /** Whether the bond with this id is in the player's inventory or on their cursor. */
    public static boolean carries(Player player, UUID bond) {
        Inventory inv = player.getInventory();
        // Every inventory slot is checked, armour and offhand included, because the bond could sit
        // in any of them.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (isBond(inv.getItem(i), bond)) return true;
        }
        // The cursor stack counts as carried, so a weapon picked up in an open menu does not count
        // as away.
        return isBond(player.containerMenu.getCarried(), bond);
    }

    /**
     * Whether this player owns the weapon but is not carrying it. False for
     * players who do not own it.
     */
    public static boolean isAway(Player player, Weapon weapon) {
        UUID bond = bondId(player, weapon);
        return bond != null && !carries(player, bond);
    }

    // ---------------------------------------------------------------------
    // Binding and releasing
    // ---------------------------------------------------------------------

    /**
     * Binds an unbound stack to the player, unless they released it
     * themselves or already own this weapon.
     *
     * @return the stack's bond, or null when it stays unbound
     */
    public static StormBond bindIfNeeded(ItemStack stack, ServerPlayer player) {
        StormBond bound = bondOf(stack);
        // A stack that already has a bond is returned as it is, even when another player owns it.
        if (bound != null) return bound;
        // A stack this player released stays unbound for them.
        if (player.getUUID().equals(stack.get(ModComponents.RELEASED_BY.get()))) return null;
        Weapon weapon = Weapon.of(stack);

        // The player already has a bond for this weapon.
        if (StormBondData.get(player.server).get(weapon.key(player.getUUID())) != null) {
            // This runs every inventory tick while an unbound stack is held. Showing the message
            // only every 60 ticks (three seconds) keeps it from repeating each tick.
            if (player.tickCount % 60 == 0) {
                player.displayClientMessage(Component.translatable(
                        "message.melravex." + (weapon == Weapon.MJOLNIR ? "mjolnir" : "stormbreaker")
                                + ".already_bonded"),
                        true);
            }
            return null;
        }

        // Clear any release marker before binding.
        stack.remove(ModComponents.RELEASED_BY.get());
        // A fresh random id with generation 0. The last flag records whether this is the Mjolnir
        // variant.
        StormBond bond = new StormBond(player.getUUID(), player.getGameProfile().getName(),
                UUID.randomUUID(), 0, weapon == Weapon.MJOLNIR);
        stack.set(ModComponents.BOND.get(), bond);
        // The saved data gets the bond before the sync, so sync() reads the new id.
        StormBondData.get(player.server).bond(bond);
        sync(player);
        ModAdvancements.award(player, weapon == Weapon.MJOLNIR ? "worthy" : "bring_me_thanos");
        player.displayClientMessage(Component.translatable(
                weapon == Weapon.MJOLNIR ? "message.melravex.mjolnir.bonded"
                        : "message.melravex.stormbreaker.bonded"), true);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.35f, 1.6f);
        return bond;
    }

    /**
     * Shift-use: bind if unbound, release if bound by this player.
     */
    public static boolean toggleBond(ItemStack stack, ServerPlayer player) {
        StormBond bond = bondOf(stack);
        Weapon weapon = Weapon.of(stack);
        String name = weapon == Weapon.MJOLNIR ? "mjolnir" : "stormbreaker";

        if (bond != null) {
            if (!bond.owner().equals(player.getUUID())) {
                player.displayClientMessage(Component.translatable(
                        "message.melravex." + name + ".not_yours"), true);
                return false;
            }
            StormBondData.get(player.server).unbond(bond);
            stack.remove(ModComponents.BOND.get());
            stack.remove(ModComponents.CHARGED.get());
            // The release marker stops the next inventory tick from binding the stack straight
            // back to this player.
            stack.set(ModComponents.RELEASED_BY.get(), player.getUUID());
            sync(player);
            player.displayClientMessage(Component.translatable(
                    "message.melravex." + name + ".released"), true);
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.6f, 1.4f);
            return true;
        }
        // A deliberate shift-use clears the player's own release marker first; otherwise
        // bindIfNeeded would refuse to rebind.
        stack.remove(ModComponents.RELEASED_BY.get());
        return bindIfNeeded(stack, player) != null;
    }

    // ---------------------------------------------------------------------
    // Wielding
    // ---------------------------------------------------------------------

    /** Sends the player's current bond ids to their client. */
    public static void sync(ServerPlayer player) {
        // Either id may be null when that weapon is not owned, so both are sent as Optionals.
        PacketDistributor.sendToPlayer(player, new StormBondPayload(
                Optional.ofNullable(bondId(player, Weapon.STORMBREAKER)),
                Optional.ofNullable(bondId(player, Weapon.MJOLNIR))));
    }

    /**
     * The inventory tick: binds an unbound stack held by a player, empties a
     * stale bonded stack, and otherwise records where the bonded stack is.
     */
    public static void inventoryTick(ItemStack stack, ServerLevel level, Entity holder) {
        StormBond bond = bondOf(stack);
        if (bond == null) {
            // Only a holding player binds an unbound stack. Other holders leave it unbound.
            if (holder instanceof ServerPlayer player) bindIfNeeded(stack, player);
            return;
        }
        StormBondData data = StormBondData.get(level.getServer());
        if (data.isStale(bond)) {
            // Setting the count to 0 empties the stack in place; the item's inventoryTick checks
            // for this before going on.
            stack.setCount(0);
            return;
        }
        // Location is recorded once a second.
        if (holder.tickCount % 20 == 0) {
            // The holder's UUID is kept so a later recall can look the holder up again.
            data.seen(bond, level.dimension(), holder.blockPosition(),
                    StormBondData.Kind.PLAYER, holder.getUUID());
        }
    }

    /**
     * The ground tick. Returns true when the entity was discarded as a
     * stale copy.
     */
    public static boolean entityTick(ItemStack stack, ItemEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) return false;
        StormBond bond = bondOf(stack);
        if (bond == null) return false;
        StormBondData data = StormBondData.get(level.getServer());
        if (data.isStale(bond)) {
            // Returning true tells the item's ground tick the entity is gone, so it stops its own
            // update.
            entity.discard();
            return true;
        }
        if (entity.tickCount % 20 == 0) {
            data.seen(bond, level.dimension(), entity.blockPosition(),
                    StormBondData.Kind.ENTITY, entity.getUUID());
        }
        return false;
    }

    /** Stale copies are removed from any container the player opens. */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer player) purge(event.getContainer(), player);
    }

    /**
     * On close, stale copies are removed and any bonded weapon left in a
     * non-player container is recorded there.
     */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        purge(event.getContainer(), player);
        StormBondData data = StormBondData.get(player.server);
        for (Slot slot : event.getContainer().slots) {
            StormBond bond = bondOf(slot.getItem());
            // The player's own slots are skipped; inventoryTick already records weapons there as
            // held by the player.
            if (bond == null || slot.container == player.getInventory()) continue;
            // A block entity's position is used; any other container falls
            // back to the player's position.
            BlockPos at = slot.container instanceof BlockEntity be
                    ? be.getBlockPos() : player.blockPosition();
            // No holder UUID is kept for containers, so recall finds them by searching around this
            // position.
            data.seen(bond, player.level().dimension(), at, StormBondData.Kind.CONTAINER, null);
        }
    }

    /**
     * Replaces every stale bonded stack in the menu's slots with an empty stack. Slots from the
     * player's inventory are included.
     */
    private static void purge(AbstractContainerMenu menu, ServerPlayer player) {
        StormBondData data = StormBondData.get(player.server);
        for (Slot slot : menu.slots) {
            StormBond bond = bondOf(slot.getItem());
            if (bond != null && data.isStale(bond)) slot.set(ItemStack.EMPTY);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Fills the client's CLIENT_BONDS as soon as the player joins.
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    /** Thrown weapons still in flight are cleared when the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ThrownStormbreaker.clearAll();
    }

    // ---------------------------------------------------------------------
    // Recall
    // ---------------------------------------------------------------------

    private record Found(ItemStack stack, ServerLevel level, Vec3 pos) {}

    /**
     * Brings the player's bonded weapon back to them, wherever it is; a new
     * copy is made if it cannot be found.
     *
     * @return whether a recall actually began
     */
    public static boolean recall(ServerPlayer player, Weapon weapon) {
        StormBondData data = StormBondData.get(player.server);
        StormBondData.Entry entry = data.get(weapon.key(player.getUUID()));
        // Nothing to recall when the player owns no such weapon or already carries it.
        if (entry == null || carries(player, entry.id)) return false;

        // Already in flight in this level: just call it back.
        ThrownStormbreaker flying = ThrownStormbreaker.find(entry.id);
        if (flying != null && flying.level() == player.level()) {
            flying.recall();
            return true;
        }

        Found found;
        if (flying != null) {
            // In another level the thrown entity cannot fly to the player. Its stack is copied
            // before the entity is discarded, and it arcs in like any found weapon.
            found = new Found(flying.getItem().copy(), (ServerLevel) flying.level(), flying.position());
            flying.discard();
        } else {
            found = take(player, entry);
        }

        // If the weapon is found nowhere, a new stack is made with the stored id and generation,
        // so the bond survives the loss.
        ItemStack stack = found != null ? found.stack()
                : new ItemStack(weapon.item());
        if (found == null) {
            stack.set(ModComponents.BOND.get(),
                    new StormBond(player.getUUID(), player.getGameProfile().getName(),
                            entry.id, entry.generation, weapon == Weapon.MJOLNIR));
        }
        // The recalled stack gets the bond's next generation.
        StormBond bound = bondOf(stack);
        // On the take and new-stack paths the stack always has a bond here: take() only returns
        // stacks that passed isBond, and a new stack gets its bond just above.
        stack.set(ModComponents.BOND.get(),
                bound.withGeneration(data.nextGeneration(weapon.key(player.getUUID()))));
        stack.remove(ModComponents.CHARGED.get());

        // Arc back from where it was found when that is near; otherwise from
        // a random point above the player, with thunder.
        Vec3 from;
        // The found spot only counts when it is in the player's level and within NEAR, 64 blocks.
        if (found != null && found.level() == player.serverLevel()
                && found.pos().distanceTo(player.position()) <= NEAR) {
            from = found.pos();
        } else {
            float angle = player.getRandom().nextFloat() * Mth.TWO_PI;
            // A point 9 blocks out horizontally and 10 up. For example, angle 0 gives the player's
            // position plus (9, 10, 0).
            from = player.position().add(Mth.cos(angle) * 9.0, 10.0, Mth.sin(angle) * 9.0);
            player.serverLevel().playSound(null, from.x, from.y, from.z,
                    SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.6f, 1.4f);
        }
        ThrownStormbreaker.returning(player, stack, from);
        return true;
    }

    /**
     * Takes the bonded weapon from where the entry last recorded it, or
     * failing that from near the player.
     */
    private static Found take(ServerPlayer player, StormBondData.Entry entry) {
        UUID bond = entry.id;
        // Null when the recorded dimension is not loaded on this server; the search then moves
        // straight to the area around the player.
        ServerLevel known = player.server.getLevel(entry.dimension);
        if (known != null) {
            // Arrow cases do not fall through. A case that finds nothing leaves the switch and
            // goes on to the search near the player.
            switch (entry.kind) {
                case ENTITY -> {
                    // The recorded item entity, if it still holds the weapon.
                    Entity e = entry.holder == null ? null : known.getEntity(entry.holder);
                    if (e instanceof ItemEntity item && isBond(item.getItem(), bond)) {
                        return lift(item);
                    }
                }
                case PLAYER -> {
                    // Take it from the recorded holder's inventory.
                    ServerPlayer other = entry.holder == null ? null
                            : player.server.getPlayerList().getPlayer(entry.holder);
                    // Only another online player is searched; the recaller's own inventory was
                    // ruled out by carries().
                    if (other != null && other != player) {
                        Inventory inv = other.getInventory();
                        for (int i = 0; i < inv.getContainerSize(); i++) {
                            if (isBond(inv.getItem(i), bond)) {
                                // The stack is taken out of the other player's inventory, and the
                                // arc starts at their eyes in their level.
                                ItemStack copy = inv.removeItemNoUpdate(i);
                                return new Found(copy, other.serverLevel(), other.getEyePosition());
                            }
                        }
                    }
                }
                case CONTAINER -> {
                    // Containers within 8 blocks of the recorded position are searched.
                    Found in = searchContainers(known, entry.pos, 8, bond);
                    if (in != null) return in;
                }
                default -> { }
            }
        }
        // Not where it was recorded: look for it near the player.
        for (ItemEntity item : player.serverLevel().getEntitiesOfClass(ItemEntity.class,
                player.getBoundingBox().inflate(64.0), e -> isBond(e.getItem(), bond))) {
            return lift(item);
        }
        // As a last step, containers within 12 blocks of the player. Null here makes recall create
        // a new copy.
        return searchContainers(player.serverLevel(), player.blockPosition(), 12, bond);
    }

    /**
     * The stack is copied before the entity is discarded, and the start point is raised 0.6 blocks
     * above the entity.
     */
    private static Found lift(ItemEntity item) {
        ItemStack copy = item.getItem().copy();
        Found found = new Found(copy, (ServerLevel) item.level(), item.position().add(0, 0.6, 0));
        item.discard();
        return found;
    }

    private static Found searchContainers(ServerLevel level, BlockPos around, int radius, UUID bond) {
        // Shifting right by 4 turns block coordinates into chunk coordinates and floors negative
        // values. For example, x = 100 with radius 12 spans blocks 88 to 112, which is chunks 5 to
        // 7.
        for (int cx = (around.getX() - radius) >> 4; cx <= (around.getX() + radius) >> 4; cx++) {
            for (int cz = (around.getZ() - radius) >> 4; cz <= (around.getZ() + radius) >> 4; cz++) {
                // Every chunk in the square is fetched, which can load chunks that are not loaded
                // yet.
                LevelChunk chunk = level.getChunk(cx, cz);
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof Container container)
                            || !be.getBlockPos().closerThan(around, radius)) continue;
                    for (int i = 0; i < container.getContainerSize(); i++) {
                        if (isBond(container.getItem(i), bond)) {
                            ItemStack copy = container.removeItemNoUpdate(i);
                            // Marks the block entity changed so the removal is saved with the
                            // chunk.
                            container.setChanged();
                            return new Found(copy, level,
                                    Vec3.atCenterOf(be.getBlockPos()).add(0, 0.8, 0));
                        }
                    }
                }
            }
        }
        return null;
    }
}
