/*
 * Keeps one reset procedure per artifact in an insertion-ordered map from name to function, so
 * callers can look a reset up by name or run them in registration order. Each procedure forgets
 * the stone's registry entry through StoneTracker, drops some of the artifact's own registry keys,
 * and restores the site. It returns a translatable message with the site coordinates, or a
 * not_generated or not_loaded reason. The two realm resets call RealmGenerations.bump before
 * rebuilding, which discards the live entities and makes old-generation ones that load later be
 * refused.
 */
package com.melravex.world;

import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.eye.EyeItem;
import com.melravex.gauntlet.GemType;
import com.melravex.sanctum.SanctumArena;
import com.melravex.sanctum.SanctumLayout;
import com.melravex.vormir.SacrificeRitual;
import com.melravex.westview.WestviewArena;
import com.melravex.world.realm.MoragVault;
import com.melravex.world.realm.Realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The per-artifact reset procedures, keyed by artifact name. Each one forgets what the registry
 * knows about the artifact and its stone, and restores the artifact's site, returning a message
 * describing the result.
 */
public final class Resets {

    private Resets() {}

    /** Maps an artifact name to the procedure that resets it. */
    public static final Map<String, Function<MinecraftServer, Component>> ALL = new LinkedHashMap<>();

    static {
        // The map iterates in the order of these puts, and the keys are the names callers look up.
        ALL.put("tesseract", Resets::tesseract);
        ALL.put("orb", Resets::orb);
        ALL.put("aether", Resets::aether);
        ALL.put("soul", Resets::soul);
        ALL.put("mind", Resets::mind);
        ALL.put("time", Resets::time);
    }

    /**
     * Because this uses put, registering a name that already exists replaces its procedure but
     * keeps its original place in the LinkedHashMap order.
     */
    public static void add(String name, Function<MinecraftServer, Component> reset) {
        ALL.put(name, reset);
    }

    /** Discard every entity in the box that matches the predicate. */
    private static void clear(ServerLevel level, AABB box, Predicate<Entity> which) {
        // A null except-entity means no entity in the box is excluded before the predicate runs.
        for (Entity e : level.getEntities((Entity) null, box, which)) e.discard();
    }

