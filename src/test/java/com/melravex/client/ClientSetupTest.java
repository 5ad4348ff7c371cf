/*
 * Renders one instance of every mod entity type, checks that each player skin renderer carries the
 * three mod layers, and draws the three custom item renderers while checking their item models. It
 * then checks the key mappings, the gauntlet menu's screen, the order of the GUI layers and the
 * sky effects of each mod dimension. The draws share one immediate buffer source, which is flushed
 * once. A temporary event listener records the layer order and is always unregistered.
 */
package com.melravex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.registry.ModMenus;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ClientSetupTest {

    @Test
    void clientSetupRegistersRenderersLayersItemRenderersKeysScreenGuiLayersAndSkies() throws Exception {
        TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        var dispatcher = mc.getEntityRenderDispatcher();
        // One immediate buffer collects the entity draws and the item draws. The entity draws are
        // flushed with `endBatch` right after the loop, and `drawnVertices` then holds a count per
        // render type.
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
        // Every entity type has a renderer, and each draws once without failing.
        for (var holder : ModEntities.ENTITIES.getEntries()) {
            // `create` builds the entity without adding it to the level, so nothing is left in the
            // world afterwards.
            Entity entity = ((EntityType<?>) holder.get()).create(TestGame.overworld());
            entity.moveTo(0.5, 64, 2.5, 0f, 0f);
            var renderer = dispatcher.getRenderer(entity);
            assertNotNull(renderer, holder.getId().toString());
            // The arguments are yaw 0, partial tick 0.5, and light `0xF000F0`, which packs block
            // light 15 and sky light 15.
            renderer.render(entity, 0f, 0.5f, new PoseStack(), buffers, 0xF000F0);
        }
        buffers.endBatch();
        // More than three render types must have received vertices across all the entity
        // renderers.
        assertTrue(buffers.drawnVertices().size() > 3, "the renderers write vertices");

        // Each player skin model in the skin map must carry all three layers.
        for (var skin : dispatcher.getSkinMap().values()) {
            List<?> layers = ((PlayerRenderer) skin).getLayers();
            for (Class<?> layer : List.of(LightningAuraLayer.class, PowerLayer.class, EyeAmuletLayer.class)) {
                assertTrue(layers.stream().anyMatch(layer::isInstance), layer.getSimpleName());
            }
        }

        // The three custom item renderers, behind builtin/entity item models, draw once.
        for (var item : List.of(ModItems.GAUNTLET, ModItems.STORMBREAKER, ModItems.MJOLNIR)) {
            var bewlr = IClientItemExtensions.of(item.get()).getCustomRenderer();
            // Any item other than the gauntlet is expected to use `StormbreakerRenderer`, so
            // Mjolnir is checked against that class too.
            Class<?> expected = item == ModItems.GAUNTLET ? GauntletRenderer.class : StormbreakerRenderer.class;
            assertTrue(expected.isInstance(bewlr), item.getId().toString());
            bewlr.renderByItem(new ItemStack(item.get()), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(),
                    buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
            // The model JSON is read from the classpath and must mention `builtin/entity` for the
            // custom renderer to be used. A missing file makes `model` null and fails the test.
            try (var model = getClass().getResourceAsStream("/assets/melravex/models/item/" + item.getId().getPath() + ".json")) {
                assertTrue(new String(model.readAllBytes()).contains("builtin/entity"), item.getId().toString());
            }
        }

        // `keyMappings` holds every mapping the options know of, so the mod's keys appear here
        // only if they were registered.
        List<KeyMapping> keys = List.of(mc.options.keyMappings);
        assertTrue(keys.containsAll(List.of(ModKeys.SCROLL_UP, ModKeys.SCROLL_DOWN, ModKeys.BAR_PREV, ModKeys.BAR_NEXT)));
        assertTrue(keys.containsAll(List.of(ModKeys.ABILITY)));
        assertTrue(MenuScreens.getScreenFactory(ModMenus.GAUNTLET.get()).isPresent());

        // The GUI layers draw in the registered order: time tint first, the counter right above the hotbar.
        List<String> drawn = new java.util.ArrayList<>();
        // Records each GUI layer's id after it draws. It is unregistered in `finally` so that a
        // failed render leaves no listener behind for later tests.
        java.util.function.Consumer<net.neoforged.neoforge.client.event.RenderGuiLayerEvent.Post> seen =
                e -> drawn.add(e.getName().toString());
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(seen);
        try {
            mc.renderGui();
        } finally {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.unregister(seen);
        }
        assertEquals("melravex:time_tint", drawn.get(0));
        // `indexOf` of the vanilla hotbar plus one must be the counter, so no other layer may draw
        // between them.
        assertEquals("melravex:health_counter", drawn.get(drawn.indexOf("minecraft:hotbar") + 1));
        // The last three layers drawn must be these, in this order.
        assertEquals(List.of("melravex:ability_bar", "melravex:bifrost_travel", "melravex:glitch"),
                drawn.subList(drawn.size() - 3, drawn.size()));

        // Each mod dimension's effects id finds its sky; Asgard's draws once.
        var skies = java.util.Map.of("asgard", AsgardSkyEffects.class, "nidavellir", AsgardSkyEffects.class,
                "westview", AsgardSkyEffects.class, "knowhere", AsgardSkyEffects.class, "vormir", VormirSkyEffects.class,
                "morag", MoragSkyEffects.class, "chambers", ChambersSkyEffects.class, "soul", SoulSkyEffects.class);
        // The lookup goes through each level's dimension type. Four dimensions share
        // `AsgardSkyEffects`.
        skies.forEach((id, sky) -> assertInstanceOf((Class<?>) sky, DimensionSpecialEffects.forType(TestGame.level(id).dimensionType()), id));
        // Draws Asgard's sky once with identity matrices, tick 100, partial tick 0.5 and a fog
        // setup that does nothing. The check passes if nothing throws.
        DimensionSpecialEffects.forType(TestGame.level("asgard").dimensionType()).renderSky(mc.level, 100, 0.5f,
                new Matrix4f(), mc.gameRenderer.getMainCamera(), new Matrix4f(), false, () -> {});
    }
}
