/*
 * Turns a right-click with the Tesseract on reinforced deepslate into a portal sheet, then handles
 * the trips through it. onUse flood-fills the connected deepslate frame, takes its bounding box
 * and picks a plane. It flood-fills the air in that plane and fills it with portal blocks,
 * recording the sheet's centre and normal in the ArtifactRegistry under PORTAL. enter sends a
 * player to knowhere, spawning a return rift recorded under AWAY on the first trip. returned,
 * close and exitFrom read and clear those same registry entries, and a shared in-memory COOLDOWN
 * map keyed by player UUID spaces out entries.
 */
package com.melravex.tesseract;

import com.melravex.container.ContainerItem;
import com.melravex.container.ContainerKind;
import com.melravex.power.SoulRealm;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;
import com.melravex.rift.RiftEntity;
import com.melravex.world.ArtifactRegistry;
import com.melravex.world.TeleportLock;
import com.melravex.world.realm.Realm;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking reinforced deepslate in an Ancient City (or the deep dark) with the Tesseract
 * fills the air inside the surrounding reinforced-deepslate frame with a sheet of portal blocks.
 * Entering the sheet takes the player to knowhere, where a rift leads back to where they stepped in.
 */
@EventBusSubscriber(modid = "melravex")
public final class TesseractPortal {
    private TesseractPortal() {}

    /**
     * Half-width of the cube, centred on the clicked block, that both the frame search and close
     * scan: 22 gives a 45-block span per axis.
     */
    private static final int SEARCH = 22;
    /**
     * Soft cap on frame blocks found; it is checked once per polled block, so the set can
     * overshoot by up to 26.
     */
    private static final int MAX_BLOCKS = 4000;
    /**
     * Largest air sheet accepted; a bigger fill counts as leaking.
     */
    private static final int MAX_FILL = 3000;

