/*
 * Supplies attribute sets for the mod's living entity types: when the mod-bus
 * EntityAttributeCreationEvent fires, each type held in ModEntities is paired with the built map
 * from its entity class's static attributes() builder.
 */
package com.melravex.registry;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Gives every living mob type in {@link ModEntities} its attributes; a living entity type without
 * them cannot be created.
 */
@EventBusSubscriber(modid = "melravex", bus = EventBusSubscriber.Bus.MOD)
public final class MobAttributes {
    private MobAttributes() {}

    /**
     * Each deferred holder is resolved with get(), so entity registration must already have bound
     * them; the event is posted once while mods load.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.VISION.get(), com.melravex.westview.VisionEntity.attributes().build());
        event.put(ModEntities.WANDA.get(), com.melravex.westview.WandaEntity.attributes().build());
        event.put(ModEntities.SORCERER_SUPREME.get(), com.melravex.sanctum.SorcererEntity.attributes().build());
        event.put(ModEntities.SORCERER_CLONE.get(), com.melravex.sanctum.SorcererClone.attributes().build());
        event.put(ModEntities.MALEKITH.get(), com.melravex.chambers.MalekithEntity.attributes().build());
        event.put(ModEntities.SPACER.get(), com.melravex.knowhere.SpacerEntity.attributes().build());
        // The four NPC roles share one class.
        event.put(ModEntities.EITRI.get(), com.melravex.npc.NpcEntity.attributes().build());
        // Each role calls attributes() and build() again, so the four types get separate attribute
        // maps with equal values.
        event.put(ModEntities.HEIMDALL.get(), com.melravex.npc.NpcEntity.attributes().build());
        event.put(ModEntities.RED_SKULL.get(), com.melravex.npc.NpcEntity.attributes().build());
        event.put(ModEntities.COLLECTOR.get(), com.melravex.npc.NpcEntity.attributes().build());
    }
}
