package com.melravex;

import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.HostBoot;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.Vec3;

/**
 * The game the tests play in: the mod started once per JVM through the host's own boot code,
 * with its server, levels and one logged-in player.
 */
public final class TestGame {
    private TestGame() {}

    public static HostBoot boot() {
        return HostBoot.get();
    }

    public static MinecraftServer server() {
        return boot().server;
    }

    public static ServerLevel overworld() {
        return server().overworld();
    }

    /** The mod's dimension with this id, e.g. level("asgard"). */
    public static ServerLevel level(String id) {
        return server().getLevel(ResourceKey.create(Registries.DIMENSION, MelravexMod.id(id)));
    }

    /**
     * The logged-in player, back in the overworld standing at (0.5, 64, 0.5) on the flat ground,
     * with an empty inventory, no weapon bonds, full health, no effects and no messages.
     */
    public static ServerPlayer player() {
        ServerPlayer p = boot().player;
        if (p.level() != overworld()) {
            p.teleportTo(overworld(), 0.5, 64, 0.5, 0f, 0f);
        }
        p.moveTo(0.5, 64, 0.5, 0f, 0f);
        p.setDeltaMovement(Vec3.ZERO);
        p.getInventory().clearContent();
        var bonds = com.melravex.storm.StormBondData.get(server());
        for (var weapon : com.melravex.storm.Weapon.values()) bonds.unbondKey(weapon.key(p.getUUID()));
        p.removeAllEffects();
        p.setHealth(p.getMaxHealth());
        p.receivedMessages.clear();
        return p;
    }

    /** Ticks the server and the client n times. */
    public static void tick(int n) {
        boot().tick(n);
    }

    /** Runs a command as the player; returns what the player was told. */
    public static List<String> command(String line) {
        return boot().command(line);
    }

