// Plain stand-in for the host class net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000, INFINITE_PICKUP_DELAY = 32767, INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay, health = 5;
    private UUID thrower, target;
    private Entity cachedThrower;
    public final float bobOffs;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        this.bobOffs = random.nextFloat() * (float) Math.PI * 2.0F;
        setYRot(random.nextFloat() * 360.0F);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    /**
     * Nothing is registered here, so the stack lives in a plain field and is not synced to clients
     * as it is in the real class.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.04; }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public Entity getOwner() {
        if (cachedThrower != null && !cachedThrower.isRemoved() && cachedThrower.getUUID().equals(thrower)) return cachedThrower;
        if (thrower != null && level() instanceof ServerLevel server) cachedThrower = server.getEntity(thrower);
        return thrower == null ? null : cachedThrower;
    }
    public void setThrower(Entity entity) { cachedThrower = entity; thrower = entity == null ? null : entity.getUUID(); }
    public void setTarget(UUID target) { this.target = target; }
    public int getAge() { return age; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setNeverPickUp() { pickupDelay = INFINITE_PICKUP_DELAY; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setUnlimitedLifetime() { age = INFINITE_LIFETIME; }
    public void setExtendedLifetime() { age = -6000; }
    public void makeFakeItem() { setNeverPickUp(); age = LIFETIME - 1; }

    @Override
    public void tick() {
        if (getItem().isEmpty()) { discard(); return; }
        if (getItem().getItem().onEntityItemUpdate(getItem(), this)) return;
        // Unlike the real tick, this one never merges with nearby item entities, floats in liquids
        // or burns.
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        // Ground friction is fixed at 0.6 here, while the real class uses the friction of the
        // block underneath.
        double f = onGround() ? 0.6 * 0.98 : 0.98;
        setDeltaMovement(d.x * f, d.y * 0.98, d.z * f);
        if (onGround() && getDeltaMovement().y < 0.0) setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
        if (age != INFINITE_LIFETIME) age++;
        if (!level().isClientSide && age >= LIFETIME) discard();
    }

    @Override
    public void playerTouch(Player player) {
        // No pickup event is posted and no pickup stat is awarded, unlike the real class.
        if (level().isClientSide || pickupDelay != 0 || target != null && !target.equals(player.getUUID())) return;
        ItemStack stack = getItem();
        int count = stack.getCount();
        if (player.getInventory().add(stack)) {
            player.take(this, count);
            if (stack.isEmpty()) discard();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Items immune to this damage, such as fire-resistant ones, are not exempted here as they
        // are in the real class.
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide) return true;
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override public Component getName() { return hasCustomName() ? getCustomName() : getItem().getHoverName(); }
    @Override public boolean isAttackable() { return false; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Health", (short) health);
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.putUUID("Thrower", thrower);
        if (target != null) tag.putUUID("Owner", target);
        if (!getItem().isEmpty()) tag.put("Item", getItem().save(registryAccess()));
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getShort("Health");
        age = tag.getShort("Age");
        if (tag.contains("PickupDelay")) pickupDelay = tag.getShort("PickupDelay");
        thrower = tag.hasUUID("Thrower") ? tag.getUUID("Thrower") : null;
        target = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        setItem(tag.contains("Item") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY);
        if (getItem().isEmpty()) discard();
    }
}
