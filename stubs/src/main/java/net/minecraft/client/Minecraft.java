// Plain stand-in for the host class net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", InputConstants.Type.KEYSYM, 81, "key.categories.inventory"); // Q
    private final Window window = new Window();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager,
            new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(options, itemRenderer,
            blockRenderer, entityModels, font);
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    private final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private ClientPacketListener connection;
    private ServerPlayer serverPlayer;

    /**
     * This creates the instance on the first call, while the game's getInstance only returns the
     * one set when the client was constructed and never creates it.
     */
    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void connect(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel(serverPlayer.serverLevel());
        this.player = new LocalPlayer(this, level, serverPlayer);
        this.gameMode = new MultiPlayerGameMode(this, serverPlayer);
        this.connection = new ClientPacketListener(this, serverPlayer.getServer());
        player.syncFromServer();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player, connection));
    }

    public void disconnect() {
        if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player, connection));
        setScreen(null);
        player = null;
        level = null;
        gameMode = null;
        connection = null;
        serverPlayer = null;
        hitResult = null;
        crosshairPickEntity = null;
    }

    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /**
     * This sets the camera up here and never computes hitResult, so keybinds act on whatever
     * callers assigned, while the game picks it from the camera.
     */
    public void tick() {
        net.neoforged.neoforge.network.registration.NetworkRegistry.runPending();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) {
            if (serverPlayer.serverLevel() != level.serverLevel()) {
                level = new ClientLevel(serverPlayer.serverLevel());
                player.setLevel(level);
            }
            player.syncFromServer();
            gameRenderer.getMainCamera().setup(level, player, !options.getCameraType().isFirstPerson(),
                    options.getCameraType().isMirrored(), timer.getGameTimeDeltaPartialTick(true));
            crosshairPickEntity = hitResult instanceof EntityHitResult hit ? hit.getEntity() : null;
            entityRenderDispatcher.prepare(level, gameRenderer.getMainCamera(), crosshairPickEntity);
            if (screen == null) handleKeybinds();
        }
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        while (keyAttack.consumeClick()) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                    new InputEvent.InteractionKeyMappingTriggered(0, keyAttack, InteractionHand.MAIN_HAND));
            if (!event.isCanceled() && hitResult instanceof EntityHitResult hit) gameMode.attack(player, hit.getEntity());
            else if (!event.isCanceled() && hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) gameMode.startDestroyBlock(hit.getBlockPos(), hit.getDirection());
            if (event.shouldSwingHand()) serverPlayer.swing(InteractionHand.MAIN_HAND);
        }
        // This always drops a single item, where the game throws the whole stack while Control is
        // held.
        while (keyDrop.consumeClick()) {
            if (!serverPlayer.isSpectator() && serverPlayer.drop(false)) serverPlayer.swing(InteractionHand.MAIN_HAND);
        }
        // A use that consumes the action never swings the hand here, and holding the key does not
        // repeat uses, unlike the game.
        while (keyUse.consumeClick()) {
            for (InteractionHand hand : InteractionHand.values()) {
                InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                        new InputEvent.InteractionKeyMappingTriggered(1, keyUse, hand));
                if (event.isCanceled()) {
                    if (event.shouldSwingHand()) serverPlayer.swing(hand);
                    break;
                }
                if (hitResult instanceof EntityHitResult hit && gameMode.interact(player, hit.getEntity(), hand).consumesAction()) break;
                if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK && gameMode.useItemOn(player, hand, hit).consumesAction()) break;
                if (gameMode.useItem(player, hand).consumesAction()) break;
            }
        }
    }

    public boolean scroll(double deltaY) {
        InputEvent.MouseScrollingEvent event = NeoForge.EVENT_BUS.post(
                new InputEvent.MouseScrollingEvent(0, deltaY, false, false, false, 0, 0));
        if (event.isCanceled()) return true;
        if (screen != null) return screen.mouseScrolled(0, 0, 0, deltaY);
        if (player != null && deltaY != 0) {
            var inventory = serverPlayer.getInventory();
            inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(deltaY), 9);
        }
        return false;
    }

    /** Takes the GUI layers, in draw order, that the registration event collected (vanilla layers draw nothing). */
    public void setGuiLayers(RegisterGuiLayersEvent event) {
        guiLayers.clear();
        for (ResourceLocation id : event.getOrder()) guiLayers.put(id, event.getLayers().getOrDefault(id, (g, d) -> {}));
    }

    /** Draws the HUD once: each layer is preceded by a cancellable RenderGuiLayerEvent.Pre and followed by Post. */
    public GuiGraphics renderGui() {
        GuiGraphics graphics = new GuiGraphics(this, MultiBufferSource.immediate());
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> e : guiLayers.entrySet()) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, timer, e.getKey(), e.getValue())).isCanceled()) continue;
            e.getValue().render(graphics, timer);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, timer, e.getKey(), e.getValue()));
        }
        // The mouse position is always passed as -1, -1.
        if (screen != null) screen.render(graphics, -1, -1, timer.getGameTimeDeltaPartialTick(false));
        return graphics;
    }

    /**
     * This posts no screen opening or closing events, and a null screen stays null where the game
     * falls back to the title or death screen.
     */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    /**
     * This counts only the entity's own glow, while the game also outlines players for a spectator
     * holding the outline key.
     */
    public boolean shouldEntityAppearGlowing(Entity entity) { return entity.isCurrentlyGlowing(); }

    /**
     * This always returns the local player, while the game returns whichever entity the view
     * follows, for instance while spectating.
     */
    public Entity getCameraEntity() { return player; }

    public Window getWindow() { return window; }

    public DeltaTracker getTimer() { return timer; }

    public ClientPacketListener getConnection() { return connection; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public ModelManager getModelManager() { return modelManager; }

    public SoundManager getSoundManager() { return soundManager; }
}
