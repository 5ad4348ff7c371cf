package com.melravex.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A talking NPC. The role picks the character, its name, look and dialogue; talking to it opens
 * the role's dialogue. It cannot be hurt by ordinary damage, and once given a post it stays there,
 * facing the post's way.
 */
public class NpcEntity extends Mob implements Talker {
    private final NpcRole role;
    /** Where it stands guard; null until a post is given. */
    private Vec3 post;
    private float postYaw;

    public NpcEntity(EntityType<NpcEntity> type, Level level, NpcRole role) {
        super(type, level);
        this.role = role;
        // An NPC never despawns.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    public NpcRole role() {
        return role;
    }

    @Override
    public Component speakerName() {
        return role.displayName();
    }

    @Override
    public void choose(ServerPlayer player, int option) {
        role.handler().choose(player, this, option);
    }

    public Vec3 post() {
        return post;
    }

    /** Puts the NPC at its post, facing {@code yaw}; it returns there whenever moved off it. */
    public void setPost(Vec3 at, float yaw) {
        this.post = at;
        this.postYaw = yaw;
        holdPost();
    }

    private void holdPost() {
        // Beyond 0.1 blocks of drift (0.01 squared) it is put back, and its body keeps the post's
        // facing while its head may follow players.
        if (position().distanceToSqr(post) > 0.01) {
            moveTo(post.x, post.y, post.z, postYaw, 0.0F);
            setYHeadRot(postYaw);
        }
        setDeltaMovement(Vec3.ZERO);
        setYRot(postYaw);
        setYBodyRot(postYaw);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && post != null) {
            holdPost();
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Turns its head toward a player within 8 blocks.
        Player near = level().getNearestPlayer(this, 8.0);
        if (near != null) {
            getLookControl().setLookAt(near, 10.0F, 10.0F);
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the main hand opens the dialogue, so one click opens it once.
        if (hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer sp) {
                role.handler().open(sp, this);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only damage that bypasses invulnerability (the void, /kill) reaches an NPC.
        return source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && super.hurt(source, amount);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (post != null) {
            tag.putDouble("PostX", post.x);
            tag.putDouble("PostY", post.y);
            tag.putDouble("PostZ", post.z);
            tag.putFloat("PostYaw", postYaw);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("PostX")) {
            post = new Vec3(tag.getDouble("PostX"), tag.getDouble("PostY"), tag.getDouble("PostZ"));
            postYaw = tag.getFloat("PostYaw");
        }
    }
}