    /**
     * ArtifactRegistry keys: PORTAL holds the sheet's centre and normal, and AWAY marks that a
     * return rift exists in knowhere.
     */
    private static final String PORTAL = "tesseract_portal";
    private static final String AWAY = "tesseract_away";

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock event) {
        ItemStack held = event.getItemStack();
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(held.getItem() instanceof ContainerItem container)
                || container.kind() != ContainerKind.TESSERACT
                || !level.getBlockState(event.getPos()).is(Blocks.REINFORCED_DEEPSLATE)) return;

        // Cancelled before the location checks, so every Tesseract click on reinforced deepslate
        // is consumed, even one that then fails.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        BlockPos clicked = event.getPos();
        // Counts as a city if any Ancient City piece covers the clicked block, or if the block
        // lies in the deep dark biome.
        boolean ancientCity = level.structureManager()
                        .getStructureWithPieceAt(clicked, s -> s.is(BuiltinStructures.ANCIENT_CITY))
                        .isValid()
                || level.getBiome(clicked).is(Biomes.DEEP_DARK);
        if (!ancientCity) {
            player.displayClientMessage(Component.translatable("message.melravex.tesseract.not_city"), true);
            return;
        }
        // Returns without a message when the knowhere dimension is not loaded on this server.
        if (level.getServer().getLevel(Realm.key("knowhere")) == null) return;

        // Flood the connected reinforced-deepslate mass around the clicked block, within SEARCH of it.
        Set<BlockPos> block = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(clicked);
        block.add(clicked);
        // Breadth-first search over all 26 neighbours (the 3x3x3 cube around each block), so
        // diagonally touching deepslate joins the frame.
        while (!queue.isEmpty() && block.size() < MAX_BLOCKS) {
            BlockPos at = queue.poll();
            for (BlockPos next : BlockPos.betweenClosed(
                    at.offset(-1, -1, -1), at.offset(1, 1, 1))) {
                if (Math.abs(next.getX() - clicked.getX()) > SEARCH
                        || Math.abs(next.getY() - clicked.getY()) > SEARCH
                        || Math.abs(next.getZ() - clicked.getZ()) > SEARCH) continue;
                if (block.contains(next)) continue;
                if (!level.getBlockState(next).is(Blocks.REINFORCED_DEEPSLATE)) continue;
                // betweenClosed yields a reused mutable position, so it must be made immutable
                // before it is stored.
                BlockPos copy = next.immutable();
                block.add(copy);
                queue.add(copy);
            }
        }
        // The bounding box of the found frame; block always holds at least the clicked block, so
        // these never stay at their sentinels.
        int minX = Integer.MAX_VALUE, minY = minX, minZ = minX;
        int maxX = Integer.MIN_VALUE, maxY = maxX, maxZ = maxX;
        for (BlockPos pos : block) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxY = Math.max(maxY, pos.getY());
            maxZ = Math.max(maxZ, pos.getZ());
        }

        // The sheet's normal lies along the frame's shorter horizontal extent; look for air on the
        // frame's midplane, searching outward from its vertical centre.
        boolean zFacing = (maxX - minX) < (maxZ - minZ);
        Direction.Axis portalAxis = zFacing ? Direction.Axis.Z : Direction.Axis.X;
        int mid = zFacing ? (minX + maxX) / 2 : (minZ + maxZ) / 2;
        BlockPos openAir = null;
        int centreY = (minY + maxY) / 2;
        int centreAcross = zFacing ? (minZ + maxZ) / 2 : (minX + maxX) / 2;
        // Probes the centre column alternately up and down. With y 10..16, centreY is 13 and the
        // probes run 13, 13, 14, 12, 15, 11, 16, 10; the first air block wins.
        for (int r = 0; r <= (maxY - minY) / 2 && openAir == null; r++) {
            for (int sign : new int[]{1, -1}) {
                BlockPos probe = zFacing
                        ? new BlockPos(mid, centreY + sign * r, centreAcross)
                        : new BlockPos(centreAcross, centreY + sign * r, mid);
                if (level.getBlockState(probe).isAir()) {
                    openAir = probe;
                    break;
                }
            }
        }
        if (openAir == null) {
            player.displayClientMessage(Component.translatable("message.melravex.tesseract.no_opening"), true);
            return;
        }

        // Flood the air in that plane, bounded by the frame's box.
        Set<BlockPos> opening = new HashSet<>();
        queue.clear();
        queue.add(openAir);
        opening.add(openAir);
        boolean open = false;
        // Any air neighbour outside the frame's box marks the opening as not enclosed, but the
        // fill keeps going until the queue empties or MAX_FILL is passed.
        while (!queue.isEmpty()) {
            BlockPos at = queue.poll();
            for (Direction side : Direction.values()) {
                Direction.Axis nearClicked = zFacing ? Direction.Axis.X : Direction.Axis.Z;
                // Skipping the normal axis keeps the fill on the single midplane, so the box check
                // only needs Y and the across coordinate.
                if (side.getAxis() == nearClicked) continue; // stay within the sheet's plane
                BlockPos next = at.relative(side);
                if (opening.contains(next) || !level.getBlockState(next).isAir()) continue;
                int coord = zFacing ? next.getZ() : next.getX();
                boolean within = next.getY() >= minY && next.getY() <= maxY
                        && coord >= (zFacing ? minZ : minX) && coord <= (zFacing ? maxZ : maxX);
                if (within) {
                    opening.add(next);
                    queue.add(next);
                } else {
                    open = true; // leaked out of the frame's box
                }
            }
            if (opening.size() > MAX_FILL) { open = true; break; }
        }
        if (open) {
            player.displayClientMessage(Component.translatable("message.melravex.tesseract.no_opening"), true);
            return;
        }

        BlockState sheet = ModBlocks.TESSERACT_PORTAL.get().defaultBlockState()
                .setValue(TesseractPortalBlock.AXIS, portalAxis);
        for (BlockPos pos : opening) {
            // Flag 2 sends the change to clients, and 16 skips neighbour shape updates, so the new
            // sheet does not trigger updates in the frame around it.
            level.setBlock(pos, sheet, 2 | 16);
        }

        Vec3 centre = Vec3.atCenterOf(openAir);
        double cx = 0, cy = 0, cz = 0;
        for (BlockPos pos : opening) {
            cx += pos.getX() + 0.5;
            cy += pos.getY() + 0.5;
            cz += pos.getZ() + 0.5;
        }
        // The stored position is the mean of the sheet block centres. BlockPos.containing floors
        // it, so a sheet spanning z 1..3 is recorded at z 2.
        centre = new Vec3(cx / opening.size(), cy / opening.size(), cz / opening.size());

        // Remember the opening and its normal axis.
        ArtifactRegistry registry = ArtifactRegistry.get(level);
        registry.placed(PORTAL, level.dimension(), BlockPos.containing(centre));
        // The string names the normal: "x" when the sheet faces along X. exitFrom steps off along
        // this axis.
        registry.entry(PORTAL).holder = zFacing ? "x" : "z";
        registry.setDirty();

        level.playSound(null, centre.x, centre.y, centre.z,
                SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 2.0F, 1.2F);
        level.playSound(null, centre.x, centre.y, centre.z,
                SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 2.0F, 1.5F);
        player.displayClientMessage(Component.translatable("message.melravex.tesseract.opened")
                .withStyle(ChatFormatting.AQUA), true);
    }

    private static final Map<UUID, Long> COOLDOWN = new HashMap<>();

    /**
     * Sends the player to knowhere. On the first trip a rift is spawned there that carries the
     * player back to the exact spot they stepped in.
     */
    static void enter(ServerPlayer player) {
        ServerLevel overworld = player.serverLevel();
        // Cooldown times are game ticks; 60 ticks is three seconds at the normal 20 ticks per
        // second.
        long now = overworld.getGameTime();
        Long cooled = COOLDOWN.get(player.getUUID());
        if (cooled != null && now < cooled) return;
        if (TeleportLock.locked(player)) return;
        ServerLevel knowhere = overworld.getServer().getLevel(Realm.key("knowhere"));
        if (knowhere == null) return;
        COOLDOWN.put(player.getUUID(), now + 60);

        // The rift stands six blocks east of knowhere's landing point, and its chunk is loaded
        // before the entity is added.
        Vec3 rift = Vec3.atBottomCenterOf(Realm.byId("knowhere").landing()).add(6, 0, 0);
        ArtifactRegistry registry = ArtifactRegistry.get(overworld);
        knowhere.getChunkAt(BlockPos.containing(rift));
        com.melravex.knowhere.KnowhereRealm.ensureSpacers(knowhere);
        // Only one return rift exists at a time, and it returns to where the player stood when it
        // was created. returned clears AWAY, so the next trip spawns a fresh rift for the new
        // entry point.
        if (!registry.isPlaced(AWAY)) {
            RiftEntity entity = new RiftEntity(ModEntities.RIFT.get(), knowhere);
            entity.setPos(rift.x, rift.y, rift.z);
            entity.setDestination(overworld.dimension(), player.getX(), player.getY(), player.getZ());
            entity.setMode(2);
            knowhere.addFreshEntity(entity);
            registry.placed(AWAY, knowhere.dimension(), BlockPos.containing(rift));
        }

        // Arrive a little way off the rift.
        Vec3 herald = rift.add(0, 0, 2.8);
        overworld.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS, 0.5F, 1.4F);
        SoulRealm.permitted(() -> player.teleportTo(
                knowhere, herald.x, herald.y, herald.z, Set.of(), player.getYRot(), player.getXRot()));
        player.resetFallDistance();
    }

    public static boolean tesseractGone(ServerLevel level) {
        ArtifactRegistry.Entry tesseract = ArtifactRegistry.get(level).all().get("tesseract");
        return tesseract != null && tesseract.state == ArtifactRegistry.State.DESTROYED;
    }

    /** Called when the player has been brought back by the rift. */
    public static void returned(ServerLevel overworld, ServerPlayer player) {
        ArtifactRegistry registry = ArtifactRegistry.get(overworld);
        registry.forget(AWAY);
        // Uses the same 60-tick window as enter, so stepping back out beside the sheet does not
        // send the player straight back.
        COOLDOWN.put(player.getUUID(), overworld.getGameTime() + 60); // no instant re-entry
        // The sheet only closes once the "tesseract" artifact is recorded as destroyed; otherwise
        // it stays usable.
        if (tesseractGone(overworld)) {
            close(overworld);
        }
    }

    /** Removes the sheet blocks around the recorded opening without neighbour shape updates. */
    public static void close(ServerLevel any) {
        ArtifactRegistry registry = ArtifactRegistry.get(any);
        ArtifactRegistry.Entry entry = registry.all().get(PORTAL);
        if (entry == null || entry.pos == null) return;
        // Resolves the dimension the sheet was recorded in, so any server level can be passed in.
        ServerLevel level = any.getServer().getLevel(entry.dimension);
        if (level == null) return;

        BlockPos center = entry.pos;
        level.getChunkAt(center);
        // Scans the whole 45-block cube around the recorded centre, clearing every portal block
        // found there, including any outside this sheet.
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-SEARCH, -SEARCH, -SEARCH), center.offset(SEARCH, SEARCH, SEARCH))) {
            if (level.getBlockState(pos).is(ModBlocks.TESSERACT_PORTAL.get())) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2 | 16);
            }
        }
        level.playSound(null, center.getX(), center.getY(), center.getZ(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 2.0F, 0.8F);
        // Once PORTAL is forgotten, exitFrom falls back to the world spawn.
        registry.forget(PORTAL);
    }

    /** Finds standing room in front of or behind the opening, stepping out along its normal;
     *  falls back to the world spawn when no opening is recorded. */
    public static Vec3 exitFrom(ServerLevel level) {
        ArtifactRegistry.Entry entry = ArtifactRegistry.get(level).all().get(PORTAL);
        if (entry == null || entry.pos == null) return Vec3.atBottomCenterOf(level.getSharedSpawnPos());
        Vec3 centre = Vec3.atCenterOf(entry.pos);
        // The sheet's normal tells which way to step off.
        level.getChunkAt(entry.pos);
        Vec3 side = "x".equals(entry.holder) ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1);
        for (int sign : new int[]{1, -1}) {
            // Tries distances 2.5, 3.5, 4.5 and 5.5 on the positive side first, then the same
            // distances on the negative side.
            for (double distance = 2.5; distance <= 6.0; distance += 1.0) {
                Vec3 candidate = centre.add(side.scale(sign * distance));
                BlockPos.MutableBlockPos probe = BlockPos.containing(candidate).mutable();
                // From each candidate it drops up to 24 blocks, looking for a sturdy top face with
                // two collision-free blocks above it for the player.
                for (int dip = 0; dip < 24; dip++) {
                    if (level.getBlockState(probe.below()).isFaceSturdy(level, probe.below(), Direction.UP)
                            && level.getBlockState(probe).getCollisionShape(level, probe).isEmpty()
                            && level.getBlockState(probe.above()).getCollisionShape(level, probe.above()).isEmpty()) {
                        return Vec3.atBottomCenterOf(probe);
                    }
                    probe.move(0, -1, 0);
                }
            }
        }
        // If no spot qualifies, the player is placed three blocks along the positive normal,
        // unchecked.
        return centre.add(side.scale(3)); // last resort
    }

}
