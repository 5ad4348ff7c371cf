package com.melravex.vormir;

import com.melravex.MelravexMod;
import com.melravex.gauntlet.GauntletItem;
import com.melravex.gauntlet.GemType;
import com.melravex.power.ModDamage;
import com.melravex.power.SoulRealm;
import com.melravex.registry.ModItems;
import com.melravex.world.StoneTracker;
import com.melravex.world.realm.VormirRealm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The Vormir sacrifice: when a player, or a bonded tame wolf, cat or horse, dies in the chasm
 * while a survivor stands in the arches, that survivor is taken to the soul realm and given the
 * Soul Stone. The rite is closed while the Soul Stone exists in the world or anyone carries it.
 */
@EventBusSubscriber(modid = "melravex")
public final class SacrificeRitual {
    private SacrificeRitual() {}

    /** Ticks between an accepted sacrifice and the survivor being taken to the soul realm. */
    private static final int RETURN_TICKS = 100;
    /** Survivor -> ticks left before they are taken to the soul realm. */
    private static final Map<UUID, Integer> DEPARTING = new HashMap<>();

    private static final int WATCH_TICKS = 100;

    /** Survivor -> ticks left before being sent home; negative while the stone is not yet picked up. */
    private static final Map<UUID, Integer> PENDING = new HashMap<>();

