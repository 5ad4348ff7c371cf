/*
 * Declares every custom entity type in one deferred entity-type register under the "melravex"
 * namespace. Each field registers a supplier that builds an EntityType with its entity factory,
 * spawn category, hitbox size, client tracking range, position-sync interval and fire and summon
 * flags. The supplier runs only when the register is processed during registry setup, and the
 * holder resolves to the built type after that. Four NPC types share one entity class through the
 * npc helper, which fixes a role for each type. Other code reaches the types through the public
 * holder fields.
 */
package com.melravex.registry;

import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom entity types.
 */
public final class ModEntities {
    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModEntities() {}

    /**
     * Must stay declared above every register call below, because static initializers run in text
     * order and a later declaration would still be null when the first entity field calls register
     * on it. Builder widths and heights are in blocks, tracking ranges are in chunks, and update
     * intervals are in ticks. For example, the beam's range of 16 chunks is about 256 blocks, and
     * an interval of 1 sends its position every tick.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "melravex");

    // The Bifrost beam.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.storm.BifrostBeamEntity>> BIFROST_BEAM =
            ENTITIES.register("bifrost_beam", () -> EntityType.Builder
                    .of(com.melravex.storm.BifrostBeamEntity::new, MobCategory.MISC)
                    .sized(7.2f, 4.0f)
                    .clientTrackingRange(16).updateInterval(1)
                    .fireImmune().noSummon()
                    .build("bifrost_beam"));

    // The thrown Stormbreaker.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.storm.ThrownStormbreaker>> THROWN_STORMBREAKER =
            ENTITIES.register("thrown_stormbreaker", () -> EntityType.Builder
                    .of(com.melravex.storm.ThrownStormbreaker::new, MobCategory.MISC)
                    .sized(0.8f, 0.8f)
                    .clientTrackingRange(8).updateInterval(1)
                    .fireImmune().noSummon()
                    .build("thrown_stormbreaker"));

    // The flat Bifrost mark on the ground.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.storm.BifrostMarkEntity>> BIFROST_MARK =
            ENTITIES.register("bifrost_mark", () -> EntityType.Builder
                    .of(com.melravex.storm.BifrostMarkEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.1f)
                    .clientTrackingRange(8).updateInterval(40)
                    .fireImmune().noSummon()
                    .build("bifrost_mark"));

    // The Realm rift.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.rift.RiftEntity>> RIFT =
            ENTITIES.register("rift", () -> EntityType.Builder
                    .of(com.melravex.rift.RiftEntity::new, MobCategory.MISC)
                    .sized(1.4f, 2.4f)
                    .clientTrackingRange(10).updateInterval(20)
                    .fireImmune().noSummon()
                    .build("rift"));

    // A heavy dropped item.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.item.HeavyItemEntity>> HEAVY_ITEM =
            ENTITIES.register("heavy_item", () -> EntityType.Builder
                    .of(com.melravex.item.HeavyItemEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(6).updateInterval(20)
                    .build("heavy_item"));

    // The Power Stone's black hole.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.power.BlackHoleEntity>> BLACK_HOLE =
            ENTITIES.register("black_hole", () -> EntityType.Builder
                    .of(com.melravex.power.BlackHoleEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f)
                    .clientTrackingRange(16).updateInterval(1)
                    .fireImmune().noSummon()
                    .build("black_hole"));

    // A meteor.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.power.MeteorEntity>> METEOR =
            ENTITIES.register("meteor", () -> EntityType.Builder
                    .of(com.melravex.power.MeteorEntity::new, MobCategory.MISC)
                    .sized(1.5f, 1.5f)
                    .clientTrackingRange(16).updateInterval(1)
                    .fireImmune().noSummon()
                    .build("meteor"));

    // A placed stone container.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.container.ContainerEntity>> CONTAINER =
            ENTITIES.register("stone_container", () -> EntityType.Builder
                    .of(com.melravex.container.ContainerEntity::new, MobCategory.MISC)
                    .sized(0.7f, 0.7f)
                    .clientTrackingRange(8).updateInterval(1)
                    .fireImmune()
                    .build("stone_container"));

    // The forge.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.forge.ForgeEntity>> FORGE =
            ENTITIES.register("forge", () -> EntityType.Builder
                    .of(com.melravex.forge.ForgeEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f)
                    .clientTrackingRange(16).updateInterval(1)
                    .fireImmune()
                    .build("forge"));

    // A Bifrost gate.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.world.asgard.GateEntity>> GATE =
            ENTITIES.register("bifrost_gate", () -> EntityType.Builder
                    .of(com.melravex.world.asgard.GateEntity::new, MobCategory.MISC)
                    .sized(0.6f, 2.0f)
                    .clientTrackingRange(16).updateInterval(1)
                    .fireImmune()
                    .build("bifrost_gate"));

    // Chamber columns.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.chambers.ChamberEntity>> CHAMBER =
            ENTITIES.register("chamber_column", () -> EntityType.Builder
                    .of(com.melravex.chambers.ChamberEntity::new, MobCategory.MISC)
                    .sized(4.0f, 12.0f)
                    .clientTrackingRange(10).updateInterval(1)
                    .fireImmune()
                    .build("chamber_column"));

    // Malekith, a humanoid monster.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.chambers.MalekithEntity>> MALEKITH =
            ENTITIES.register("malekith", () -> EntityType.Builder
                    .of(com.melravex.chambers.MalekithEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("malekith"));

    // The pillar of light on Vormir.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.vormir.LightPillarEntity>> LIGHT_PILLAR =
            ENTITIES.register("light_pillar", () -> EntityType.Builder
                    .of(com.melravex.vormir.LightPillarEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f)
                    .clientTrackingRange(32).updateInterval(20)
                    .fireImmune().noSummon()
                    .build("light_pillar"));

    // Westview: Vision, Wanda and the arena.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.westview.VisionEntity>> VISION =
            ENTITIES.register("vision", () -> EntityType.Builder
                    .of(com.melravex.westview.VisionEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("vision"));
    /**
     * Uses the same 0.6 by 1.95 humanoid hitbox and 10-chunk range as Vision. No updateInterval is
     * set, so the builder's default sync rate applies.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.westview.WandaEntity>> WANDA =
            ENTITIES.register("wanda", () -> EntityType.Builder
                    .of(com.melravex.westview.WandaEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("wanda"));
    /**
     * Sized 0.5 by 0.5, tracked only within 4 chunks and synced every 100 ticks, about five
     * seconds at 20 ticks per second. That is far less often than the per-tick beam or meteor, and
     * it suits an entity whose position does not need close client tracking. noSummon keeps it out
     * of the summon command.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.westview.WestviewArena>> WESTVIEW_ARENA =
            ENTITIES.register("westview_arena", () -> EntityType.Builder
                    .of(com.melravex.westview.WestviewArena::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(4).updateInterval(100)
                    .fireImmune().noSummon()
                    .build("westview_arena"));

    // The Sorcerer Supreme, its clones, the mirror dome and the Sanctum arena.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.sanctum.SorcererEntity>> SORCERER_SUPREME =
            ENTITIES.register("sorcerer_supreme", () -> EntityType.Builder
                    .of(com.melravex.sanctum.SorcererEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("sorcerer_supreme"));
    /**
     * Matches the Sorcerer Supreme's hitbox and range, but syncs every tick and cannot be summoned
     * by command, while the Supreme itself has neither setting.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.sanctum.SorcererClone>> SORCERER_CLONE =
            ENTITIES.register("sorcerer_clone", () -> EntityType.Builder
                    .of(com.melravex.sanctum.SorcererClone::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10).updateInterval(1)
                    .fireImmune().noSummon()
                    .build("sorcerer_clone"));
    /**
     * Uses a small 0.5 hitbox, syncs every 20 ticks (once a second at 20 ticks per second) and
     * cannot be summoned by command.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.sanctum.MirrorDomeEntity>> MIRROR_DOME =
            ENTITIES.register("mirror_dome", () -> EntityType.Builder
                    .of(com.melravex.sanctum.MirrorDomeEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(10).updateInterval(20)
                    .fireImmune().noSummon()
                    .build("mirror_dome"));
    /**
     * Uses the same 4-chunk range, 100-tick sync and noSummon flag as the Westview arena.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.sanctum.SanctumArena>> SANCTUM_ARENA =
            ENTITIES.register("sanctum_arena", () -> EntityType.Builder
                    .of(com.melravex.sanctum.SanctumArena::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(4).updateInterval(100)
                    .fireImmune().noSummon()
                    .build("sanctum_arena"));

    // A magic orb.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.boss.MagicOrbEntity>> MAGIC_ORB =
            ENTITIES.register("magic_orb", () -> EntityType.Builder
                    .of(com.melravex.boss.MagicOrbEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(8).updateInterval(1)
                    .fireImmune().noSummon()
                    .build("magic_orb"));

    // The NPC roster: one entity class, the role picks the character.
    private static DeferredHolder<EntityType<?>, EntityType<NpcEntity>> npc(
            String id, NpcRole role, float w, float h) {
        // The factory lambda captures role, so every NpcEntity the game creates for this type,
        // whether spawned or loaded, is constructed with that role. The id serves as both the
        // registry name and the builder name, so each call needs a distinct id, and the register
        // rejects a name used twice. No update interval or noSummon flag is set, unlike most
        // non-mob types here.
        return ENTITIES.register(id, () -> EntityType.Builder
                .of((EntityType<NpcEntity> type, Level level) -> new NpcEntity(type, level, role), MobCategory.MISC)
                .sized(w, h)
                .clientTrackingRange(10)
                .fireImmune()
                .build(id));
    }

    /**
     * Its hitbox is 0.8 wide and 2.6 high, larger than the 0.6 by 1.95 used by the plain humanoid
     * types.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NpcEntity>> EITRI =
            npc("eitri", NpcRole.EITRI, 0.8f, 2.6f);
    /**
     * Uses a slightly larger 0.65 by 2.05 hitbox.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NpcEntity>> HEIMDALL =
            npc("heimdall", NpcRole.HEIMDALL, 0.65f, 2.05f);
    /**
     * Uses the standard 0.6 by 1.95 humanoid hitbox, as the Collector does.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NpcEntity>> RED_SKULL =
            npc("red_skull", NpcRole.RED_SKULL, 0.6f, 1.95f);
    /**
     * The NPC id "collector" is separate from "collector_machine" below. The two are different
     * entries in the same register and do not clash.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NpcEntity>> COLLECTOR =
            npc("collector", NpcRole.COLLECTOR, 0.6f, 1.95f);

    // Spacer mobs.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.knowhere.SpacerEntity>> SPACER =
            ENTITIES.register("spacer", () -> EntityType.Builder
                    .of(com.melravex.knowhere.SpacerEntity::new, MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .build("spacer"));

    // The Collector's machine.
    public static final DeferredHolder<EntityType<?>, EntityType<com.melravex.knowhere.CollectorMachineEntity>> COLLECTOR_MACHINE =
            ENTITIES.register("collector_machine", () -> EntityType.Builder
                    .of(com.melravex.knowhere.CollectorMachineEntity::new, MobCategory.MISC)
                    .sized(1.6f, 1.6f).clientTrackingRange(10).updateInterval(2).fireImmune()
                    .build("collector_machine"));

}
