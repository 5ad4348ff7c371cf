// Plain stand-in for the host class net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    private boolean fallFlying;
    /** Every message shown to this player (chat, system and action bar), oldest first. */
    public final List<Component> receivedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    /**
     * Leaves out luck and the block and entity interaction ranges that the real attribute set
     * holds.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED);
    }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public void onUpdateAbilities() {}
    @Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    /**
     * Returns the bare name, while the real class adds team formatting and hover and click events.
     */
    @Override public Component getDisplayName() { return getName(); }

    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
    public void displayClientMessage(Component message, boolean actionBar) { receivedMessages.add(message); }

    // ---- equipment through the inventory
    @Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> {}
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }
    /**
     * Always right here, while the real class reads the main hand from synced data.
     */
    @Override public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    @Override public boolean isFallFlying() { return fallFlying; }
    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; }
    /**
     * Always true here, while the real check refuses teammates on a team without friendly fire.
     */
    public boolean canHarmPlayer(Player other) { return true; }
    /**
     * The drowning, fall, fire and freeze damage game rules are not checked here, unlike the real
     * class.
     */
    @Override public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD)
                && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL);
    }

    // ---- items leaving the player
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    /** Throws the stack in front of the player (or around, when dying); posts ItemTossEvent when thrown. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        double y = getEyeY() - 0.3;
        ItemEntity item = new ItemEntity(level(), getX(), y, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        // No random scatter is added to either throw, unlike the real class.
        if (dropAround) {
            float f = random.nextFloat() * 0.5F, a = random.nextFloat() * (float) (Math.PI * 2);
            item.setDeltaMovement(-Mth.sin(a) * f, 0.2, Mth.cos(a) * f);
        } else {
            Vec3 look = getLookAngle();
            item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        }
        if (captureDrops() != null) {
            captureDrops().add(item);
            return item;
        }
        if (includeThrowerName && NeoForge.EVENT_BUS.post(new ItemTossEvent(item, this)).isCanceled()) return null;
        level().addFreshEntity(item);
        return item;
    }
    @Override
    protected void dropEquipment() {
        // Items with the curse of vanishing are not destroyed before dropping, unlike the real
        // class.
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }
    public void take(Entity entity, int amount) {}
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return openMenu(provider); }
    public void closeContainer() { containerMenu = inventoryMenu; }
    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Stat<?> stat, int amount) {}
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) { return 0; }

    // ---- experience
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }
    public void giveExperiencePoints(int points) {
        // Adds nothing to the score and posts no experience event, unlike the real class.
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Mth.clamp(totalExperience + points, 0, Integer.MAX_VALUE);
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) { giveExperienceLevels(-1); experienceProgress = 1.0F + f / getXpNeededForNextLevel(); }
            else { giveExperienceLevels(-1); experienceProgress = 0.0F; }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) { experienceLevel = 0; experienceProgress = 0.0F; totalExperience = 0; }
    }

    // ---- ticking
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(this));
        // Food data is never ticked and sleeping is not handled here, unlike the real class.
        super.tick();
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(this));
    }
    @Override
    public void aiStep() {
        // No peaceful-difficulty healing happens here, unlike the real class.
        inventory.tick();
        if (getHealth() > 0.0F && !isSpectator()) {
            AABB box = getBoundingBox().inflate(1.0, 0.5, 1.0);
            for (Entity e : level().getEntities(this, box)) if (!e.isRemoved()) e.playerTouch(this);
        }
        super.aiStep();
    }
    @Override
    public void travel(Vec3 input) {
        // Flying ignores input and flying speed here: motion only coasts and shrinks by 0.6 per
        // call, while the real class steers at the flying speed.
        if (abilities.flying) {
            move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.6));
            resetFallDistance();
        } else {
            super.travel(input);
        }
    }
    @Override public boolean isPushable() { return !abilities.flying && super.isPushable(); }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        abilities.addSaveData(tag);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceProgress = tag.getFloat("XpP");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        abilities.loadSaveData(tag);
    }
}
