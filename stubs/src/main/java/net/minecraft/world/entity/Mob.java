// Plain stand-in for the host class net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    private LivingEntity target;
    private boolean persistenceRequired, noAi, leftHanded, aggressive;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        if (!level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }

    public LivingEntity getTarget() { return target; }
    /** Posts LivingChangeTargetEvent; a cancelled event keeps the old target. */
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(
                new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET));
        if (!event.isCanceled()) this.target = event.getNewAboutToBeSetTarget();
    }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean removeWhenFarAway(double distance) { return true; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }
    public void setLeftHanded(boolean leftHanded) { this.leftHanded = leftHanded; }
    public boolean isLeftHanded() { return leftHanded; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isAggressive() { return aggressive; }
    public int getExperienceReward() { return xpReward; }
    @Override public boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }

    /**
     * Returns the data unchanged; the host class also adds a random follow-range bonus and makes a
     * small share of mobs left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData data) {
        return data;
    }

    /**
     * Goal selection runs in full on every tick, with no sensing or jump-control step; the host
     * class selects goals fully only on alternate ticks.
     */
    @Override
    protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
    }
    protected void customServerAiStep() {}

    /**
     * Only base attack damage and the knockback attribute apply; the host class also folds in
     * enchantment effects and slows the attacker after a knockback hit.
     */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = target.hurt(damageSources().mobAttack(this), damage);
        if (hit && target instanceof LivingEntity living) {
            double kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0;
            if (kb > 0.0) {
                float r = getYRot() * (float) (Math.PI / 180.0);
                living.knockback(kb * 0.5, Math.sin(r), -Math.cos(r));
            }
        }
        return hit;
    }

    /**
     * Goes straight to mobInteract, without the leash and name-tag handling the host class does
     * first.
     */
    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override public Iterable<ItemStack> getArmorSlots() {
        return java.util.List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    @Override public HumanoidArm getMainArm() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }
    /**
     * Every non-empty slot drops, unlike the host class, which drops mob equipment by per-slot
     * chance.
     */
    @Override protected void dropEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) { spawnAtLocation(stack); setItemSlot(slot, ItemStack.EMPTY); }
        }
    }

    /**
     * Equipment goes into one compound keyed by slot name, not the host class's ArmorItems and
     * HandItems lists.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("LeftHanded", leftHanded);
        if (noAi) tag.putBoolean("NoAI", true);
        CompoundTag items = new CompoundTag();
        equipment.forEach((slot, stack) -> { if (!stack.isEmpty()) items.put(slot.getName(), stack.save(registryAccess())); });
        tag.put("Equipment", items);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        leftHanded = tag.getBoolean("LeftHanded");
        noAi = tag.getBoolean("NoAI");
        CompoundTag items = tag.getCompound("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (items.contains(slot.getName())) equipment.put(slot, ItemStack.parseOptional(registryAccess(), items.getCompound(slot.getName())));
    }
}
