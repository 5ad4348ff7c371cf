// Plain stand-in for the host class net.neoforged.neoforge.registries.DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    // Every register attached to a mod bus, in attach order; the host's registration step fills them (registerAll).
    private static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();
    // The order in which the host fills the registries: what later entries build on comes first.
    private static final List<ResourceKey<?>> ORDER = List.of(Registries.DATA_COMPONENT_TYPE, NeoForgeRegistries.Keys.ATTACHMENT_TYPES,
            Registries.SOUND_EVENT, Registries.MOB_EFFECT, Registries.ATTRIBUTE, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM,
            Registries.PARTICLE_TYPE, Registries.MENU, Registries.FEATURE, Registries.STRUCTURE_TYPE, Registries.STRUCTURE_PIECE,
            Registries.CREATIVE_MODE_TAB);

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached, filled;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry.key(), namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }
    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
    public static DataComponents createDataComponents(ResourceKey<Registry<DataComponentType<?>>> key, String namespace) { return new DataComponents(key, namespace); }
    public static DataComponents createDataComponents(String namespace) { return new DataComponents(Registries.DATA_COMPONENT_TYPE, namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) { return register(name, id -> sup.get()); }
    public <I extends T> DeferredHolder<T, I> register(String name, Function<ResourceLocation, ? extends I> func) {
        if (filled) throw new IllegalStateException("Cannot register new entries to DeferredRegister after the registry has been filled");
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> holder = createHolder(registryKey, id);
        if (entries.putIfAbsent(holder, () -> func.apply(id)) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return holder;
    }
    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
        return DeferredHolder.create(registryKey, id);
    }

    // A register is attached once; a host booted again in the same JVM (tests) finds it attached already.
    public void register(IEventBus bus) {
        // The bus is ignored and no listener is added. A repeat call returns quietly, where
        // NeoForge throws IllegalStateException for a second bus.
        if (attached) return;
        attached = true;
        synchronized (ATTACHED) { ATTACHED.add(this); }
    }

    // Creates every entry of this register in order and puts it in its registry, binding the holders.
    public void fill() {
        if (filled) return;
        filled = true;
        Registry<T> registry = BuiltInRegistries.getOrCreate(registryKey);
        // Entries go straight into the registry through Registry.register, with no RegisterEvent
        // fired. Each supplier runs only here, so this is the first moment its object exists.
        entries.forEach((holder, sup) -> Registry.register(registry, holder.getKey(), sup.get()));
    }
    // The host's registration step: fills every attached register, registry by registry in the game's order.
    public static void registerAll() {
        List<DeferredRegister<?>> all;
        synchronized (ATTACHED) { all = new ArrayList<>(ATTACHED); }
        // The sort is stable, so registers of the same registry keep their attach order. A
        // registry not named in ORDER gets ORDER.size() and goes after every listed one. For
        // example, a FEATURE register sorts before a CREATIVE_MODE_TAB one and before any unlisted
        // registry.
        all.sort(Comparator.comparingInt(r -> {
            int i = ORDER.indexOf(r.registryKey);
            return i < 0 ? ORDER.size() : i;
        }));
        for (DeferredRegister<?> r : all) r.fill();
    }

    public java.util.Collection<DeferredHolder<T, ? extends T>> getEntries() { return java.util.Collections.unmodifiableSet(entries.keySet()); }
    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }
    public ResourceLocation getRegistryName() { return registryKey.location(); }
    public String getNamespace() { return namespace; }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(Registries.ITEM, namespace); }

        @SuppressWarnings("unchecked")
        @Override public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) { return (DeferredItem<I>) super.register(name, sup); }
        @SuppressWarnings("unchecked")
        @Override public <I extends Item> DeferredItem<I> register(String name, Function<ResourceLocation, ? extends I> func) { return (DeferredItem<I>) super.register(name, func); }
        @Override protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<? extends Registry<Item>> key, ResourceLocation id) {
            return DeferredItem.createItem(ResourceKey.create(key, id));
        }
        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> func, Item.Properties props) {
            return register(name, () -> func.apply(props));
        }
        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> func) { return registerItem(name, func, new Item.Properties()); }
        public DeferredItem<Item> registerSimpleItem(String name, Item.Properties props) { return registerItem(name, Item::new, props); }
        public DeferredItem<Item> registerSimpleItem(String name) { return registerItem(name, Item::new, new Item.Properties()); }
        public DeferredItem<BlockItem> registerSimpleBlockItem(String name, Supplier<? extends Block> block, Item.Properties props) {
            return register(name, () -> new BlockItem(block.get(), props));
        }
        public DeferredItem<BlockItem> registerSimpleBlockItem(String name, Supplier<? extends Block> block) { return registerSimpleBlockItem(name, block, new Item.Properties()); }
        public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block, Item.Properties props) {
            return registerSimpleBlockItem(block.unwrapKey().orElseThrow().location().getPath(), block::value, props);
        }
        public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block) { return registerSimpleBlockItem(block, new Item.Properties()); }
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

        @SuppressWarnings("unchecked")
        @Override public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> sup) { return (DeferredBlock<B>) super.register(name, sup); }
        @SuppressWarnings("unchecked")
        @Override public <B extends Block> DeferredBlock<B> register(String name, Function<ResourceLocation, ? extends B> func) { return (DeferredBlock<B>) super.register(name, func); }
        @Override protected <I extends Block> DeferredHolder<Block, I> createHolder(ResourceKey<? extends Registry<Block>> key, ResourceLocation id) {
            return DeferredBlock.createBlock(ResourceKey.create(key, id));
        }
        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> func, BlockBehaviour.Properties props) {
            return register(name, () -> func.apply(props));
        }
        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> func) { return registerBlock(name, func, BlockBehaviour.Properties.of()); }
        public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties props) { return registerBlock(name, Block::new, props); }
        public DeferredBlock<Block> registerSimpleBlock(String name) { return registerSimpleBlock(name, BlockBehaviour.Properties.of()); }
    }

    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
        protected DataComponents(ResourceKey<Registry<DataComponentType<?>>> key, String namespace) { super(key, namespace); }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(String name, UnaryOperator<DataComponentType.Builder<D>> builder) {
            return register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
