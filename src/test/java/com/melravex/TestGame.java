package com.melravex;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.HostBoot;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * The game the tests play in: the mod started once per JVM through the host's own boot code,
 * with its server, levels and one logged-in player.
 */
public final class TestGame {
    private TestGame() {}

    public static HostBoot boot() {
        return HostBoot.get();
    }

    public static MinecraftServer server() {
        return boot().server;
    }

    public static ServerLevel overworld() {
        return server().overworld();
    }

    /** The mod's dimension with this id, e.g. level("asgard"). */
    public static ServerLevel level(String id) {
        return server().getLevel(ResourceKey.create(Registries.DIMENSION, MelravexMod.id(id)));
    }

    /**
     * The logged-in player, back in the overworld standing at (0.5, 64, 0.5) on the flat ground,
     * with an empty inventory, full health, no effects and no messages.
     */
    public static ServerPlayer player() {
        ServerPlayer p = boot().player;
        if (p.level() != overworld()) {
            p.teleportTo(overworld(), 0.5, 64, 0.5, 0f, 0f);
        }
        p.moveTo(0.5, 64, 0.5, 0f, 0f);
        p.setDeltaMovement(Vec3.ZERO);
        p.getInventory().clearContent();
        p.removeAllEffects();
        p.setHealth(p.getMaxHealth());
        p.receivedMessages.clear();
        return p;
    }

    /** Ticks the server and the client n times. */
    public static void tick(int n) {
        boot().tick(n);
    }

    /** Runs a command as the player; returns what the player was told. */
    public static List<String> command(String line) {
        return boot().command(line);
    }

    /** Creates an entity of this type at (x, y, z) and adds it to the level. */
    public static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.create(level);
        entity.moveTo(x, y, z, 0f, 0f);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The player's received messages as plain text. */
    public static List<String> messages(ServerPlayer player) {
        return player.receivedMessages.stream().map(c -> c.getString()).toList();
    }
}
