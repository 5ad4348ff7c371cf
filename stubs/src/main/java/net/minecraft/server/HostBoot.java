// Plain stand-in for the host's start-up (loader, client and integrated server), used by Main and by tests.
package net.minecraft.server;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.ModScan;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Starts the mod the way a single-player game does: loader, registration events, client set-up,
 * an integrated server with its levels, and one logged-in player. One per JVM, since registries
 * and the mod's static state are bound once.
 */
public final class HostBoot {
    private static HostBoot instance;

    // As in the game, the mod bus only carries events marked IModBusEvent.
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final List<Object> mods = new ArrayList<>();
    public final MinecraftServer server;
    public final ServerPlayer player;

    public static synchronized HostBoot get() {
        if (instance == null) instance = new HostBoot();
        return instance;
    }

    private HostBoot() {
        ClassLoader loader = HostBoot.class.getClassLoader();
        // As the game's bootstrap does, the vanilla mob effects are registered before any mod runs.
        init(net.minecraft.world.effect.MobEffects.class, loader);
        ModScan scan = new ModScan(loader);
        scan.extendEnums();
        for (Class<?> c : scan.modClasses) mods.add(construct(c));
        List<String> ids = scan.modIds();
        for (Class<?> c : scan.subscribers) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            // This JVM is a client running the integrated server, so client-only subscribers join too.
            if ((!s.modid().isEmpty() && !ids.contains(s.modid())) || !Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(init(c, loader));
        }

        // Registration, in a game's order: registries, attributes, payloads, common then client set-up.
        DeferredRegister.registerAll();
        CommonHooks.createAttributes(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        registerClient();
        loadLanguage(loader, ids);

        // The integrated server, its commands, and one player logged in with the client connected to it.
        server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"), new ClientInformation());
        player.setPermissionLevel(4);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.getInstance().connect(player);
    }

    /** The client's registration events, each handed to the part of the client that uses it. */
    private void registerClient() {
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        dispatcher.createRenderers(renderers.getRenderers());
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.getRenderers(), dispatcher.getSkinMap(), dispatcher.context()));
        mc.options.keyMappings = modBus.post(new RegisterKeyMappingsEvent()).getMappings().toArray(new net.minecraft.client.KeyMapping[0]);
        modBus.post(new RegisterMenuScreensEvent());
        mc.setGuiLayers(modBus.post(new RegisterGuiLayersEvent()));
        modBus.post(new RegisterDimensionSpecialEffectsEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterColorHandlersEvent.Block());
        modBus.post(new RegisterColorHandlersEvent.Item());
        modBus.post(new ModelEvent.RegisterAdditional());
    }

    private static Class<?> init(Class<?> c, ClassLoader loader) {
        try {
            return Class.forName(c.getName(), true, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The loader passes the mod bus and the side to whichever of them the mod's constructor takes. */
    private Object construct(Class<?> modClass) {
        try {
            Constructor<?> ctor = modClass.getConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> t = ctor.getParameterTypes()[i];
                args[i] = t == IEventBus.class ? modBus : t == Dist.class ? Dist.CLIENT : null;
            }
            return ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e);
        }
    }

    /** Reads every assets/<namespace>/lang/en_us.json the mods ship. */
    private void loadLanguage(ClassLoader loader, List<String> ids) {
        try {
            for (String id : ids) {
                for (URL url : Collections.list(loader.getResources("assets/" + id + "/lang/en_us.json"))) {
                    try (InputStream in = url.openStream()) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(
                                new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                            MutableComponent.LANG.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    /** Quits as a single-player game does: the client leaves, the server stops and logs the player out. */
    public void stop() {
        Minecraft.getInstance().disconnect();
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.getPlayerList().remove(player);
        server.stopServer();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    public <T extends Event> T postGame(T event) { return NeoForge.EVENT_BUS.post(event); }

    /** Ticks the integrated server and then the client, n times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            Minecraft.getInstance().tick();
        }
    }

    /**
     * Runs one chat line as a command of the player (a leading '/' is optional), ticks one
     * second, and returns what the player was told meanwhile (command feedback included).
     */
    public List<String> command(String line) {
        int seen = player.receivedMessages.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        tick(20);
        List<String> told = new ArrayList<>();
        for (Component c : player.receivedMessages.subList(seen, player.receivedMessages.size())) told.add(c.getString());
        return told;
    }
}
