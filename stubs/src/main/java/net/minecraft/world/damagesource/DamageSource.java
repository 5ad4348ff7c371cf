// Plain stand-in for the host class net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 pos) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = pos;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public boolean isDirect() { return causingEntity == directEntity; }
    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    public Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }
    public Vec3 sourcePositionRaw() { return damageSourcePosition; }
    public float getFoodExhaustion() { return type().exhaustion(); }
    public String getMsgId() { return type().msgId(); }
    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.getAbilities().instabuild; }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public DamageType type() { return type.value(); }
    public Holder<DamageType> typeHolder() { return type; }
    public boolean scalesWithDifficulty() {
        return switch (type().scaling()) {
            case NEVER -> false;
            case WHEN_CAUSED_BY_LIVING_NON_PLAYER -> causingEntity instanceof LivingEntity && !(causingEntity instanceof Player);
            case ALWAYS -> true;
        };
    }
    /**
     * With a killer, this stub uses the key plus ".player" and never looks at a held item;
     * Minecraft uses the plain key with the killer's name, or ".item" when the killer holds a
     * named item, and only when both entities are null does it use ".player" with the victim's
     * kill credit.
     */
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + type().msgId();
        Entity killer = causingEntity == null ? directEntity : causingEntity;
        return killer != null ? Component.translatable(key + ".player", killed.getDisplayName(), killer.getDisplayName())
                : Component.translatable(key, killed.getDisplayName());
    }
    @Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
