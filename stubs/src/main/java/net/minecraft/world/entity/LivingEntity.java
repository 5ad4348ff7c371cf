// Plain stand-in for the host class net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorptionAmount, lastScale = 1.0F;
    protected float lastHurt;
    protected boolean dead, jumping;
    public int deathTime, hurtTime, hurtDuration, swingTime;
    public boolean swinging;
    public InteractionHand swingingArm;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO, xxa, yya, zza;
    private float speed;
    private LivingEntity lastHurtByMob;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    private DamageSource lastDamageSource;
    private Collection<ItemEntity> capturedDrops;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = (float) attributes.getValue(Attributes.MAX_HEALTH);
        this.yHeadRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.SCALE)
                .add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH).add(Attributes.ATTACK_KNOCKBACK);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // ---- attributes
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getScale() { return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0F; }
    /**
     * Ignores the pose, while the game's version swaps in a fixed size for sleeping.
     */
    @Override public EntityDimensions getDimensions(Pose pose) { return getType().getDimensions().scale(getScale()); }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public void setXxa(float xxa) { this.xxa = xxa; }
    public void setYya(float yya) { this.yya = yya; }
    public void setZza(float zza) { this.zza = zza; }

    // ---- health
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * Posts no heal event, unlike NeoForge, whose hook may change or cancel the amount before it
     * is added.
     */
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) {
        float max = attributes.hasAttribute(Attributes.MAX_ABSORPTION) ? (float) getAttributeValue(Attributes.MAX_ABSORPTION) : 0.0F;
        // Only negative amounts are raised to zero, and an amount above the maximum is kept
        // (maximum 4, amount 10 gives 10), whereas the game clamps to the maximum absorption.
        absorptionAmount = Mth.clamp(amount, 0.0F, Math.max(max, amount < 0 ? 0.0F : amount));
    }
    public boolean isBaby() { return false; }
    public boolean hasInfiniteMaterials() { return false; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; }
    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; lastHurtByPlayerTime = 100; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && isAlive(); }

    /**
     * Leaves out shield blocking, fire resistance, the cooldown-bypass damage tag and NeoForge's
     * later damage events, so only the incoming-damage event can change the amount.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, new DamageContainer(source, amount)));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount < 0.0F) amount = 0.0F;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        if (attacker instanceof Player player) setLastHurtByPlayer(player);
        Entity direct = source.getDirectEntity();
        if (direct != null && source.getSourcePosition() != null) {
            Vec3 from = source.getSourcePosition();
            double dx = from.x - getX(), dz = from.z - getZ();
            if (dx * dx + dz * dz >= 1.0E-8) knockback(0.4, dx, dz);
        }
        hurtMarked = true;
        lastDamageSource = source;
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Skips the reduction from the resistance effect and protection enchantments that the game
     * applies after armor.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        float absorbed = Math.min(amount, getAbsorptionAmount());
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        amount -= absorbed;
        if (amount != 0.0F) setHealth(getHealth() - amount);
    }

    /**
     * Applies armor to every damage type and wears no armor down, unlike the game, which lets
     * armor-bypassing damage through and damages the worn pieces.
     */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        float armor = getArmorValue();
        if (armor <= 0.0F) return damage;
        float toughness = attributes.hasAttribute(Attributes.ARMOR_TOUGHNESS) ? (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS) : 0.0F;
        float f = 2.0F + toughness / 4.0F;
        float f1 = Mth.clamp(armor - damage / f, armor * 0.2F, 20.0F);
        return damage * (1.0F - f1 / 25.0F);
    }

    /**
     * Posts no NeoForge knockback event and does not pick a random direction when x and z are
     * almost zero, as the game does.
     */
    public void knockback(double strength, double x, double z) {
        if (attributes.hasAttribute(Attributes.KNOCKBACK_RESISTANCE)) strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 d = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(d.x / 2.0 - push.x, onGround() ? Math.min(0.4, d.y / 2.0 + strength) : d.y, d.z / 2.0 - push.z);
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        setPose(Pose.DYING);
        // Of the game's death steps only the pose and the drops remain; kill credit, the wither
        // rose and the death broadcast to clients are left out.
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        capturedDrops = new ArrayList<>();
        // Drops only equipment: no loot table, custom death loot or experience is added, and the
        // mob-loot game rule is not checked as it is in the game.
        dropEquipment();
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByPlayerTime > 0)).isCanceled())
            drops.forEach(level::addFreshEntity);
    }
    protected void dropEquipment() {}
    @Override
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (capturedDrops == null) return super.spawnAtLocation(stack, yOffset);
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        capturedDrops.add(item);
        return item;
    }
    public Collection<ItemEntity> captureDrops() { return capturedDrops; }
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> drops) {
        Collection<ItemEntity> old = capturedDrops;
        capturedDrops = drops;
        return old;
    }
    public boolean shouldDropExperience() { return true; }
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }
    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        distance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        double safe = attributes.hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3.0;
        // Leaves out the fall-damage-multiplier attribute, jump boost and fall-immune types that
        // the game factors in; a distance of 10 with safe 3 and multiplier 1 gives 7.
        int damage = Mth.ceil((distance - safe) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // ---- effects
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectEvent.Applicable check = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect, source));
        if (!check.getApplicationResult(canBeAffected(effect))) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, effect, source));
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (old.update(effect)) {
            onEffectUpdated(old, true, source);
            return true;
        }
        return false;
    }
    public void forceAddEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.put(effect.getEffect(), effect);
        if (old == null) onEffectAdded(effect, source); else onEffectUpdated(effect, true, source);
    }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean removeEffect(Holder<MobEffect> effect) {
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, activeEffects.get(effect))).isCanceled()) return false;
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }
    public boolean removeAllEffects() {
        if (level().isClientSide || activeEffects.isEmpty()) return false;
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) removeEffect(e.getEffect());
        return true;
    }
    protected void onEffectAdded(MobEffectInstance effect, Entity source) {
        if (!level().isClientSide) {
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
            effect.onEffectStarted(this);
        }
    }
    protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, Entity source) {
        if (reapply && !level().isClientSide) {
            effect.getEffect().value().removeAttributeModifiers(attributes);
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
        }
    }
    protected void onEffectRemoved(MobEffectInstance effect) {
        if (!level().isClientSide) effect.getEffect().value().removeAttributeModifiers(attributes);
    }
    protected void tickEffects() {
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) {
            if (activeEffects.get(e.getEffect()) != e) continue;
            if (!e.tick(this, () -> onEffectUpdated(e, true, null))) {
                if (!level().isClientSide && activeEffects.get(e.getEffect()) == e
                        && !NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, e)).isCanceled()) {
                    activeEffects.remove(e.getEffect());
                    onEffectRemoved(e);
                }
            }
        }
    }

    // ---- equipment
    public abstract Iterable<ItemStack> getArmorSlots();
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public abstract HumanoidArm getMainArm();
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public boolean isHolding(Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    /**
     * Always false here, while the game tracks held-item use and elytra flight.
     */
    public boolean isUsingItem() { return false; }
    public boolean isFallFlying() { return false; }
    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * Always restarts the swing and ignores updateSelf; the game restarts only past half the swing
     * and sends the animation to clients from the server.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swingTime = -1;
        swinging = true;
        swingingArm = hand;
    }
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.matches(before, now)) continue;
            if (!before.isEmpty()) before.getAttributeModifiers().forEach(slot, (a, m) -> {
                AttributeInstance i = attributes.getInstance(a);
                if (i != null) i.removeModifier(m.id());
            });
            if (!now.isEmpty()) now.getAttributeModifiers().forEach(slot, (a, m) -> {
                AttributeInstance i = attributes.getInstance(a);
                if (i != null) {
                    i.removeModifier(m.id());
                    i.addTransientModifier(m);
                }
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    // ---- ticking
    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (isOnFire() && !fireImmune() && tickCount % 20 == 0 && !level().isClientSide) hurt(damageSources().onFire(), 1.0F);
        if (isDeadOrDying()) tickDeath();
        tickEffects();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
    }
    @Override protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) detectEquipmentUpdates();
        float scale = getScale();
        if (scale != lastScale) { lastScale = scale; refreshDimensions(); }
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
        aiStep();
    }

    public void aiStep() {
        // A dying body is immobile: its AI no longer runs.
        if (isEffectiveAi() && !isDeadOrDying()) serverAiStep();
        if (isDeadOrDying()) { xxa = zza = 0.0F; jumping = false; }
        // Jumps with no delay and no swimming or lava rise, unlike the game's ten-tick wait
        // between ground jumps.
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
    }
    protected void serverAiStep() {}
    public boolean isEffectiveAi() { return !level().isClientSide; }
    /**
     * Uses the raw jump-strength attribute, with no block jump factor, jump boost, sprint push or
     * jump event as in the game.
     */
    protected void jumpFromGround() {
        double j = attributes.hasAttribute(Attributes.JUMP_STRENGTH) ? getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42;
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x, Math.max(j, d.y), d.z);
        hasImpulse = true;
    }
    /**
     * Ignores fluids, applies full input speed in the air and keeps ground friction at 0.546 (0.6
     * × 0.91), whereas the game reads friction from the block below and uses a small air speed.
     */
    public void travel(Vec3 input) {
        if (input.lengthSqr() > 1.0E-7 && speed > 0.0F) {
            Vec3 v = (input.lengthSqr() > 1.0 ? input.normalize() : input).scale(speed);
            float s = Mth.sin(getYRot() * (float) (Math.PI / 180.0)), c = Mth.cos(getYRot() * (float) (Math.PI / 180.0));
            setDeltaMovement(getDeltaMovement().add(v.x * c - v.z * s, 0.0, v.z * c + v.x * s));
        }
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(d.x * friction, isNoGravity() ? d.y * friction : d.y * 0.98, d.z * friction);
    }

    /**
     * Samples points instead of casting a ray against block shapes as the game does; eyes 10
     * blocks apart give 40 steps and 39 checked points.
     */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        Vec3 step = to.subtract(from);
        int n = Mth.ceil(step.length() * 4.0);
        for (int i = 1; i < n; i++) {
            Vec3 p = from.add(step.scale((double) i / n));
            if (level().getBlockState(BlockPos.containing(p)).isSolid()) return false;
        }
        return true;
    }

    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }

    // ---- NBT
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance e : activeEffects.values()) list.add(e.save());
            tag.put("active_effects", list);
        }
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes")) attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance e = MobEffectInstance.load(effects.getCompound(i));
            if (e != null) activeEffects.put(e.getEffect(), e);
        }
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
