// Plain stand-in for the host class net.minecraft.world.entity.ai.attributes.DefaultAttributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.CommonHooks;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.WARDEN, Warden.createAttributes().build());
        AttributeSupplier monster = Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.MAX_HEALTH, 24.0).add(Attributes.ATTACK_DAMAGE, 5.0).build();
        // These five share one supplier; the game gives the witch and evoker their own values.
        for (EntityType<? extends LivingEntity> t : java.util.List.of(EntityType.EVOKER, EntityType.ILLUSIONER, EntityType.PILLAGER, EntityType.VINDICATOR, EntityType.WITCH))
            SUPPLIERS.put(t, monster);
        SUPPLIERS.put(EntityType.RAVAGER, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.75).add(Attributes.ATTACK_DAMAGE, 12.0).build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = CommonHooks.getAttributesView().getOrDefault(type, SUPPLIERS.get(type));
        // Unknown types get plain living attributes here; the game returns null.
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type) || CommonHooks.getAttributesView().containsKey(type); }
}
