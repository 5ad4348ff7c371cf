/*
 * Turns client input into ability requests for the server. Sneak-attacks with a Stormbreaker
 * become throws, attacks can be redirected or swallowed, and the mouse wheel can go to an ability
 * instead of the hotbar. Each client tick drains the bar, scroll and five ability key mappings.
 * The ability keys are mapped onto a five-row window of the active bar, using the bar and scroll
 * offset kept in ClientState. Cooldowns are checked on the client before anything is sent, and
 * only ability ordinals and action codes cross the network.
 */
package com.melravex.client;

import com.melravex.ability.HeldAbilities;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemAbility;
import com.melravex.item.HeavyItemEntity;
import com.melravex.network.AbilityActionPayload;
import com.melravex.network.UseAbilityPayload;
import com.melravex.storm.MjolnirItem;
import com.melravex.storm.StormbreakerItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public final class ClientGameEvents {
    private ClientGameEvents() {
    }

    /** Sneaking attack with a Stormbreaker in the main hand throws it instead of swinging. */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (event.isAttack() && player != null && player.isShiftKeyDown()
                && player.getMainHandItem().getItem() instanceof StormbreakerItem) {
            // Cancelling stops the normal attack, and turning off the swing hides the arm
            // animation.
            event.setSwingHand(false);
            event.setCanceled(true);
            // This test runs only after the Stormbreaker check has passed, so a Mjolnir throw
            // happens only for items that pass both checks.
            GemAbility thrown = player.getMainHandItem().getItem() instanceof MjolnirItem
                    ? GemAbility.THROW_MJOLNIR
                    : GemAbility.THROW_STORMBREAKER;
            // A throw on cooldown sends nothing and shows no message, unlike activate.
            if (!ClientAbilityState.isOnCooldown(thrown)) {
                PacketDistributor.sendToServer(new UseAbilityPayload(thrown.ordinal()));
            }
            return;
        }
        // While Telekinesis is held and effect flag 128 is active, an attack sends action 3 instead.
        GemAbility held = heldScrollAbility(Minecraft.getInstance(), player, GemAbility.TELEKINESIS);
        if (event.isAttack() && held != null && ClientFx.has(player, 128)) {
            // Unlike the other cancelled attacks, this one still shows a swing.
            event.setSwingHand(true);
            event.setCanceled(true);
            PacketDistributor.sendToServer(new AbilityActionPayload(held.ordinal(), 3));
            return;
        }
        // Attacks aimed at a heavy item entity are swallowed without a swing.
        if (event.isAttack() && Minecraft.getInstance().hitResult instanceof EntityHitResult hit
                && hit.getEntity() instanceof HeavyItemEntity) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }
        // The bar count is read first, and cycleBar ignores counts of one or less.
        int bars = HeldAbilities.bars(player).size();
        // Clicks are drained even while a screen is open, so presses made in a GUI do not fire
        // once it closes.
        while (ModKeys.BAR_PREV.consumeClick()) {
            if (mc.screen == null) {
                ClientState.cycleBar(-1, bars);
            }
        }
        while (ModKeys.BAR_NEXT.consumeClick()) {
            if (mc.screen == null) {
                ClientState.cycleBar(1, bars);
            }
        }

        // While a screen is open the list is empty, so scroll and ability clicks are consumed and
        // dropped.
        List<GauntletData.Entry> abilities = mc.screen == null
                ? HeldAbilities.list(player, ClientState.bar()) : List.of();
        boolean active = !abilities.isEmpty();
        while (ModKeys.SCROLL_UP.consumeClick()) {
            if (active) {
                ClientState.scrollBy(-1, abilities);
            }
        }
        while (ModKeys.SCROLL_DOWN.consumeClick()) {
            if (active) {
                ClientState.scrollBy(1, abilities);
            }
        }

        // The offset is clamped to max(0, size - 5). For example, 7 abilities allow an offset of
        // at most 2, so keys 0 to 4 reach entries 2 to 6.
        int scroll = active ? ClientState.scroll(abilities.size()) : 0;
        for (int i = 0; i < 5; i++) {
            GauntletData.Entry entry = null;
            if (active && scroll + i < abilities.size()) {
                entry = abilities.get(scroll + i);
            }
            while (ModKeys.ABILITY[i].consumeClick()) {
                // Clicks on hold abilities are discarded here because those abilities are sent
                // from the key state below.
                if (entry != null && !entry.ability().isHold()) {
                    activate(mc, player, entry);
                }
            }
            // Hold abilities are sent every tick while their key is down.
            if (entry != null && entry.ability().isHold() && ModKeys.ABILITY[i].isDown()) {
                PacketDistributor.sendToServer(new UseAbilityPayload(entry.ability().ordinal()));
            }
        }
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // A zero vertical delta, such as a horizontal-only scroll, never reaches the abilities and
        // keeps its normal handling.
        if (player == null || mc.screen != null || event.getScrollDeltaY() == 0) {
            return;
        }
        // Scroll goes to the held ability whose key is down, otherwise to an active
        // non-held toggle that takes scrolls.
        GemAbility target = heldScrollAbility(mc, player, null);
        if (target == null) {
            target = toggledScrollAbility(player);
        }
        if (target != null) {
            event.setCanceled(true);
            // Scrolling up sends action 1 and scrolling down sends action 2. The event is
            // cancelled only when a target exists.
            int action = event.getScrollDeltaY() > 0 ? 1 : 2;
            PacketDistributor.sendToServer(new AbilityActionPayload(target.ordinal(), action));
        }
    }

    /** The active non-held toggle wanting scrolls, else null. */
    private static GemAbility toggledScrollAbility(LocalPlayer player) {
        // The active bar is searched first, so its toggle wins over a matching one on another bar.
        for (GauntletData.Entry e : HeldAbilities.list(player, ClientState.bar())) {
            GemAbility a = e.ability();
            // Any nonzero client state counts as toggled on.
            if (a.scrolls() && !a.isHold() && ClientAbilityState.state(a) != 0) {
                return a;
            }
        }
        // Then every held ability, not only the active bar.
        for (GauntletData.Entry e : HeldAbilities.list(player)) {
            GemAbility a = e.ability();
            if (a.scrolls() && !a.isHold() && ClientAbilityState.state(a) != 0) {
                return a;
            }
        }
        return null;
    }

    /** The visible-row hold ability whose key is down - optionally restricted to one
     *  ability - or null. */
    private static GemAbility heldScrollAbility(Minecraft mc, LocalPlayer player, GemAbility only) {
        // An open screen means no key counts as held, which also disables the Telekinesis attack
        // redirect.
        if (player == null || mc.screen != null) {
            return null;
        }
        List<GauntletData.Entry> abilities = HeldAbilities.list(player, ClientState.bar());
        int scroll = ClientState.scroll(abilities.size());
        for (int i = 0; i < 5 && scroll + i < abilities.size(); i++) {
            GemAbility ability = abilities.get(scroll + i).ability();
            if (ability.isHold() && ModKeys.ABILITY[i].isDown()
                    && (only == null ? ability.scrolls() : ability == only)) {
                return ability;
            }
        }
        return null;
    }

    /** UI abilities open their screen; everything else asks the server. */
    private static void activate(Minecraft mc, LocalPlayer player, GauntletData.Entry entry) {
        GemAbility ability = entry.ability();
        if (ClientAbilityState.isOnCooldown(ability)) {
            // The true flag shows the message above the hotbar instead of in chat.
            player.displayClientMessage(Component.translatable("message.melravex.on_cooldown"), true);
            return;
        }
        // Rift and Bifrost only open a local screen here, and no packet is sent from this method.
        if (ability == GemAbility.OPEN_RIFT) {
            mc.setScreen(new RiftScreen());
        } else if (ability == GemAbility.SUMMON_BIFROST) {
            mc.setScreen(new BifrostScreen());
        } else {
            PacketDistributor.sendToServer(new UseAbilityPayload(ability.ordinal()));
        }
    }
}
