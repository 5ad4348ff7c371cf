package com.melravex.storm;

import com.melravex.MelravexMod;
import com.melravex.ability.HeldAbilities;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.network.SummonBifrostPayload;
import com.melravex.registry.ModEntities;
import com.melravex.worthy.Worthiness;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Server-side gatekeeping for the Bifrost abilities: the trip to Asgard and the
    summoned beam to a chosen destination. */
public final class BifrostAbility {

    private BifrostAbility() {}

    /** Standing Y at a column. Loads the chunk first, then reads the heightmap (or scans
        down from under the ceiling in dimensions that have one); falls back to the
        spawn height. */
    public static double surfaceY(ServerLevel level, double x, double z) {
        int bx = Mth.floor(x);
        int bz = Mth.floor(z);
        // Loading the chunk first means the heightmap and block reads see real terrain, not an
        // unloaded column.
        level.getChunk(bx >> 4, bz >> 4);
        int min = level.getMinBuildHeight();
        if (!level.dimensionType().hasCeiling()) {
            int h = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types
                .MOTION_BLOCKING_NO_LEAVES, bx, bz);
            // A heightmap at or below min + 1 means nothing stands in the column, so this falls
            // through to the spawn-height fallback.
            if (h > min + 1) return h;
        } else {
            // Ceiling dimension: find standing room below the ceiling from the top down.
            int top = Math.min(min + level.getLogicalHeight(), level.getMaxBuildHeight()) - 3;
            for (int y = top; y > min + 1; y--) {
                net.minecraft.core.BlockPos p = new net.minecraft.core.BlockPos(bx, y, bz);
                // Standing room is a motion-blocking block underfoot with air at both feet and
                // head height.
                if (level.getBlockState(p.below()).blocksMotion()
                    && level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()) {
                    return y;
                }
            }
        }
        // The result is never below min + 1, even if the spawn Y is lower.
        return Math.max(level.getSharedSpawnPos().getY(), min + 1);
    }

    public static final ResourceKey<Level> ASGARD =
        ResourceKey.create(Registries.DIMENSION, MelravexMod.id("asgard"));

    /** Landing point at the Asgard gate. */
    public static Vec3 asgardGate() {
        // Trips to Asgard always land here, because landingY keeps the planned Y in Asgard.
        return new Vec3(0.5, 105, 930.5);
    }

    /** Sends the player to Asgard by Bifrost beam, if the held gem and their Worthiness allow it. */
    public static boolean toAsgard(ServerPlayer player) {
        if (!HeldAbilities.grants(player, GemAbility.ASGARD_BIFROST)) return false;
        // Gem and Worthiness refusals return silently; the soul-realm and chamber refusals below
        // tell the player why.
        if (!Worthiness.atLeast(player, 1000)) return false;
        // No escape from a soul realm.
        if (com.melravex.power.SoulRealm.isSoulRealm(player.level())) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.soul.no_escape"), true);
            return false;
        }
        // A chamber holding the Bifrost blocks travel unless the player is exempt.
        if (com.melravex.chambers.ChamberEntity.holdsBifrost(player.level())
            && !com.melravex.world.TeleportLock.exempt(player)) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.chambers.bifrost_held"), true);
            return false;
        }
        if (com.melravex.world.TeleportLock.deny(player)) return false;
        // A missing server or an unregistered Asgard level aborts before any beam is spawned.
        ServerLevel target = player.getServer() == null ? null : player.getServer().getLevel(ASGARD);
        if (target == null) return false;
        Vec3 g = asgardGate();
        double gx = g.x, gy = g.y, gz = g.z;
        ServerLevel from = player.serverLevel();
        BifrostBeamEntity beam = new BifrostBeamEntity(ModEntities.BIFROST_BEAM.get(), from);
        // The beam carries whoever stands in its column at the strike, not the player as such, so
        // a player who walks out stays behind.
        beam.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0f);
        beam.setup(BifrostBeamEntity.skyOrigin(player.getYRot()), false, player.getUUID(),
            ASGARD, gx, gy, gz);
        from.addFreshEntity(beam);
        from.playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0F, 0.6F);
        player.displayClientMessage(Component.translatable("message.melravex.bifrost.heimdall"), true);
        return true;
    }

    /** Validates a requested Bifrost destination and, if allowed, calls a beam there
        (or hands the trip to Heimdall for players without the gem). */
    public static void trySummon(ServerPlayer player, SummonBifrostPayload req) {
        // Without the gem, only a player holding Heimdall's permit may travel.
        boolean mythicStaff = !HeldAbilities.grants(player, GemAbility.SUMMON_BIFROST);
        if (mythicStaff && !com.melravex.world.asgard.HeimdallDialogue.hasPermit(player)) return;
        if (com.melravex.power.SoulRealm.isSoulRealm(player.level())) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.soul.no_escape"), true);
            return;
        }
        if (com.melravex.chambers.ChamberEntity.holdsBifrost(player.level())
            && !com.melravex.world.TeleportLock.exempt(player)) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.chambers.bifrost_held"), true);
            return;
        }
        if (com.melravex.world.TeleportLock.deny(player)) return;
        // The coordinates come from a client payload, so NaN or infinite values are refused before
        // they reach the border test and Mth.floor.
        if (!Double.isFinite(req.x()) || !Double.isFinite(req.y()) || !Double.isFinite(req.z())) return;
        // The gem's summon is bound by its cooldown; Heimdall's trips are not.
        if (!mythicStaff && !ServerAbilities.isReady(player, GemAbility.SUMMON_BIFROST)) return;
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, req.dimension());
        ServerLevel target = player.getServer() == null ? null : player.getServer().getLevel(key);
        if (target == null || com.melravex.power.SoulRealm.isSoulRealm(target)) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.rift.bad_dimension"), true);
            return;
        }
        // Only X and Z matter to the border, hence Y 0. The requested point is tested even when
        // Asgard or a realm later replaces it.
        if (!target.getWorldBorder().isWithinBounds(
            net.minecraft.core.BlockPos.containing(req.x(), 0, req.z()))) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                .translatable("message.melravex.rift.outside_border"), true);
            return;
        }
        // Land on the surface; Asgard and realms use their fixed landing points instead.
        double tx = req.x();
        // This loads the requested chunk even when a fixed landing point overrides the result
        // below.
        double ty = surfaceY(target, req.x(), req.z());
        double tz = req.z();
        com.melravex.world.realm.Realm rr = com.melravex.world.realm.Realm.of(key);
        if (key.equals(ASGARD)) {
            Vec3 g = asgardGate();
            tx = g.x; ty = g.y; tz = g.z;
        } else if (rr != null) {
            net.minecraft.core.BlockPos pp = rr.landing();
            tx = pp.getX() + 0.5; ty = pp.getY(); tz = pp.getZ() + 0.5;
        }
        ServerLevel from = player.serverLevel();
        if (mythicStaff) {
            // Heimdall handles the departure; no beam of our own here.
            if (com.melravex.world.asgard.HeimdallDialogue.depart(player, key, tx, ty, tz)) {
                from.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0F, 0.6F);
            }
            return;
        }
        BifrostBeamEntity beam = new BifrostBeamEntity(ModEntities.BIFROST_BEAM.get(), from);
        beam.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0f);
        beam.setup(BifrostBeamEntity.skyOrigin(player.getYRot()), false, player.getUUID(),
            key, tx, ty, tz);
        from.addFreshEntity(beam);
        ServerAbilities.startCooldown(player, GemAbility.SUMMON_BIFROST);
        from.playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0F, 0.6F);
        player.displayClientMessage(Component.translatable("message.melravex.bifrost.called"), true);
    }

}
