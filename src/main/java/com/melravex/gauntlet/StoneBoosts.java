/*
 * Grants passive effects to players according to the stones that Stones.has reports for them. A
 * post-tick handler, on the server only, refills air, food and health and strips harmful effects
 * on every tick. On every fifth tick it also adds, removes or resizes attribute modifiers for
 * speed, knockback resistance and max health, and clears three retired modifier ids. Event
 * handlers cancel fall damage for Space, cap damage for Soul with all six, and block harmful
 * effects for Soul.
 */
package com.melravex.gauntlet;

import com.melravex.MelravexMod;
import com.melravex.power.Stones;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Passive effects granted by the stones a player holds. */
@EventBusSubscriber(modid = "melravex")
public final class StoneBoosts {

    /** Space: movement speed bonus, as a multiplier of the base value. */
    public static final double SPATIAL_SPEED = 0.30;

    /** Attribute modifier ids. */
    private static final ResourceLocation SPATIAL_SPEED_ID = MelravexMod.id("spatial_speed");
    /**
     * These ids name transient modifiers that the tick handler adds and removes, so they are not
     * written to the player's save.
     */
    private static final ResourceLocation POTENCY_KNOCKBACK_RES_ID = MelravexMod.id("potency_knockback_resistance");

    /** Soul: bonus max health; more with Power, most with all six. */
    public static final double SOUL_HEALTH = 180.0;
    /**
     * Used instead of SOUL_HEALTH when Power is also held, not added to it.
     */
    public static final double SOUL_POWER_HEALTH = 380.0;
    /**
     * Used when all six are held, overriding both other amounts.
     */
    public static final double ALL_SIX_HEALTH = 1004.0;

    private static final ResourceLocation SPIRIT_HEALTH_ID = MelravexMod.id("spirit_health");
    /** Old modifier ids, removed from players that still carry them. */
    private static final ResourceLocation[] OLD = {
            MelravexMod.id("potency_damage"),
            MelravexMod.id("potency_knockback"),
            MelravexMod.id("potency_toughness")};

    private StoneBoosts() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Attributes, health and food are changed on the server only.
        if (player.level().isClientSide) return;
        boolean space = Stones.has(player, GemType.SPACE);
        boolean power = Stones.has(player, GemType.POWER);
        boolean soul = Stones.has(player, GemType.SOUL);
        // Space: never runs out of air.
        if (space) {
            player.setAirSupply(player.getMaxAirSupply());
        }
        // Soul: food and saturation always full.
        if (soul) {
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(20.0F);
            // With all six health stays full; otherwise regenerate 1 HP every 10 ticks.
            if (Stones.allSix(player)) {
                player.setHealth(player.getMaxHealth());
            } else if (player.tickCount % 10 == 0 && player.getHealth() < player.getMaxHealth()) {
                player.heal(1.0F);
            }

            // Clear harmful effects each tick.
            for (MobEffectInstance active : new ArrayList<>(player.getActiveEffects())) {
                if (active.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                    player.removeEffect(active.getEffect());
                }
            }
        }
        // Attribute work runs only on every fifth tick (0, 5, 10 and so on); the per-tick refills
        // above don't wait for it.
        if (player.tickCount % 5 != 0) return;

        // Spatial Speed: +30% movement speed multiplier
        apply(player, Attributes.MOVEMENT_SPEED, SPATIAL_SPEED_ID, SPATIAL_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, space);
        // ADD_MULTIPLIED_BASE on the line above adds 30% of the base value, so a base speed of 0.1
        // gains 0.03. Power adds a flat 1.0 knockback resistance.
        apply(player, Attributes.KNOCKBACK_RESISTANCE, POTENCY_KNOCKBACK_RES_ID, 1.0, AttributeModifier.Operation.ADD_VALUE, power);

        // Soul: extra max health, scaled by Power and the full set.
        double health = !soul ? 0 : Stones.allSix(player) ? ALL_SIX_HEALTH : power ? SOUL_POWER_HEALTH : SOUL_HEALTH;
        // For example, Soul and Power without all six gives 380. Without Soul the amount is 0,
        // which removes the modifier.
        setAmount(player, Attributes.MAX_HEALTH, SPIRIT_HEALTH_ID, health);

        // Remove old modifiers.
        for (ResourceLocation id : OLD) {
            for (var attribute : List.of(Attributes.ATTACK_DAMAGE, Attributes.ATTACK_KNOCKBACK, Attributes.ARMOR_TOUGHNESS)) {
                AttributeInstance instance = player.getAttribute(attribute);
                // Each retired id is checked on all three attributes and removed wherever it is
                // still present.
                if (instance != null && instance.hasModifier(id)) instance.removeModifier(id);
            }
        }
        // When the max-health bonus shrinks, current health can sit above the new maximum, so it
        // is clamped down to that maximum.
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }

    /** Space: no fall damage. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player && Stones.has(player, GemType.SPACE)) {
            // Zeroing the distance and cancelling the event both keep the fall from dealing
            // damage.
            event.setDistance(0);
            event.setCanceled(true);
        }
    }

    /** Soul with all six: damage can't bring health below 1 unless it bypasses invulnerability. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof Player player
                && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && Stones.has(player, GemType.SOUL) && Stones.allSix(player)) {
            // Caps damage at health minus 1: with 5 health, 20 damage becomes 4, leaving 1. At 0.5
            // health the cap is 0 rather than negative.
            event.setAmount(Math.min(event.getAmount(), Math.max(0.0F, player.getHealth() - 1.0F)));
        }
    }

    /** Soul: harmful effects are not applied. */
    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Applicable event) {
        if (event.getEntity() instanceof Player player
                && !player.level().isClientSide && event.getEffectInstance() != null
                && event.getEffectInstance().getEffect().value().getCategory()
                == MobEffectCategory.HARMFUL
                && Stones.has(player, GemType.SOUL)) {
            // Checked on the server only; the effect is refused before it lands rather than
            // removed afterwards.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /**
     * Sets a flat ADD_VALUE modifier to exactly the given amount. An unchanged amount returns
     * early. A differing amount is removed before the new one is added, since each id holds only
     * one modifier. An amount of 0 leaves no modifier at all.
     */
    public static void setAmount(Player player, Holder<Attribute> attribute, ResourceLocation id, double amount) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        AttributeModifier current = instance.getModifier(id);
        if (current != null && current.amount() == amount) return;
        if (current != null) instance.removeModifier(id);
        if (amount != 0.0) instance.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
    }

    /**
     * Adds the modifier when on and absent, and removes it when off and present. Only presence is
     * checked, so a modifier already present keeps whatever amount it was created with.
     */
    private static void apply(Player player, Holder<Attribute> attribute, ResourceLocation id, double amount,
                              AttributeModifier.Operation op, boolean on) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        boolean has = instance.hasModifier(id);
        if (on && !has) instance.addTransientModifier(new AttributeModifier(id, amount, op));
        else if (!on && has) instance.removeModifier(id);
    }
}