    static Component tesseract(MinecraftServer server) {
        ArtifactRegistry registry = ArtifactRegistry.get(server.overworld());
        ArtifactRegistry.Entry e = registry.all().get("tesseract");
        // The stone is forgotten before the generated check, so even a not_generated answer leaves
        // the Space stone's entry cleared.
        StoneTracker.reset(server.overworld(), GemType.SPACE);
        // A claimedChunk of Long.MIN_VALUE marks a tesseract whose chunk was never claimed.
        if (e == null || e.claimedChunk == Long.MIN_VALUE) {
            return Component.translatable("commands.melravex.reset.not_generated", "Tesseract");
        }
        ServerLevel level = server.overworld();

        // Use the stored home position if there is one; otherwise search the claimed chunk's
        // centre column for water, falling back to ten blocks below the surface.
        ArtifactRegistry.Entry home = registry.all().get("tesseract_home");
        BlockPos stoneAt;
        if (home != null && home.pos != null) {
            stoneAt = home.pos;
        } else {
            // claimedChunk holds a packed chunk position, and loading that chunk first makes the
            // heightmap and block reads below see real terrain.
            ChunkPos cp = new ChunkPos(e.claimedChunk);
            int x = cp.getMiddleBlockX(), z = cp.getMiddleBlockZ();
            level.getChunk(cp.x, cp.z);
            int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            stoneAt = new BlockPos(x, top - 10, z);
            // Scans down from the surface to the first water block and places the stone three
            // blocks below it. With top 70 and the first water at 62, the stone goes to y 59; with
            // no water at all, it stays at y 60.
            for (int y = top; y > level.getMinBuildHeight(); y--)
                if (level.getBlockState(new BlockPos(x, y, z)).is(Blocks.WATER)) {
                    stoneAt = new BlockPos(x, y - 3, z);
                    break; // drop below the surface
                }
        }
        BlockPos marker = stoneAt;
        // Shifting right by 4 turns block coordinates into chunk coordinates (block x -17 becomes
        // chunk -2), so the marker's chunk is loaded before clearing and building.
        level.getChunk(marker.getX() >> 4, marker.getZ() >> 4);

        // Clear any previous tesseract container nearby so the reset does not leave a second one.
        clear(level, new AABB(marker).inflate(16),
                x -> x instanceof ContainerEntity c && c.kind() == ContainerKind.TESSERACT);
        // Water sphere around the spot, shelled with blue ice wherever there was air.
        for (BlockPos p : BlockPos.betweenClosed(marker.offset(-4, -4, -4), marker.offset(4, 4, 4))) {
            // Within the 9-block cube, offset (3,1,0) is about 3.16 away and becomes water, and
            // (4,0,0) at 4.0 becomes blue ice only if it was air. Corner (4,4,4), at about 6.93,
            // is left alone.
            double d = Math.sqrt(p.distSqr(marker));
            if (d <= 3.2) {
                level.setBlock(p, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
            } else if (d <= 4.4 && level.getBlockState(p).isAir()) {
                level.setBlock(p, Blocks.BLUE_ICE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        // The container is placed 0.35 below the centre of the marker block.
        level.addFreshEntity(ContainerEntity.spawn(level, ContainerKind.TESSERACT,
                Vec3.atCenterOf(marker).subtract(0, 0.35, 0), true));
        // Recording tesseract_home as well lets the next reset reuse this exact spot instead of
        // searching the chunk again.
        registry.placed("tesseract", level.dimension(), marker);
        registry.placed("tesseract_home", level.dimension(), marker);
        return Component.translatable("commands.melravex.reset.done", "Tesseract",
                marker.getX(), marker.getY(), marker.getZ());
    }

    static Component orb(MinecraftServer server) {
        // The level check comes before any registry change, so a missing Morag dimension leaves
        // the orb's entries and the Power stone untouched.
        ServerLevel morag = server.getLevel(Realm.key("morag"));
        if (morag == null) {
            return Component.translatable("commands.melravex.reset.not_generated", "Temple of Morag");
        }
        ArtifactRegistry registry = ArtifactRegistry.get(server.overworld());
        registry.forget("orb");
        registry.forget("morag_collapse");
        StoneTracker.reset(server.overworld(), GemType.POWER);

        MoragVault.reset(morag);
        // Bumping discards the live non-player entities and makes RealmGenerations refuse
        // old-generation entities that load later, so stale ones cannot come back after the
        // rebuild.
        RealmGenerations.bump(morag, "morag");
        Realm realm = Realm.byId("morag");
        // The rebuild box runs from (-63, minY, -28) to (63, min(maxY, 108), 102), so its top is
        // capped at 108 even if the realm reaches higher.
        realm.rebuild(morag, -63, realm.minY(), -28, 63, Math.min(realm.maxY(), 108), 102);
        // The values 0, 70 and 48 are used only as message arguments.
        return Component.translatable("commands.melravex.reset.done", "Temple of Morag", 0, 70, 48);
    }

    static Component aether(MinecraftServer server) {
        ServerLevel chambers = server.getLevel(Realm.key("chambers"));
        if (chambers == null) {
            return Component.translatable("commands.melravex.reset.not_generated", "Chambers");
        }
        ArtifactRegistry registry = ArtifactRegistry.get(server.overworld());
        registry.forget("aether");
        StoneTracker.reset(server.overworld(), GemType.REALITY);
        // Entities that join after this bump, including any the rebuild adds, are stamped with the
        // new generation by RealmGenerations.onJoin and are kept.
        RealmGenerations.bump(chambers, "chambers");
        Realm chamberRealm = Realm.byId("chambers");
        // Math.ceil(34) is 34, so the box spans -34 to 34 on x and z over the realm's full height.
        int ext = (int) Math.ceil(34);
        chamberRealm.rebuild(chambers, -ext, chamberRealm.minY(), -ext, ext, chamberRealm.maxY(), ext);
        return Component.translatable("commands.melravex.reset.done", "Chambers", 0, 64, 0);
    }

    static Component mind(MinecraftServer server) {
        // The Mind stone is forgotten even when Westview is missing or its arena cannot be found.
        StoneTracker.reset(server.overworld(), GemType.MIND);
        ServerLevel westview = server.getLevel(Realm.key("westview"));
        if (westview == null) {
            return Component.translatable("commands.melravex.reset.not_generated", "Westview");
        }
        // Chunk 0,0 is loaded so WestviewArena.find can see the arena. A null result there gives
        // not_loaded rather than not_generated.
        westview.getChunk(0, 0);
        WestviewArena arena = WestviewArena.find(westview);
        if (arena == null) {
            return Component.translatable("commands.melravex.reset.not_loaded", "Westview");
        }
        arena.reset(false);
        return Component.translatable("commands.melravex.reset.done", "Westview", 0, 81, 0);
    }

    static Component time(MinecraftServer server) {
        StoneTracker.reset(server.overworld(), GemType.TIME);
        ArtifactRegistry registry = ArtifactRegistry.get(server.overworld());
        registry.forget("eye");
        ArtifactRegistry.Entry site = registry.entry("sanctum");
        // Without a position there is no site to restore, but the Time stone and eye entries have
        // already been forgotten by this point.
        if (site.pos == null) {
            return Component.translatable("commands.melravex.reset.not_generated", "Sanctum");
        }
        ServerLevel overworld = server.overworld();
        BlockPos origin = site.pos;
        Vec3 centre = SanctumLayout.arena(origin);
        // The chunk containing the arena centre is loaded before SanctumArena.find looks there.
        overworld.getChunk(BlockPos.containing(centre));
        SanctumArena arena = SanctumArena.find(overworld, centre);
        if (arena == null) {
            return Component.translatable("commands.melravex.reset.not_loaded", "Sanctum");
        }

        // Remove only leftover Eye containers and dropped Eye items around the arena before
        // restoring it, so no surplus Eye remains.
        clear(overworld, new AABB(centre, centre).inflate(48),
                x -> x instanceof ContainerEntity c && c.kind() == ContainerKind.EYE
                        || x instanceof ItemEntity ie && ie.getItem().getItem() instanceof EyeItem);

        // In the clear above, && binds tighter than ||, so it removes Eye containers or dropped
        // Eye items within 48 blocks of the centre. The restore runs only after those are gone.
        arena.restore();
        // The reported point is one block above the sanctum origin and twelve blocks south of it.
        return Component.translatable("commands.melravex.reset.done", "Sanctum",
                origin.getX(), origin.getY() + 1, origin.getZ() + 12);
    }

    static Component soul(MinecraftServer server) {
        StoneTracker.reset(server.overworld(), GemType.SOUL);
        ServerLevel vormir = server.getLevel(Realm.key("vormir"));
        if (vormir != null) {
            // Chunk 0,-1 is loaded before sealing. When Vormir is missing this step is skipped,
            // but the soul message is still returned.
            vormir.getChunk(0, -1);
            SacrificeRitual.seal(vormir, false);
        }
        return Component.translatable("commands.melravex.reset.soul");
    }
}