    /** The rite is closed while a survivor is departing, or the Soul Stone exists in the world or any online player carries it. */
    public static boolean lockedOut(MinecraftServer server) {
        if (!DEPARTING.isEmpty())
            return true;
        if (StoneTracker.exists(server.overworld(), GemType.SOUL))
            return true;
        // Only online players' inventories are checked.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (carriesSoulStone(p))
                return true;
        }
        return false;
    }

    private static boolean carriesSoulStone(net.minecraft.world.entity.player.Player p) {
        net.minecraft.world.entity.player.Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            var stack = inv.getItem(i);
            if (stack.is(ModItems.SOUL_STONE.get()))
                return true;
            // A gauntlet holding the Soul gem counts the same as a loose stone.
            if (stack.getItem() instanceof GauntletItem && com.melravex.gauntlet.GauntletData.hasGem(stack, GemType.SOUL))
                return true;
        }
        return false;
    }

    /** True for the Vormir dimension. */
    public static boolean isVormir(Level level) {
        return level.dimension().location().equals(MelravexMod.id("vormir"));
    }

    /** Runs the chasm each tick on Vormir: falling pets, waiting survivors and the death zone. */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isVormir(level))
            return;
        // Falling pets are ordered to sit before the death zone is swept in the same tick.
        commitFallingPets(level);
        catchWatchers(level);
        // Every living thing in the death zone dies, except spectators, creative players
        // and players already chosen as survivors.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, VormirRealm.deathZone(),
                e -> e.isAlive() && !(e instanceof Player p && (p.isSpectator() || p.isCreative()
                        || DEPARTING.containsKey(p.getUUID()) || PENDING.containsKey(p.getUUID()))))) {
            // Survivor lookup passes tell=false because the hurt in kill fires LivingDeathEvent,
            // and onDeath then looks up the survivor again with tell=true and does the accepting.
            // This keeps the weak-bond message to one per death. A victim still dies when the rite
            // is locked out or no survivor exists, only with uncredited damage.
            ServerPlayer survivor = lockedOut(level.getServer()) ? null : survivorFor(level, victim, false);
            kill(level, victim, survivor);
        }
    }

    /**
     * A death in or just around the death zone counts as a sacrifice when a survivor is found
     * and the rite is not locked out. A sacrificed player loses everything they carry.
     */
    @SubscribeEvent
    public static void onDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Chosen survivors are never sacrifices themselves, which matches the exemption in the
        // tick loop.
        if (DEPARTING.containsKey(victim.getUUID()) || PENDING.containsKey(victim.getUUID()))
            return;
        if (!(victim.level() instanceof ServerLevel level) || !isVormir(level))
            return;
        // The zone is widened by 0.5 sideways and 1.5 vertically, so a death just past its edge,
        // or above it, still counts.
        if (!VormirRealm.deathZone().inflate(0.5, 1.5, 0.5).contains(victim.position()))
            return;
        if (lockedOut(level.getServer()))
            return;

        ServerPlayer survivor = survivorFor(level, victim, true);
        // A player already departing or waiting in the soul realm cannot be chosen for a second
        // sacrifice.
        if (survivor == null || PENDING.containsKey(survivor.getUUID())
                || DEPARTING.containsKey(survivor.getUUID()))
            return;

        if (victim instanceof ServerPlayer sacrificed)
            strip(sacrificed);
        accept(level, survivor, victim);
    }

    /** The player in the arches who gains from this death: the nearest one for a player victim,
     *  the owner for a tame wolf, cat or horse whose bond is old enough (or if the owner is creative). */
    private static ServerPlayer survivorFor(ServerLevel level, LivingEntity victim, boolean tell) {
        List<ServerPlayer> above = level.getEntitiesOfClass(ServerPlayer.class, VormirRealm.arches(),
                p -> p.isAlive() && !p.isSpectator() && p != victim);
        if (above.isEmpty())
            return null;

        // For a player victim, the nearest player in the arches is chosen, with no ownership
        // needed.
        if (victim instanceof ServerPlayer)
            return above.stream()
                    .min(java.util.Comparator.comparingDouble(p -> p.distanceToSqr(victim)))
                    .orElse(null);

        UUID owner = null;
        if ((victim instanceof Wolf || victim instanceof Cat)
                && victim instanceof net.minecraft.world.entity.TamableAnimal pet && pet.isTame())
            owner = pet.getOwnerUUID();
        else if (victim instanceof net.minecraft.world.entity.animal.horse.AbstractHorse horse && horse.isTamed())
            owner = horse.getOwnerUUID();

        if (owner == null)
            return null;
        for (ServerPlayer p : above) {
            if (p.getUUID().equals(owner)) {
                // Creative owners skip the bond age requirement.
                if (p.isCreative() || com.melravex.vormir.PetBond.bonded(victim))
                    return p;
                // The bond is still too young; when asked, tell the owner how many days remain.
                if (tell) {
                    // Rounds up to whole 24000-tick days: 1 tick left gives 1 day, 24000 gives 1,
                    // and 24001 gives 2.
                    long days = (com.melravex.vormir.PetBond.remaining(victim) + 23_999L) / 24_000L;
                    p.sendSystemMessage(net.minecraft.network.chat.Component
                            .translatable("message.melravex.vormir.bond_weak", victim.getDisplayName(), days)
                            .withStyle(net.minecraft.ChatFormatting.DARK_RED));
                }
                // Once the owner is found with too young a bond, no other player in the arches
                // gains from this pet.
                return null;
            }
        }
        return null;
    }

    /** Nothing of the living world rides with the dead: no gear, no experience, no bed. */
    private static void strip(ServerPlayer player) {
        player.getInventory().clearContent();
        // clearContent does not cover the stack held on the cursor, so it is cleared separately.
        player.containerMenu.setCarried(ItemStack.EMPTY);
        player.setExperienceLevels(0);
        player.setExperiencePoints(0);
        // totalExperience is a separate field and is zeroed as well.
        player.totalExperience = 0;
        // A null position clears the bed or anchor, so the player respawns at world spawn.
        player.setRespawnPosition(net.minecraft.world.level.Level.OVERWORLD, null, 0f, false, false);
    }

    /**
     * Kills the victim with sacrifice damage, credited to the survivor when there is one.
     */
    private static void kill(ServerLevel level, LivingEntity victim, Entity survivor) {
        net.minecraft.world.damagesource.DamageSource source = survivor != null
                ? ModDamage.source(level, ModDamage.SACRIFICE, null, survivor)
                : ModDamage.source(level, ModDamage.SACRIFICE);

        // Clearing hurt cooldown and absorption keeps the hit from being ignored or soaked.
        victim.invulnerableTime = 0;
        victim.setAbsorptionAmount(0f);
        // The damage far exceeds max health: 20 max health gives 1080.
        victim.hurt(source, victim.getMaxHealth() * 4f + 1000f);

        // Force the kill if the damage did not finish it.
        if (victim.isAlive() && !victim.isRemoved())
            victim.kill();
    }

    /** Tamed pets falling through the chasm are ordered to sit. */
    private static void commitFallingPets(ServerLevel level) {
        net.minecraft.world.phys.AABB chasm = new net.minecraft.world.phys.AABB(
                -40, 69.0, -60, 40, 147.0, -10);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, chasm,
                e -> e.isAlive()
                        && ((e instanceof net.minecraft.world.entity.TamableAnimal tamable && tamable.isTame())
                        || (e instanceof net.minecraft.world.entity.animal.horse.AbstractHorse horse && horse.isTamed()))
                        && !e.onGround() && e.getDeltaMovement().y < -0.1)) {
            // Tame horses match the filter but are not ordered to sit.
            if (e instanceof net.minecraft.world.entity.TamableAnimal pet && !pet.isOrderedToSit()) {
                pet.setOrderedToSit(true);
                pet.setInSittingPose(true);
                pet.getNavigation().stop();
            }
        }
    }

    /** Marks the sacrifice with a light pillar and sounds, tells the survivor, starts their
     *  departure countdown and seals the chasm. */
    private static void accept(ServerLevel level, ServerPlayer survivor, LivingEntity victim) {
        Vec3 at = victim.position();

        level.addFreshEntity(LightPillarEntity.create(level,
                new Vec3(at.x, 67.0, at.z), 0xFFA040));
        level.playSound(null, at.x, at.y, at.z, SoundEvents.BEACON_ACTIVATE, SoundSource.AMBIENT, 6f, 0.5f);
        level.playSound(null, survivor.getX(), survivor.getY(), survivor.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.AMBIENT, 2f, 0.6f);
        survivor.sendSystemMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.vormir.accepted", victim.getDisplayName())
                .withStyle(net.minecraft.ChatFormatting.GOLD));

        // The entry also exempts the survivor from the death zone and from being sacrificed until
        // they leave.
        DEPARTING.put(survivor.getUUID(), RETURN_TICKS);
        // The chasm is sealed as soon as a sacrifice is accepted.
        seal(level, true);
    }

    /** Places ({@code on}) or removes barrier blocks over the chasm. */
    public static void seal(ServerLevel level, boolean on) {
        net.minecraft.world.level.block.state.BlockState barrier = net.minecraft.world.level.block.Blocks.BARRIER.defaultBlockState();
        net.minecraft.world.level.block.state.BlockState air = net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        int base = 150;
        for (int x = -24; x <= 24; x++) {
            for (int z = -26; z < -10; z++) {
                if (!VormirRealm.inChasm(x, z))
                    continue;
                // Rows z = -26 and -25 are outside the floor and only get the upper wall layers.
                boolean floor = z >= -24;
                for (int y = base; y <= base + 3; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // The bottom layer covers the floor part; the layers above wall off the
                    // rest and the open edges.
                    boolean want = y == base ? floor : (!floor || edge(x, z));
                    var now = level.getBlockState(pos);
                    // Barriers only fill air, so existing blocks are never replaced. Removal
                    // clears every barrier in these columns, whoever placed it. Flag 2 sends the
                    // change to clients.
                    if (on && want && now.isAir())
                        level.setBlock(pos, barrier, 2);
                    else if (!on && now.is(net.minecraft.world.level.block.Blocks.BARRIER))
                        level.setBlock(pos, air, 2);
                }
            }
        }
    }

    /** True if a neighbour outside the chasm lies below the seal height. */
    private static boolean edge(int x, int z) {
        // Only the +x, -x and -z neighbours are checked.
        for (int[] n : new int[][]{{1, 0}, {-1, 0}, {0, -1}}) {
            int nx = x + n[0], nz = z + n[1];
            // 150 is the same height as the seal base in seal.
            if (!VormirRealm.inChasm(nx, nz) && VormirRealm.height(nx, nz) < 150)
                return true;
        }
        return false;
    }

    /** Survivors who fall into the chasm or below the island are put back on the ledge. */
    private static void catchWatchers(ServerLevel level) {
        for (ServerPlayer p : level.players()) {
            if (!(DEPARTING.containsKey(p.getUUID()) || PENDING.containsKey(p.getUUID()))
                    || !p.isAlive() || p.getY() > 148.0)
                continue;
            // Outside the chasm columns, a survivor is caught only below y 70, under the island.
            if (!VormirRealm.inChasm(p.getBlockX(), p.getBlockZ()) && p.getY() > 70.0)
                continue;
            // Fall distance and motion are reset so the ledge landing deals no fall damage.
            // hurtMarked makes the server send the new motion to the client.
            p.fallDistance = 0;
            p.setDeltaMovement(Vec3.ZERO);
            p.teleportTo(0.5, 151.0, -4.5);
            p.hurtMarked = true;
        }
    }

    /** Sends the survivor to the soul realm, drops the Soul Stone in front of them and waits
     *  for them to pick it up. */
    private static void takeToSoul(ServerPlayer survivor) {
        survivor.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.vormir.taken").withStyle(net.minecraft.ChatFormatting.GOLD), true);
        SoulRealm.banish(survivor);
        // Nothing more if the survivor did not arrive in the soul realm.
        if (!SoulRealm.isSoulRealm(survivor.level())) return;

        var look = net.minecraft.world.phys.Vec3.directionFromRotation(0, survivor.getYRot());
        // The stone is dropped 2 blocks ahead along the player's yaw and 0.3 up.
        Vec3 drop = survivor.position().add(look.x * 2.0, 0.3, look.z * 2.0);
        com.melravex.item.HeavyItemEntity.dropNear(survivor.level(), drop,
                new ItemStack(ModItems.SOUL_STONE.get()));
        // -1 means waiting for pickup; onPlayerTick starts the 100-tick countdown home only once
        // the stone is carried.
        PENDING.put(survivor.getUUID(), -1);
    }

    /**
     * Counts down the departure to the soul realm, then, once the stone is picked up,
     * the return home.
     */
    @SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        Integer taken = DEPARTING.get(player.getUUID());
        if (taken != null) {
            // A survivor who dies while departing loses the trip and is not taken.
            if (!player.isAlive()) {
                DEPARTING.remove(player.getUUID());
                return;
            }
            // The countdown runs 100, 99, ..., 0, and the player is taken on the tick that sees 0,
            // which is the 101st tick after acceptance. DEPARTING is cleared before takeToSoul, so
            // a player is never in both maps.
            if (taken <= 0) {
                DEPARTING.remove(player.getUUID());
                takeToSoul(player);
            } else {
                DEPARTING.put(player.getUUID(), taken - 1);
            }
            return;
        }

        Integer left = PENDING.get(player.getUUID());
        if (left == null)
            return;

        // Waiting for the survivor to pick up the stone.
        if (left < 0) {
            // Once they hold it, start the countdown home.
            if (carriesSoulStone(player)) {
                PENDING.put(player.getUUID(), RETURN_TICKS);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.TOTEM_USE, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 0.6f);
            }
            return;
        }

        // Every 20 ticks shows the whole seconds left: 100 shows 5, 80 shows 4, and 0 shows 0 just
        // before sending home.
        if (left % 20 == 0)
            player.displayClientMessage(net.minecraft.network.chat.Component
                            .translatable("message.melravex.vormir.returning", left / 20)
                            .withStyle(net.minecraft.ChatFormatting.GOLD), true);
        if (left <= 0) {
            PENDING.remove(player.getUUID());
            sendHome(player);
        } else {
            PENDING.put(player.getUUID(), left - 1);
        }
    }

    private static void sendHome(ServerPlayer player) {
        MinecraftServer server = player.server;
        ServerLevel level = server.getLevel(player.getRespawnDimension());
        BlockPos pos = player.getRespawnPosition();
        // Without a respawn dimension or position, the player is sent to the overworld's shared
        // spawn.
        if (level == null || pos == null) {
            level = server.overworld();
            pos = level.getSharedSpawnPos();
        }
        ServerLevel dest = level;
        // Lands 0.6 above the bottom centre of the block.
        Vec3 at = Vec3.atBottomCenterOf(pos).add(0, 0.6, 0);
        com.melravex.power.SoulRealm.permitted(() ->
                player.teleportTo(dest, at.x, at.y, at.z, java.util.Set.of(), player.getYRot(), 0f));
        player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.vormir.home"), true);
    }
}
