// Plain stand-in for the host class net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import java.util.Collection;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;

/** The client's player: mirrors the connected server player (same inventory, position, look, health and data). */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    /**
     * Wraps a ServerPlayer and copies its entity id, whereas the real class is built from the
     * network connection, stats and recipe book.
     */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    /** Copies position, look, pose and tick count from the server player; called on every client tick. */
    public void syncFromServer() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        yBodyRot = serverPlayer.yBodyRot;
        yHeadRot = serverPlayer.yHeadRot;
        setDeltaMovement(serverPlayer.getDeltaMovement());
        setOnGround(serverPlayer.onGround());
        setPose(serverPlayer.getPose());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
        setSprinting(serverPlayer.isSprinting());
        setInvisible(serverPlayer.isInvisible());
        tickCount = serverPlayer.tickCount;
        experienceLevel = serverPlayer.experienceLevel;
        experienceProgress = serverPlayer.experienceProgress;
        swinging = serverPlayer.swinging;
        swingTime = serverPlayer.swingTime;
        swingingArm = serverPlayer.swingingArm;
        deathTime = serverPlayer.deathTime;
        hurtTime = serverPlayer.hurtTime;
    }

    /**
     * Only copies server state here; the real tick runs the full player update and sends movement
     * to the server.
     */
    @Override
    public void tick() {
        syncFromServer();
    }

    /** As the close packet does, the server closes its menu; then the client closes its own and the screen. */
    @Override
    public void closeContainer() {
        // Closes the server menu by a direct call, and only when the container ids match, where
        // the real class sends a close packet instead.
        if (serverPlayer.containerMenu.containerId == containerMenu.containerId) serverPlayer.doCloseContainer();
        clientSideCloseContainer();
    }
    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }

    /**
     * This getter and the ones below read the server player's state, where the real class keeps
     * its own.
     */
    @Override
    public Inventory getInventory() { return serverPlayer.getInventory(); }

    @Override
    public Abilities getAbilities() { return serverPlayer.getAbilities(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return serverPlayer.getItemBySlot(slot); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { serverPlayer.setItemSlot(slot, stack); }

    @Override
    public Iterable<ItemStack> getArmorSlots() { return serverPlayer.getArmorSlots(); }

    @Override
    public HumanoidArm getMainArm() { return serverPlayer.getMainArm(); }

    @Override
    public float getHealth() { return serverPlayer.getHealth(); }

    @Override
    public float getAbsorptionAmount() { return serverPlayer.getAbsorptionAmount(); }

    @Override
    public AttributeMap getAttributes() { return serverPlayer.getAttributes(); }

    @Override
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return serverPlayer.getAttribute(attribute); }

    @Override
    public double getAttributeValue(Holder<Attribute> attribute) { return serverPlayer.getAttributeValue(attribute); }

    @Override
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return serverPlayer.getAttributeBaseValue(attribute); }

    @Override
    public Collection<MobEffectInstance> getActiveEffects() { return serverPlayer.getActiveEffects(); }

    @Override
    public boolean hasEffect(Holder<MobEffect> effect) { return serverPlayer.hasEffect(effect); }

    @Override
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return serverPlayer.getEffect(effect); }

    @Override
    public <T> T getData(AttachmentType<T> type) { return serverPlayer.getData(type); }

    @Override
    public boolean hasData(AttachmentType<?> type) { return serverPlayer.hasData(type); }

    @Override
    public boolean isSpectator() { return serverPlayer.isSpectator(); }

    @Override
    public boolean isCreative() { return serverPlayer.isCreative(); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        serverPlayer.displayClientMessage(message, actionBar);
    }
}
