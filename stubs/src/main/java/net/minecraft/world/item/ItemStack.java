// Plain stand-in for the host class net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    public static final Codec<ItemStack> CODEC = CompoundTag.CODEC.xmap(t -> parseOptional(null, t), s -> (CompoundTag) s.save(null));
    public static final Codec<ItemStack> OPTIONAL_CODEC = CompoundTag.CODEC.xmap(t -> parseOptional(null, t), s -> s.isEmpty() ? new CompoundTag() : (CompoundTag) s.save(null));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
    /**
     * Minecraft's STREAM_CODEC throws on an empty stack, but here it is the optional codec, so an
     * empty stack passes as a count of 0.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    private static final String ENCHANTMENTS_KEY = "minecraft:enchantments";
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;
    /**
     * Enchantments live in this map, not in the ENCHANTMENTS data component as in Minecraft, so
     * get, has and component equality never see them.
     */
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    private ItemStack(Void empty) {
        this.item = null;
        this.components = new LinkedHashMap<>();
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        this.components = new LinkedHashMap<>(this.item.components());
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) count = max;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild)) shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.components.clear();
        c.components.putAll(components);
        c.enchantments.putAll(enchantments);
        return c;
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        setCount(0);
        return c;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    // Data components

    // An empty stack has no components, whatever it held before it emptied.
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return isEmpty() ? null : (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v == null ? fallback : v;
    }

    public boolean has(DataComponentType<?> type) {
        return !isEmpty() && components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (value == null) return (T) components.remove(type);
        return (T) components.put(type, value);
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public <T, U> T update(DataComponentType<T> type, T fallback, U arg, java.util.function.BiFunction<T, U, T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback), arg));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public Map<DataComponentType<?>, Object> getComponents() {
        // Returns the live map even for an empty stack, where Minecraft returns an empty component
        // map.
        return components;
    }

    // Damage

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
        // Unlike Minecraft, enchantments such as Unbreaking never cut the amount and no durability
        // criterion fires.
        if (!isDamageableItem() || amount <= 0 || player != null && player.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (entity.level() instanceof ServerLevel server) {
            // The break callback does nothing here, while Minecraft calls the entity's
            // onEquippedItemBroken for the slot, which plays the break effects.
            hurtAndBreak(amount, server, entity instanceof ServerPlayer sp ? sp : null, i -> {});
        }
    }

    // Enchantments

    public void enchant(Holder<Enchantment> enchantment, int level) {
        // Minecraft keeps the higher of the old and new level, capped at 255, and ignores levels
        // of 0 or less, but here the level is overwritten and 0 or less removes it.
        if (level <= 0) enchantments.remove(enchantment);
        else enchantments.put(enchantment, level);
    }

    public boolean isEnchanted() {
        return !enchantments.isEmpty();
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        return enchantments;
    }

    // Display

    public Component getHoverName() {
        // Minecraft checks the ITEM_NAME component before the item's own name, but this stub skips
        // it.
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public boolean hasFoil() {
        // Minecraft lets the ENCHANTMENT_GLINT_OVERRIDE component decide first, but this stub
        // always asks the item.
        return getItem().isFoil(this);
    }

    public Rarity getRarity() {
        // Minecraft raises an enchanted stack's rarity, common or uncommon to rare and rare to
        // epic, but this stub returns the component as is.
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId(this);
    }

    public ItemAttributeModifiers getAttributeModifiers() {
        return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
    }

    public void inventoryTick(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    // Comparison

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.components.equals(b.components) && a.enchantments.equals(b.enchantments);
    }

    // NBT

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix;
        // Minecraft throws on an empty stack, but this writes it as air with count 0, and the
        // registries argument is unused.
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag comps = new CompoundTag();
        Map<DataComponentType<?>, Object> proto = getItem().components();
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
            if (Objects.equals(proto.get(e.getKey()), e.getValue())) continue;
            Tag encoded = encode(e.getKey(), e.getValue());
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
            if (encoded != null && key != null) comps.put(key.toString(), encoded);
        }
        for (DataComponentType<?> type : proto.keySet()) {
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (!components.containsKey(type) && key != null) comps.put("!" + key, new CompoundTag());
        }
        CompoundTag levels = new CompoundTag();
        enchantments.forEach((e, lvl) -> e.unwrapKey().ifPresent(k -> levels.putInt(k.location().toString(), lvl)));
        if (!levels.isEmpty()) {
            CompoundTag ench = new CompoundTag();
            ench.put("levels", levels);
            comps.put(ENCHANTMENTS_KEY, ench);
        }
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries);
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        Item item = BuiltInRegistries.ITEM.get(id);
        // Minecraft's codec rejects a count outside 1 to 99, but this stub keeps any count.
        ItemStack stack = new ItemStack(item, c.contains("count") ? c.getInt("count") : 1);
        if (c.contains("components")) {
            CompoundTag comps = c.getCompound("components");
            for (String key : comps.getAllKeys()) {
                if (key.equals(ENCHANTMENTS_KEY)) {
                    if (registries != null) readEnchantments(registries, stack, comps.getCompound(key).getCompound("levels"));
                    continue;
                }
                boolean removed = key.startsWith("!");
                ResourceLocation typeId = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                if (type == null) continue;
                if (removed) stack.components.remove(type);
                else {
                    Object value = decode(type, comps.get(key));
                    if (value != null) stack.components.put(type, value);
                }
            }
        }
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    private static void readEnchantments(HolderLookup.Provider registries, ItemStack stack, CompoundTag levels) {
        HolderLookup<Enchantment> lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
        for (String id : levels.getAllKeys()) {
            ResourceLocation rl = ResourceLocation.tryParse(id);
            if (rl != null) lookup.get(ResourceKey.create(Registries.ENCHANTMENT, rl)).ifPresent(h -> stack.enchant(h, levels.getInt(id)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(DataComponentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        return codec == null ? null : codec.encodeStart(NbtOps.INSTANCE, (T) value).result().orElse(null);
    }

    private static <T> T decode(DataComponentType<T> type, Tag tag) {
        Codec<T> codec = type.codec();
        return codec == null ? null : codec.parse(NbtOps.INSTANCE, tag).result().orElse(null);
    }

    // Network

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        buf.writeVarInt(stack.getCount());
        // The item goes out as its resource location, where Minecraft sends its numeric registry
        // id.
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        Map<DataComponentType<?>, Object> proto = stack.item.components();
        Map<DataComponentType<?>, Object> sent = new LinkedHashMap<>();
        for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
            if (!Objects.equals(proto.get(e.getKey()), e.getValue()) && e.getKey().streamCodec() != null) sent.put(e.getKey(), e.getValue());
        }
        buf.writeVarInt(sent.size());
        for (Map.Entry<DataComponentType<?>, Object> e : sent.entrySet()) {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()));
            writeComponent(buf, e.getKey(), e.getValue());
        }
        java.util.List<DataComponentType<?>> gone = proto.keySet().stream().filter(t -> !stack.components.containsKey(t)).toList();
        buf.writeVarInt(gone.size());
        for (DataComponentType<?> t : gone) buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t));
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
        int n = buf.readVarInt();
        for (int i = 0; i < n; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        int removed = buf.readVarInt();
        for (int i = 0; i < removed; i++) stack.components.remove(BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation()));
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
