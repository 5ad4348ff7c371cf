/*
 * Checks a client's request to open a rift and, if it passes, spawns a RiftEntity beside the
 * player that leads to the requested spot. The checks run in order: teleport lock, a held gauntlet
 * carrying the Space gem, finite coordinates, ability readiness, a target dimension that exists
 * and is not the soul realm, then the world border. Any failure returns early. Only the last two
 * send the player a message.
 */
package com.melravex.rift;

import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.network.OpenRiftPayload;
import com.melravex.power.SoulRealm;
import com.melravex.registry.ModEntities;
import com.melravex.world.TeleportLock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Server-side handling of a request to open a rift. */
public final class RiftAbility {
    private RiftAbility() {
    }

    public static void tryOpen(ServerPlayer player, OpenRiftPayload request) {
        if (TeleportLock.deny(player)) return;
        ItemStack gauntlet = GauntletData.heldGauntlet(player);
        if (gauntlet.isEmpty() || !GauntletData.hasGem(gauntlet, GemType.SPACE)) {
            return;
        }
        // Coordinates arrive over the network — refuse anything that is not a real
        // number rather than opening a rift to NaN.
        if (!Double.isFinite(request.x()) || !Double.isFinite(request.y())
                || !Double.isFinite(request.z())) {
            return;
        }
        // The cooldown starts only after the rift is spawned, so a request rejected below leaves
        // the ability ready for another try.
        if (!ServerAbilities.isReady(player, GemAbility.OPEN_RIFT)) return;

        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, request.dimension());
        // A missing server is treated the same as an unknown dimension and produces the
        // bad-dimension message.
        ServerLevel target = player.getServer() == null ? null : player.getServer().getLevel(key);
        if (target == null || SoulRealm.isSoulRealm(target)) {
            player.displayClientMessage(Component.translatable("message.melravex.rift.bad_dimension"), true);
            return;
        }

        // Keeps the destination strictly inside the build range. With limits of -64 and 320, a
        // requested y of 500 becomes 319. The border check and the destination both use this
        // clamped y.
        double y = Mth.clamp(request.y(), target.getMinBuildHeight() + 1, target.getMaxBuildHeight() - 1);
        // A rift must never open across the world border.
        if (!target.getWorldBorder().isWithinBounds(BlockPos.containing(request.x(), y, request.z()))) {
            player.displayClientMessage(Component.translatable("message.melravex.rift.outside_border"), true);
            return;
        }
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // Drops the vertical part of the look so the rift is placed level with the player.
        Vec3 flat = new Vec3(look.x, 0, look.z);
        // Looking straight up gives a flat vector of (0,0,0), with lengthSqr 0 below 1.0E-4, so it
        // falls back to +Z instead of normalising a zero vector.
        flat = flat.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : flat.normalize();

        RiftEntity rift = new RiftEntity(ModEntities.RIFT.get(), level);
        // Two blocks ahead horizontally, at the player's foot height.
        rift.setPos(player.getX() + flat.x * 2.0, player.getY(), player.getZ() + flat.z * 2.0);
        // Uses the raw x and z but the clamped y.
        rift.setDestination(key, request.x(), y, request.z());
        level.addFreshEntity(rift);
        ServerAbilities.startCooldown(player, GemAbility.OPEN_RIFT);

        level.playSound(null, rift.getX(), rift.getY(), rift.getZ(),
                SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 0.6F, 1.6F);
        // The coordinates are floored for display, so an x of -0.5 shows as -1.
        player.displayClientMessage(Component.translatable("message.melravex.rift.opened",
                key.location().toString(), Mth.floor(request.x()), Mth.floor(y), Mth.floor(request.z())), true);
    }
}
