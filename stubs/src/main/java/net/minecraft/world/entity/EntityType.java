// Plain stand-in for the host class net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Every registration here keeps the builder's default tracking range of 5 and update interval
     * of 3, whereas the game sets its own values per type, such as a much wider range for players.
     */
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).noSave().sized(0.0F, 0.0F));
    public static final EntityType<Evoker> EVOKER = register("evoker", Builder.<Evoker>of(Evoker::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Illusioner> ILLUSIONER = register("illusioner", Builder.<Illusioner>of(Illusioner::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Pillager> PILLAGER = register("pillager", Builder.<Pillager>of(Pillager::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Ravager> RAVAGER = register("ravager", Builder.<Ravager>of(Ravager::new, MobCategory.MONSTER).sized(1.95F, 2.2F));
    public static final EntityType<Vindicator> VINDICATOR = register("vindicator", Builder.<Vindicator>of(Vindicator::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Warden> WARDEN = register("warden", Builder.<Warden>of(Warden::new, MobCategory.MONSTER).sized(0.9F, 2.9F).fireImmune());
    public static final EntityType<Witch> WITCH = register("witch", Builder.<Witch>of(Witch::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<net.minecraft.world.entity.projectile.Snowball> SNOWBALL = register("snowball", Builder.<net.minecraft.world.entity.projectile.Snowball>of(net.minecraft.world.entity.projectile.Snowball::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.npc.Villager> VILLAGER = register("villager", Builder.<net.minecraft.world.entity.npc.Villager>of(net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
    public static final EntityType<net.minecraft.world.entity.animal.Wolf> WOLF = register("wolf", Builder.<net.minecraft.world.entity.animal.Wolf>of(net.minecraft.world.entity.animal.Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F));
    public static final EntityType<net.minecraft.world.entity.projectile.ThrownEnderpearl> ENDER_PEARL = register("ender_pearl", Builder.<net.minecraft.world.entity.projectile.ThrownEnderpearl>of(net.minecraft.world.entity.projectile.ThrownEnderpearl::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).noSave().noSummon().sized(0.6F, 1.8F).eyeHeight(1.62F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean serialize, summon, fireImmune;
    private final int clientTrackingRange, updateInterval;
    private String descriptionId;

    /**
     * Takes far fewer settings than the game's constructor, which also holds feature flags, block
     * immunities and spawn options.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this.factory = factory; this.category = category; this.serialize = serialize; this.summon = summon;
        this.fireImmune = fireImmune; this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, builder.build(name));
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    /**
     * Skips the game's feature-flag check, which returns null for a type that is not enabled in
     * the level.
     */
    public T create(Level level) { return factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public MobCategory getCategory() { return category; }
    public boolean canSerialize() { return serialize; }
    public boolean canSummon() { return summon; }
    public boolean fireImmune() { return fireImmune; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    public String getDescriptionId() {
        if (descriptionId == null) descriptionId = getKey(this).toLanguageKey("entity");
        return descriptionId;
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public T tryCast(Entity entity) { return entity.getType() == this ? cast(entity) : null; }
    @SuppressWarnings("unchecked")
    private T cast(Entity entity) { return (T) entity; }
    @Override public String toString() { return "EntityType[" + getKey(this) + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, summon = true, fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> clientTrackingRange(int range) { clientTrackingRange = range; return this; }
        public Builder<T> updateInterval(int interval) { updateInterval = interval; return this; }
        /**
         * Ignores its value, while NeoForge's builder stores it to choose whether velocity updates
         * are sent to clients.
         */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        /**
         * The id is unused here, while the game's builder uses it to look up the data-fixer type
         * of saved entities.
         */
        public EntityType<T> build(String id) {
            EntityDimensions dims = eyeHeight == null ? dimensions : dimensions.withEyeHeight(eyeHeight);
            return new EntityType<>(factory, category, serialize, summon, fireImmune, dims, clientTrackingRange, updateInterval);
        }
    }
}