    /** Creates an entity of this type at (x, y, z) and adds it to the level. */
    public static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.create(level);
        entity.moveTo(x, y, z, 0f, 0f);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Another player of this name logged in to the overworld; server().getPlayerList().remove(p) logs them out. */
    public static ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(server(), overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), new ClientInformation());
        server().getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** A vanilla structure covering this box, as the overworld's generation would have placed it. */
    public static void vanillaStructure(ServerLevel level, ResourceKey<Structure> key, BoundingBox box) {
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        if (structures.getHolder(key).isEmpty()) {
            Registry.register(structures, key, new Structure(new Structure.StructureSettings(HolderSet.direct())) {
                @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) { return Optional.empty(); }
                @Override public StructureType<?> type() { return null; }
            });
        }
        StructurePiece piece = new StructurePiece(null, 0, box) {
            @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {}
            @Override public void postProcess(WorldGenLevel l, StructureManager s, ChunkGenerator g, RandomSource r, BoundingBox b, ChunkPos c, BlockPos p) {}
        };
        level.structureManager().addStart(new StructureStart(structures.get(key), new ChunkPos(box.getCenter()), List.of(piece)));
    }

    /** The player's received messages as plain text. */
    public static List<String> messages(ServerPlayer player) {
        return player.receivedMessages.stream().map(c -> c.getString()).toList();
    }

    /** Whether the player was told the message with this translation key. */
    public static boolean told(ServerPlayer player, String key, Object... args) {
        return messages(player).contains(Component.translatable(key, args).getString());
    }

    /** The player's progress in this mod advancement, with every criterion revoked. */
    public static AdvancementProgress freshAdvancement(ServerPlayer player, String id) {
        AdvancementProgress p = player.getAdvancements().getOrStartProgress(
                server().getAdvancements().get(MelravexMod.id(id)));
        p.getCompletedCriteria().forEach(p::revokeProgress);
        return p;
    }

    /** The player (see player()) at (x, 64, 0.5) facing +X, a gauntlet with these stones in hand, one tick later. */
    public static ServerPlayer wielder(double x, GemType... stones) {
        ServerPlayer p = player();
        p.moveTo(x, 64, 0.5, -90f, 0f);
        p.setItemInHand(InteractionHand.MAIN_HAND, gauntlet(stones));
        tick(1);
        return p;
    }

    /**
     * Types the values into the open screen's boxes in order, as a player does (click the box,
     * erase it with backspace, type), and returns the screen's first button. Fails unless a
     * screen of this kind is open.
     */
    public static Button type(Class<? extends Screen> kind, String... values) {
        Screen screen = Minecraft.getInstance().screen;
        if (!kind.isInstance(screen)) throw new AssertionError("open screen: " + screen);
        List<EditBox> boxes = screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        for (int i = 0; i < values.length; i++) {
            click(boxes.get(i));
            while (!boxes.get(i).getValue().isEmpty()) screen.keyPressed(259, 0, 0);
            for (char c : values[i].toCharArray()) screen.charTyped(c, 0);
        }
        return screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow();
    }

    /** Clicks the widget of the open screen with the mouse, then ticks once. */
    public static void click(AbstractWidget widget) {
        Minecraft.getInstance().screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
        tick(1);
    }

    /** A gauntlet stack with these stones socketed, each in its own slot. */
    public static net.minecraft.world.item.ItemStack gauntlet(com.melravex.gauntlet.GemType... stones) {
        var slots = new java.util.ArrayList<>(java.util.Collections.nCopies(com.melravex.gauntlet.GemType.COUNT,
                net.minecraft.world.item.ItemStack.EMPTY));
        for (var type : stones) {
            for (var item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
                if (item instanceof com.melravex.gauntlet.GemItem gem && gem.type() == type) {
                    slots.set(type.ordinal(), new net.minecraft.world.item.ItemStack(gem));
                }
            }
        }
        var stack = new net.minecraft.world.item.ItemStack(com.melravex.registry.ModItems.GAUNTLET.get());
        stack.set(com.melravex.registry.ModComponents.GEM_SLOTS.get(),
                net.minecraft.world.item.component.ItemContainerContents.fromItems(slots));
        return stack;
    }

    /**
     * Presses the key of this ability as a player does: the bar keys to its bar, the scroll keys
     * to bring its row into the five visible ones, then that row's ability key; ticks once after
     * each click. Fails when the held items do not offer the ability.
     */
    public static void pressAbility(GemAbility ability) {
        var bars = com.melravex.ability.HeldAbilities.bars(net.minecraft.client.Minecraft.getInstance().player);
        for (int b = 0; b < bars.size(); b++) {
            var entries = bars.get(b).entries();
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).ability() != ability) continue;
                while (Math.floorMod(com.melravex.client.ClientState.bar(), bars.size()) != b) {
                    net.minecraft.client.KeyMapping.click(com.melravex.client.ModKeys.BAR_NEXT.getKey());
                    tick(1);
                }
                while (i - com.melravex.client.ClientState.scroll(entries.size()) > 4) {
                    net.minecraft.client.KeyMapping.click(com.melravex.client.ModKeys.SCROLL_DOWN.getKey());
                    tick(1);
                }
                while (i < com.melravex.client.ClientState.scroll(entries.size())) {
                    net.minecraft.client.KeyMapping.click(com.melravex.client.ModKeys.SCROLL_UP.getKey());
                    tick(1);
                }
                int row = i - com.melravex.client.ClientState.scroll(entries.size());
                net.minecraft.client.KeyMapping.click(com.melravex.client.ModKeys.ABILITY[row].getKey());
                tick(1);
                return;
            }
        }
        throw new AssertionError(ability + " is not offered by the held items");
    }

    /** Brings the ability's bar and row into view (pressAbility) and returns its row's key. */
    public static KeyMapping keyOf(GemAbility ability) {
        pressAbility(ability);
        List<GemAbility> row = com.melravex.ability.HeldAbilities.list(Minecraft.getInstance().player,
                com.melravex.client.ClientState.bar()).stream().map(e -> e.ability()).toList();
        return com.melravex.client.ModKeys.ABILITY[row.indexOf(ability) - com.melravex.client.ClientState.scroll(row.size())];
    }

    /** Holds the ability's key for this many ticks, then lets go until the server releases the hold. */
    public static void hold(GemAbility ability, int ticks) {
        KeyMapping key = keyOf(ability);
        key.setDown(true);
        try {
            tick(ticks);
        } finally {
            key.setDown(false);
        }
        tick(com.melravex.ability.ServerAbilities.HOLD_TIMEOUT + 2);
    }
}
