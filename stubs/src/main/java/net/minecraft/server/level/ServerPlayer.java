// Plain stand-in for the host class net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** A server player without a network: packets land in {@code connection.sent}, messages in {@code receivedMessages}. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements;
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;
    private int containerCounter;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }

    public GameType gameMode() { return gameMode; }
    /**
     * Unlike the game's ServerPlayer, this sets the mode and abilities directly. It sends no
     * game-event packet to the client and posts no game-mode-change event, so the only visible
     * effects are the abilities and the later onUpdateAbilities call.
     */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().invulnerable = getAbilities().mayfly;
        getAbilities().mayBuild = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        if (!getAbilities().mayfly) getAbilities().flying = false;
        if (mode == GameType.SPECTATOR) getAbilities().flying = true;
        onUpdateAbilities();
        return true;
    }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    /** Sets the operator permission level (0-4) that hasPermissions checks against. */
    public void setPermissionLevel(int level) { permissionLevel = level; }
    @Override protected int getPermissionLevel() { return permissionLevel; }

    public void setExperienceLevels(int levels) { experienceLevel = levels; }
    /**
     * The game clamps the progress to between 0 and (max - 1) / max. Here only the upper bound
     * applies, so a negative points value leaves a negative experienceProgress instead of 0.
     */
    public void setExperiencePoints(int points) {
        float max = getXpNeededForNextLevel();
        experienceProgress = Math.min(points / max, (max - 1.0F) / max);
    }
    public void sendSystemMessage(Component message, boolean overlay) { displayClientMessage(message, overlay); }
    /**
     * This does nothing in this stub. The game's version sends a sound packet to this player's own
     * client only, so nothing reaches connection.sent here.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /** The drop key: one item (or the whole stack) of the selected slot is thrown, leaving what remains there. */
    public boolean drop(boolean fullStack) {
        ItemStack selected = getInventory().getSelected();
        return drop(getInventory().removeItem(getInventory().selected, fullStack ? selected.getCount() : 1), false, true) != null;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }
    /**
     * As in a game, the connected client then opens its screen on its own menu, built from the extra data, and the
     * server menu sends it its contents and changes (the client's inventory is this player's own, so its slots need none).
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        OptionalInt id = openMenu(provider);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (id.isEmpty() || mc.getServerPlayer() != this) return id;
        net.minecraft.network.RegistryFriendlyByteBuf buf = new net.minecraft.network.RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), registryAccess());
        extraDataWriter.accept(buf);
        AbstractContainerMenu client = net.minecraft.client.gui.screens.MenuScreens.create(containerMenu.getType(), mc, id.getAsInt(), provider.getDisplayName(), buf);
        if (client != null) containerMenu.setSynchronizer(new net.minecraft.world.inventory.ContainerSynchronizer() {
            @Override public void sendSlotChange(AbstractContainerMenu menu, int slot, net.minecraft.world.item.ItemStack stack) {
                if (mc.player.containerMenu == client && client.slots.get(slot).container != getInventory()) client.slots.get(slot).set(stack);
            }
            @Override public void sendCarriedChange(AbstractContainerMenu menu, net.minecraft.world.item.ItemStack stack) {
                if (mc.player.containerMenu == client) client.setCarried(stack);
            }
        });
        return id;
    }
    /** Closes the open menu here and, as the close packet does, the connected client's screen. */
    @Override
    public void closeContainer() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.getServerPlayer() == this) mc.player.clientSideCloseContainer();
        doCloseContainer();
    }
    public void doCloseContainer() {
        AbstractContainerMenu old = containerMenu;
        old.removed(this);
        super.closeContainer();
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, old));
    }

    /** After the player's own tick, the open menu sends its changes; one no longer valid is closed. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) closeContainer();
    }

    // ---- respawn point
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    public BlockPos getRespawnPosition() { return respawnPosition; }
    public float getRespawnAngle() { return respawnAngle; }
    public boolean isRespawnForced() { return respawnForced; }
    /**
     * sendMessage is ignored here, and no spawn-set event is posted. In the game, a true
     * sendMessage with a changed point tells the player their respawn point was set, and a
     * cancelled spawn-set event leaves the old point in place.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnDimension = Level.OVERWORLD;
            respawnPosition = null;
            respawnAngle = 0.0F;
            respawnForced = false;
        } else {
            respawnDimension = dimension;
            respawnPosition = pos;
            respawnAngle = angle;
            respawnForced = forced;
        }
    }

    // ---- travel
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleportTo(level, x, y, z, Set.of(), yRot, xRot);
    }
    /** Moves within or between levels; a level change posts EntityTravelToDimensionEvent (cancellable) then PlayerChangedDimensionEvent. */
    @Override
    public Entity changeDimension(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        if (isRemoved() || !canChangeDimensions(from, to)) return null;
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return null;
        stopRiding();
        from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
        unsetRemoved();
        setLevel(to);
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
        to.addDuringTeleport(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        return this;
    }
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        getInventory().replaceWith(old.getInventory());
        experienceLevel = old.experienceLevel;
        totalExperience = old.totalExperience;
        experienceProgress = old.experienceProgress;
        setRespawnPosition(old.respawnDimension, old.respawnPosition, old.respawnAngle, old.respawnForced, false);
        permissionLevel = old.permissionLevel;
        gameMode = old.gameMode;
        getPersistentData().merge(old.getPersistentData());
        old.copyAttachmentsTo(this, registryAccess(), !keepEverything);
        if (keepEverything) {
            setHealth(old.getHealth());
            foodData = old.foodData;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getId());
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) setGameMode(GameType.byId(tag.getInt("playerGameType")));
    }
}
