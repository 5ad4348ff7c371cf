// Plain stand-in for the host class net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    /** Also puts the vanilla damage types into the registry where they are missing, as the built-in data pack would. */
    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.registryOrThrow(Registries.DAMAGE_TYPE);
        DamageTypes.VANILLA.forEach((key, type) -> { if (damageTypes.getHolder(key).isEmpty()) Registry.register(damageTypes, key, type); });
        // The built-in tag that the void and /kill carry: they reach even the invulnerable.
        for (ResourceKey<DamageType> key : java.util.List.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL)) {
            damageTypes.getHolderOrThrow(key).bindTags(java.util.List.of(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY));
        }
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.getHolderOrThrow(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(damageTypes.getHolderOrThrow(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(damageTypes.getHolderOrThrow(key), direct, causing);
    }
    /**
     * Each of these calls builds a new DamageSource in this stub; Minecraft builds the ones
     * without entities once in its constructor and returns that same object.
     */
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource thrown(Entity thrown, Entity owner) { return source(DamageTypes.THROWN, thrown, owner); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    /**
     * This stub picks the player type only when the causing entity is a Player; Minecraft picks it
     * whenever both entities are non-null.
     */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
