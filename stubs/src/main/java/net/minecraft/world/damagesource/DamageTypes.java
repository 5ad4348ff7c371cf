// Plain stand-in for the host class net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> IN_WALL = key("in_wall");
    ResourceKey<DamageType> DROWN = key("drown");
    ResourceKey<DamageType> STARVE = key("starve");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    /** The vanilla damage types by key, for the host to put in the damage type registry. */
    Map<ResourceKey<DamageType>, DamageType> VANILLA = vanilla();

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * These entries carry only a message id, scaling and exhaustion; Minecraft's own entries also
     * give fire and lava a burning effect, drowning its own effect and fall its variant death
     * messages.
     */
    private static Map<ResourceKey<DamageType>, DamageType> vanilla() {
        Map<ResourceKey<DamageType>, DamageType> m = new LinkedHashMap<>();
        m.put(IN_FIRE, new DamageType("inFire", 0.1F));
        m.put(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
        m.put(ON_FIRE, new DamageType("onFire", 0.0F));
        m.put(LAVA, new DamageType("lava", 0.1F));
        m.put(IN_WALL, new DamageType("inWall", 0.0F));
        m.put(DROWN, new DamageType("drown", 0.0F));
        m.put(STARVE, new DamageType("starve", 0.0F));
        m.put(FALL, new DamageType("fall", 0.0F));
        m.put(FELL_OUT_OF_WORLD, new DamageType("outOfWorld", 0.0F));
        m.put(GENERIC, new DamageType("generic", 0.0F));
        m.put(MAGIC, new DamageType("magic", 0.0F));
        m.put(WITHER, new DamageType("wither", 0.0F));
        m.put(MOB_ATTACK, new DamageType("mob", 0.1F));
        m.put(PLAYER_ATTACK, new DamageType("player", 0.1F));
        m.put(ARROW, new DamageType("arrow", 0.1F));
        m.put(THROWN, new DamageType("thrown", 0.1F));
        m.put(INDIRECT_MAGIC, new DamageType("indirectMagic", 0.0F));
        m.put(EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F));
        m.put(PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F));
        m.put(GENERIC_KILL, new DamageType("genericKill", 0.0F));
        return Map.copyOf(m);
    }
}
