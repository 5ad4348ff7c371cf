package com.melravex.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Replaces the vanilla hearts with a numeric "current / max" readout whenever
 *  the player's max health is above {@link #THRESHOLD}. */
@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public class HealthCounterLayer implements LayeredDraw.Layer {

    /** Max health above this switches to the numeric readout. */
    public static final float THRESHOLD = 40.0F;

    private static final ResourceLocation CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/container");
    private static final ResourceLocation FULL = ResourceLocation.withDefaultNamespace("hud/heart/full");
    private static final ResourceLocation HALF = ResourceLocation.withDefaultNamespace("hud/heart/half");

    /**
     * True only with a player whose max health is strictly above 40, so exactly 40 keeps the
     * hearts. Both the cancel and the draw use this test, so they switch together.
     */
    static boolean active(Player player) {
        return player != null && player.getMaxHealth() > THRESHOLD;
    }

    /** Hides vanilla's hearts while the counter is active. */
    @SubscribeEvent
    public static void onLayer(RenderGuiLayerEvent.Pre event) {
        if (event.getName().equals(VanillaGuiLayers.PLAYER_HEALTH)
                && active(Minecraft.getInstance().player)) {
            event.setCanceled(true);
        }
    }

    @Override
    public void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (!active(player) || mc.options.hideGui || mc.gameMode == null
                || !mc.gameMode.canHurtPlayer()) {
            return;
        }

        // Absorption counts toward the current value, and rounding is up: 30.2 health plus 4
        // absorption shows 35, and 0.5 health shows 1, not 0.
        int current = Mth.ceil(player.getHealth() + player.getAbsorptionAmount());
        int max = Mth.ceil(player.getMaxHealth());
        String text = current + " / " + max;

        int width = mc.font.width(text);
        boolean offhand = !player.getOffhandItem().isEmpty()
                && player.getMainArm() == HumanoidArm.RIGHT;
        // Right edge of the text, left of the hotbar (91 is half its width). A main arm on the
        // right puts the offhand slot here, so the gap grows from 6 to 34.
        int right = g.guiWidth() / 2 - 91 - (offhand ? 34 : 6);
        int y = g.guiHeight() - 16;
        // The text is right-aligned to that edge, and the heart sits 12 pixels further left.
        int x = right - width;

        // A single heart before the text: full above half health, half otherwise.
        float fraction = player.getHealth() / player.getMaxHealth();
        // The container goes down first and the fill is drawn over it at the same spot. The
        // fraction leaves out absorption.
        g.blitSprite(CONTAINER, x - 12, y - 1, 9, 9);
        g.blitSprite(fraction > 0.5F || fraction >= 1.0F ? FULL : HALF,
                x - 12, y - 1, 9, 9);

        // White above half health, yellow above a quarter, red below.
        int colour = fraction > 0.5F ? 0xFFFFFFFF : fraction > 0.25F ? 0xFFFFD25A : 0xFFFF5A5A;
        g.drawString(mc.font, text, x, y, colour, true);
    }
}
