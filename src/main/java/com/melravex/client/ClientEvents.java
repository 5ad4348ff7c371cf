/*
 * Registers the mod's client-only pieces with NeoForge's mod event bus: key bindings, item model
 * properties, custom item renderers, extra baked models, player render layers, the gauntlet menu
 * screen, entity renderers, color tints, dimension sky effects and HUD layers. Each static handler
 * runs when the loader posts its event, and the class keeps no state of its own. Client setup also
 * points the Vishanti check at ClientFx, so that hook answers from synced flag data rather than
 * from local logic.
 */
package com.melravex.client;

import com.melravex.MelravexMod;
import com.melravex.eye.EyeItem;
import com.melravex.eye.Vishanti;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemType;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.registry.ModMenus;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * The CLIENT dist limits this class to the physical client, so the client-only renderer and screen
 * classes are only loaded there.
 */
@EventBusSubscriber(modid = "melravex", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {

    /**
     * Only static handlers are used, so no instance is ever needed.
     */
    private ClientEvents() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ModKeys.SCROLL_UP);
        event.register(ModKeys.SCROLL_DOWN);
        event.register(ModKeys.BAR_PREV);
        event.register(ModKeys.BAR_NEXT);
        // Every entry of the ABILITY array is registered, so adding a key there is enough for it
        // to appear in the controls screen.
        for (net.minecraft.client.KeyMapping key : ModKeys.ABILITY) {
            event.register(key);
        }
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // The check is true only while the entity's synced flags include bit 8192 and were
        // received within ClientFx's 2500 ms stale window; otherwise it reads as unset.
        Vishanti.clientCheck = p -> com.melravex.client.ClientFx.has(p, 8192);

        // ItemProperties.register is deferred with enqueueWork so it runs on the main thread
        // instead of the parallel setup thread.
        event.enqueueWork(() -> ItemProperties.register(
                ModItems.EYE_OF_AGAMOTTO.get(),
                MelravexMod.id("eye_state"),
                (stack, level, entity, seed) -> EyeItem.state(stack)
        ));
        // Bitmask of the seated gems, one bit per GemType ordinal.
        event.enqueueWork(() -> ItemProperties.register(
                ModItems.GAUNTLET.get(),
                MelravexMod.id("gems"),
                (stack, level, entity, seed) -> {
                    // Example: with gems of ordinals 0 and 2 seated, the mask is 1 | 4 = 5, which
                    // the model's overrides can match.
                    int mask = 0;
                    for (GemType g : GemType.values()) {
                        if (GauntletData.hasGem(stack, g)) {
                            mask |= 1 << g.ordinal();
                        }
                    }
                    return mask;
                }
        ));
        event.enqueueWork(() -> ItemProperties.register(
                ModItems.GAUNTLET.get(),
                MelravexMod.id("left_hand"),
                (stack, level, entity, seed) -> {
                    // With no holder, as when drawn in a GUI slot or on the ground, the stack
                    // counts as right-handed.
                    if (entity == null) {
                        return 0f;
                    }
                    // Identity comparison means only this exact stack is matched; an equal copy in
                    // the other hand does not count.
                    boolean off = entity.getOffhandItem() == stack;
                    boolean main = entity.getMainHandItem() == stack;
                    if (!off && !main) {
                        return 0f;
                    }
                    // The off hand is the left hand only when the main arm is right; for a
                    // left-handed entity the main hand is the left one.
                    boolean offIsLeft = entity.getMainArm() == HumanoidArm.LEFT;
                    // Trace: for a right-handed player holding the stack in the off hand, off is
                    // true and offIsLeft is false, so 1 (left hand). For a left-handed player
                    // holding it in the main hand, off is false and offIsLeft is true, so also 1.
                    return off == offIsLeft ? 0f : 1f;
                }
        ));
    }

    @SubscribeEvent
    public static void clientExtensions(RegisterClientExtensionsEvent event) {
        // Each extension builds its renderer on the first getCustomRenderer call and then reuses
        // that single instance.
        event.registerItem(new IClientItemExtensions() {
            private StormbreakerRenderer renderer;
            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new StormbreakerRenderer();
                }
                return renderer;
            }
        }, ModItems.STORMBREAKER.get());

        // Mjolnir reuses the Stormbreaker renderer class, built with the true flag.
        event.registerItem(new IClientItemExtensions() {
            private StormbreakerRenderer renderer;
            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new StormbreakerRenderer(true);
                }
                return renderer;
            }
        }, ModItems.MJOLNIR.get());

        event.registerItem(new GauntletClientExtensions(), ModItems.GAUNTLET.get());
    }

    @SubscribeEvent
    public static void additionalModels(ModelEvent.RegisterAdditional event) {
        // Extra models are registered here because no item or block model refers to them, so
        // without this they would not be baked for the renderers to look up.
        event.register(StormbreakerRenderer.BODY);
        event.register(StormbreakerRenderer.MJOLNIR_BODY);
        for (net.minecraft.client.resources.model.ModelResourceLocation loc : GauntletRenderer.allModels()) {
            event.register(loc);
        }
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Each player skin model has its own renderer, so the layers are added to every one; the
        // instanceof check skips renderers that are not PlayerRenderer.
        for (PlayerSkin.Model skin : event.getSkins()) {
            var renderer = event.getSkin(skin);
            if (renderer instanceof PlayerRenderer player) {
                // Layers render in the order added, so the aura is drawn before the power and
                // amulet layers.
                player.addLayer(new LightningAuraLayer(player));
                player.addLayer(new PowerLayer(player));
                player.addLayer(new EyeAmuletLayer(player));
            }
        }
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Links the gauntlet menu type to its screen, so opening that menu on the client shows
        // GauntletScreen.
        event.register(ModMenus.GAUNTLET.get(), GauntletScreen::new);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type listed here gets its renderer factory, which the client calls when it
        // builds its entity renderers.
        event.registerEntityRenderer(ModEntities.BIFROST_BEAM.get(), BifrostBeamRenderer::new);
        event.registerEntityRenderer(ModEntities.BIFROST_MARK.get(), BifrostMarkRenderer::new);
        event.registerEntityRenderer(ModEntities.RIFT.get(), RiftRenderer::new);
        event.registerEntityRenderer(ModEntities.HEAVY_ITEM.get(), HeavyItemRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_STORMBREAKER.get(), ThrownStormbreakerRenderer::new);
        event.registerEntityRenderer(ModEntities.BLACK_HOLE.get(), BlackHoleRenderer::new);
        event.registerEntityRenderer(ModEntities.METEOR.get(), MeteorRenderer::new);
        event.registerEntityRenderer(ModEntities.CONTAINER.get(), ContainerRenderer::new);
        event.registerEntityRenderer(ModEntities.FORGE.get(), ForgeRenderer::new);
        event.registerEntityRenderer(ModEntities.GATE.get(), GateRenderer::new);
        event.registerEntityRenderer(ModEntities.CHAMBER.get(), ChamberRenderer::new);
        event.registerEntityRenderer(ModEntities.MALEKITH.get(), MalekithRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHT_PILLAR.get(), LightPillarRenderer::new);
        event.registerEntityRenderer(ModEntities.VISION.get(), VisionRenderer::new);
        event.registerEntityRenderer(ModEntities.WANDA.get(), WandaRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_ORB.get(), MagicOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.SORCERER_SUPREME.get(), SorcererRenderer::new);
        // The clone takes a lambda because SkinnedMobRenderer needs arguments beyond the context.
        event.registerEntityRenderer(ModEntities.SORCERER_CLONE.get(),
                c -> new SkinnedMobRenderer<>(c, "sorcerer", true));
        event.registerEntityRenderer(ModEntities.MIRROR_DOME.get(), MirrorDomeRenderer::new);
        event.registerEntityRenderer(ModEntities.SPACER.get(), SpacerRenderer::new);
        // Arenas are markers with nothing to draw.
        event.registerEntityRenderer(ModEntities.SANCTUM_ARENA.get(), net.minecraft.client.renderer.entity.NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.WESTVIEW_ARENA.get(), net.minecraft.client.renderer.entity.NoopRenderer::new);
        // NPCs and the Collector's machine.
        event.registerEntityRenderer(ModEntities.EITRI.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.HEIMDALL.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.RED_SKULL.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.COLLECTOR.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.COLLECTOR_MACHINE.get(), CollectorMachineRenderer::new);
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // The gauntlet's tint comes from GauntletGlow for each layer and stack.
        event.register(GauntletGlow::color, ModItems.GAUNTLET.get());
        // Layer 0 gets a fixed tint; other layers stay untinted.
        event.register((stack, tintIndex) -> tintIndex == 0
                ? 0xFFC9B4FF : 0xFFFFFFFF, ModItems.BIFROST.get());
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Layer 0 is tinted by position; other layers stay untinted.
        event.register((state, level, pos, tintIndex) -> tintIndex == 0 ? BifrostColors.at(pos) : 0xFFFFFFFF,
                ModBlocks.BIFROST.get());
    }

    @SubscribeEvent
    public static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Each id must match the effects id named by a dimension type for that dimension to use
        // these sky effects.
        event.register(com.melravex.MelravexMod.id("asgard"), new AsgardSkyEffects());
        event.register(com.melravex.MelravexMod.id("soul"), new SoulSkyEffects());
        // Nidavellir, Westview and Knowhere reuse the Asgard sky effects.
        event.register(com.melravex.MelravexMod.id("nidavellir"), new AsgardSkyEffects());
        event.register(com.melravex.MelravexMod.id("morag"), new MoragSkyEffects());
        event.register(com.melravex.MelravexMod.id("chambers"), new ChambersSkyEffects());
        event.register(com.melravex.MelravexMod.id("vormir"), new VormirSkyEffects());
        event.register(com.melravex.MelravexMod.id("westview"), new AsgardSkyEffects());
        event.register(com.melravex.MelravexMod.id("knowhere"), new AsgardSkyEffects());
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // The time tint is drawn below every other GUI layer, including the hotbar.
        event.registerBelowAll(com.melravex.MelravexMod.id("time_tint"), new TimeTintLayer());
        // Layers added with registerAboveAll stack in call order, so the glitch overlay ends up
        // above the Bifrost travel overlay, which is above the ability bar.
        event.registerAboveAll(com.melravex.MelravexMod.id("ability_bar"), new AbilityBarLayer());
        // The health counter sits just above the vanilla hotbar rather than at the top of the
        // stack.
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                com.melravex.MelravexMod.id("health_counter"), new HealthCounterLayer());
        event.registerAboveAll(com.melravex.MelravexMod.id("bifrost_travel"), new BifrostTravelOverlay());
        event.registerAboveAll(com.melravex.MelravexMod.id("glitch"), new GlitchOverlay());
    }
}
