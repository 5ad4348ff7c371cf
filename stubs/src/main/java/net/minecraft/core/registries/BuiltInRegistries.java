// Plain stand-in for the host class net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    private static final Map<ResourceLocation, Registry<?>> ALL = new ConcurrentHashMap<>();
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));

    /**
     * The game makes the item, block and entity type registries defaulted ones, so a lookup of a
     * missing id there gives the default entry; this stub's MappedRegistry gives null instead.
     */
    public static final Registry<Item> ITEM = getOrCreate(Registries.ITEM);
    public static final Registry<Block> BLOCK = getOrCreate(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = getOrCreate(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = getOrCreate(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = getOrCreate(Registries.ATTRIBUTE);
    public static final Registry<SoundEvent> SOUND_EVENT = getOrCreate(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = getOrCreate(Registries.PARTICLE_TYPE);
    public static final Registry<MenuType<?>> MENU = getOrCreate(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = getOrCreate(Registries.CREATIVE_MODE_TAB);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = getOrCreate(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Feature<?>> FEATURE = getOrCreate(Registries.FEATURE);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = getOrCreate(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = getOrCreate(Registries.STRUCTURE_PIECE);

    // The stand-in keeps every registry here, the built-in ones and the data-driven ones alike.
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> getOrCreate(ResourceKey<? extends Registry<T>> key) {
        Registry<?> r = ALL.get(key.location());
        if (r == null) {
            MappedRegistry<T> m = new MappedRegistry<>(key);
            ALL.put(key.location(), m);
            if (REGISTRY != null) Registry.register(REGISTRY, key.location(), m);
            r = m;
        }
        return (Registry<T>) r;
    }
}
