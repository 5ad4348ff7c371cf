package com.melravex.world.asgard;

import com.melravex.MelravexMod;
import com.melravex.network.OpenScreenPayload;
import com.melravex.npc.Dialogue;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.registry.ModEntities;
import com.melravex.storm.BifrostBeamEntity;
import com.melravex.worthy.Worthiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Heimdall's dialogue and the Bifrost journeys he grants. Players with at
 * least 1000 worthiness get a short-lived permit and the Bifrost screen;
 * everyone else is turned away.
 */
@EventBusSubscriber(modid = "melravex")
public class HeimdallDialogue implements NpcRole.Handler {
    /** How long a granted permit stays valid. */
    private static final int PERMIT_TICKS = 1200;
    /**
     * Permits are kept only in memory, keyed by player UUID and shared across all levels.
     */
    private static final Map<UUID, Long> PERMITS = new HashMap<>();

    @Override
    public void open(ServerPlayer player, NpcEntity npc) {
        if (!Worthiness.atLeast(player, 1000)) {
            Dialogue.say(player, npc, Component.translatable("dialogue.melravex.heimdall.reject"), 50);
            return;
        }
        // The permit expires 1200 game ticks from now. It is still valid on the expiry tick
        // itself.
        PERMITS.put(player.getUUID(), player.level().getGameTime() + PERMIT_TICKS);
        player.displayClientMessage(Component.literal("<")
                .append(npc.role().displayName()).append("> ")
                .append(Component.translatable("dialogue.melravex.heimdall.grant"))
                .withStyle(ChatFormatting.GOLD), false);
        PacketDistributor.sendToPlayer(player, new OpenScreenPayload("bifrost"));
    }

    /** Consumes the player's permit if it is still valid. */
    public static boolean usePermit(ServerPlayer player) {
        Long until = PERMITS.get(player.getUUID());
        // Uses the same inclusive expiry as hasPermit.
        if (until == null || until < player.level().getGameTime()) return false;
        PERMITS.remove(player.getUUID());
        return true;
    }

    public static boolean hasPermit(ServerPlayer player) {
        Long until = PERMITS.get(player.getUUID());
        return until != null && until >= player.level().getGameTime();
    }

    /**
     * Spends the permit and starts a journey. With a gate nearby the gate
     * opens and the player has to walk into its rift before the journey
     * expires; without one the player is sent at once. Returns false when
     * there is no valid permit.
     */
    public static boolean depart(ServerPlayer player, ResourceKey<Level> dim,
                                 double x, double y, double z) {
        // The permit is spent before the gate lookup, so both branches consume it.
        if (!usePermit(player)) return false;
        List<GateEntity> gates = player.level().getEntitiesOfClass(GateEntity.class,
                player.getBoundingBox().inflate(32));
        if (gates.isEmpty()) {
            BifrostBeamEntity.deliver(player, dim, x, y, z);
            return true;
        }
        // The gate is held open for as long as the journey lasts, since both use PERMIT_TICKS.
        gates.get(0).activate(PERMIT_TICKS);
        JOURNEYS.put(player.getUUID(), new Journey(dim, x, y, z,
                player.level().getGameTime() + PERMIT_TICKS));
        player.displayClientMessage(Component.translatable("message.melravex.heimdall.walk")
                .withStyle(ChatFormatting.GOLD), true);
        return true;
    }

    private record Journey(ResourceKey<Level> dimension, double x, double y, double z,
                           long until) {}
    private static final Map<UUID, Journey> JOURNEYS = new HashMap<>();
    private static final int WAIT_TICKS = 1200;

    /**
     * Sends a waiting traveller on once they step into the open rift. The
     * journey is dropped when it expires, the player dies, leaves Asgard or
     * no gate is found.
     */
    @SubscribeEvent
    public static void onTravelTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        Journey j = JOURNEYS.get(sp.getUUID());
        if (j == null) return;
        // The gate is searched for around home(), not around the player, so the check holds
        // wherever the traveller walks.
        List<GateEntity> gates = sp.level().getEntitiesOfClass(GateEntity.class,
                new AABB(BlockPos.containing(GateEntity.home())).inflate(32));
        GateEntity gate = gates.isEmpty() ? null : gates.get(0);
        if (sp.level().getGameTime() > j.until() || sp.isDeadOrDying() || gate == null
                || !sp.level().dimension().location().equals(MelravexMod.id("asgard"))) {
            JOURNEYS.remove(sp.getUUID());
            // JOURNEYS is shared by all players, so the rift is released only when nobody is
            // waiting any more.
            if (gate != null && JOURNEYS.isEmpty()) gate.release(); // no one else is waiting
            return;
        }
        // The test point is the middle of the player's bounding box height.
        if (!gate.riftOpen() || !GateEntity.inRift(sp.position().add(0, sp.getBbHeight() * 0.5, 0))) return;
        // The journey is removed before delivery so that a later tick cannot send the player
        // twice.
        JOURNEYS.remove(sp.getUUID());
        Vec3 w = GateEntity.window();
        sp.serverLevel().playSound(null, w.x, w.y, w.z,
                SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS, 0.6f, 1.4f);
        BifrostBeamEntity.deliver(sp, j.dimension(), j.x(), j.y(), j.z());
        if (JOURNEYS.isEmpty()) gate.release(); // no one else is waiting; let the rift close
    }

    /**
     * Every 100 ticks, for players near the gate in Asgard, respawns a missing
     * gate or Heimdall and puts Heimdall back at his post.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // This uses the player's own tick count, so each nearby player triggers the check on their
        // own schedule.
        if (player.tickCount % 100 != 0) return;
        if (!player.level().dimension().location().equals(MelravexMod.id("asgard"))) return;
        Vec3 home = GateEntity.home();
        // The comparison is squared: within 32 blocks of home.
        if (player.position().distanceToSqr(home) > 32 * 32) return;
        ServerLevel level = player.serverLevel();
        // Without this check, an entity search in an unloaded chunk would come back empty and
        // spawn duplicates.
        if (!level.areEntitiesLoaded(ChunkPos.asLong(BlockPos.containing(home)))) return;
        AABB around = new AABB(BlockPos.containing(home)).inflate(24);
        if (level.getEntitiesOfClass(GateEntity.class, around).isEmpty()) {
            level.addFreshEntity(GateEntity.create(level));
        }
        List<NpcEntity> heimdalls = level.getEntitiesOfClass(NpcEntity.class, around,
                n -> n.role() == NpcRole.HEIMDALL);
        if (heimdalls.isEmpty()) {
            spawnHeimdall(level);
        } else {
            NpcEntity h = heimdalls.get(0);
            Vec3 at = grip();
            // The tolerance is squared: 0.01 means about 0.1 blocks.
            if (h.post() == null || h.post().distanceToSqr(at) > 0.01) h.setPost(at, 0);
        }
    }

    private static void spawnHeimdall(ServerLevel level) {
        NpcEntity heimdall = ModEntities.HEIMDALL.get().create(level);
        if (heimdall == null) return;
        Vec3 at = grip();
        heimdall.moveTo(at.x, at.y, at.z, 0, 0);
        heimdall.setYHeadRot(0);
        level.addFreshEntity(heimdall);
        // The post is set after the entity is added to the level.
        heimdall.setPost(at, 0);
    }

    /** Heimdall's post just in front of the gate. */
    public static Vec3 grip() {
        Vec3 h = GateEntity.home();
        // With the fixed home, this gives (0.5, 108.0, 939.65).
        return new Vec3(h.x, h.y - 1.0, h.z - 0.85);
    }
}
