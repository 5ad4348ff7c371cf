// Plain stand-in for the host class net.neoforged.neoforge.common.CommonHooks.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

public class CommonHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    /** The attribute sets that mods gave their entity types through EntityAttributeCreationEvent. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /** Host start-up: lets the mods fill the attribute sets of their entity types. */
    public static void createAttributes(IEventBus modBus) {
        modBus.post(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
    }
}
