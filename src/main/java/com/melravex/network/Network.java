/*
 * Registers every Melravex payload type under protocol version "1" and binds each to its handler.
 * Server-bound handlers check that the sender is a ServerPlayer and hand off to ability, rift,
 * Bifrost or dialogue logic. Client-bound handlers write into static client state such as
 * ClientFx, ClientLightning, ClientAbilityState, StormLoyalty.CLIENT_BONDS and
 * Worthiness.clientValue, or open screens and overlays. Each handler defers its work through
 * enqueueWork so it runs on the game thread instead of the network thread.
 */
package com.melravex.network;

import com.melravex.ability.ServerAbilities;
import com.melravex.client.BifrostTravelOverlay;
import com.melravex.client.ClientAbilityState;
import com.melravex.client.ClientFx;
import com.melravex.client.ClientLightning;
import com.melravex.client.DialogueScreen;
import com.melravex.client.GlitchOverlay;
import com.melravex.gauntlet.GemAbility;
import com.melravex.npc.Dialogue;
import com.melravex.rift.RiftAbility;
import com.melravex.storm.BifrostAbility;
import com.melravex.storm.StormLoyalty;
import com.melravex.storm.Weapon;
import com.melravex.worthy.Worthiness;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers Melravex's payloads on the mod bus. */
public final class Network {
    private Network() {}

    /**
     * Called with the registration event, and each payload type must be registered here before it
     * can be sent or received.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Peers must register the same version string for these payloads to match, so it should
        // change whenever a payload's wire format changes.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(OpenRiftPayload.TYPE, OpenRiftPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The pattern match both checks that the sender is a ServerPlayer and binds it
                    // for the call.
                    if (context.player() instanceof ServerPlayer player) {
                        RiftAbility.tryOpen(player, payload);
                    }
                }));
        registrar.playToServer(SummonBifrostPayload.TYPE, SummonBifrostPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        BifrostAbility.trySummon(player, payload);
                    }
                }));
        registrar.playToClient(BifrostTravelPayload.TYPE, BifrostTravelPayload.CODEC,
                (payload, context) -> context.enqueueWork(BifrostTravelOverlay::start));
        registrar.playToServer(UseAbilityPayload.TYPE, UseAbilityPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The ordinal comes from the client and may be out of range. byOrdinal
                    // returning null makes the packet a silent no-op.
                    GemAbility ability = GemAbility.byOrdinal(payload.ability());
                    if (ability != null && context.player() instanceof ServerPlayer player) {
                        ServerAbilities.use(player, ability);
                    }
                }));
        registrar.playToServer(AbilityActionPayload.TYPE, AbilityActionPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    GemAbility ability = GemAbility.byOrdinal(payload.ability());
                    if (ability != null && context.player() instanceof ServerPlayer player) {
                        ServerAbilities.action(player, ability, payload.action());
                    }
                }));
        // Flags and aux are stored for the given entity id. The camera, pose and glow hooks read
        // them later through ClientFx.has.
        registrar.playToClient(PlayerFxPayload.TYPE, PlayerFxPayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientFx.set(payload.entityId(), payload.flags(), payload.aux())));
        registrar.playToClient(CopyIconPayload.TYPE, CopyIconPayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientFx.setCopyIcon(payload.icon())));
        registrar.playToClient(DustPayload.TYPE, DustPayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientFx.startDust(payload.entityId())));
        registrar.playToClient(SnarePayload.TYPE, SnarePayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientFx.setSnared(payload.entityId(), payload.on())));
        registrar.playToClient(WorldTimePayload.TYPE, WorldTimePayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientFx.setWorld(payload.rate(), payload.frozen(), payload.time())));
        registrar.playToClient(LightningAuraPayload.TYPE, LightningAuraPayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientLightning.set(payload.entityId(), payload.on(), payload.strike())));
        registrar.playToClient(DialoguePayload.TYPE, DialoguePayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> DialogueScreen.open(payload)));
        registrar.playToClient(OpenScreenPayload.TYPE, OpenScreenPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> DialogueScreen.openNamed(payload.screen())));
        registrar.playToServer(DialogueChoicePayload.TYPE, DialogueChoicePayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        Dialogue.chosen(player, payload.entityId(), payload.option());
                    }
                }));
        registrar.playToClient(GlitchPayload.TYPE, GlitchPayload.CODEC,
                (payload, context) -> context.enqueueWork(GlitchOverlay::start));
        registrar.playToClient(WorthinessPayload.TYPE, WorthinessPayload.CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> Worthiness.clientValue = payload.value()));
        registrar.playToClient(StormBondPayload.TYPE, StormBondPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    Map<Weapon, UUID> bonds = StormLoyalty.CLIENT_BONDS;
                    // Clearing first drops any bond missing from this packet. For example, a
                    // packet with only mjolnirId leaves the map holding just MJOLNIR.
                    bonds.clear();
                    payload.bondId().ifPresent(id -> bonds.put(Weapon.STORMBREAKER, id));
                    payload.mjolnirId().ifPresent(id -> bonds.put(Weapon.MJOLNIR, id));
                }));
        registrar.playToClient(AbilitySyncPayload.TYPE, AbilitySyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    GemAbility ability = GemAbility.byOrdinal(payload.ability());
                    // Unknown ordinals are dropped here too, so a newer server's extra abilities
                    // do not throw on this client.
                    if (ability != null) {
                        ClientAbilityState.update(ability, payload.state(), payload.cooldownTicks());
                    }
                }));
    }
}
