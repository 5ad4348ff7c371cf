package com.melravex.storm;

import com.melravex.MelravexMod;
import com.melravex.gauntlet.StoneBoosts;
import com.melravex.worthy.Worthiness;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Perks of the bonded weapons: movement speed, extra max health and slow
 * regeneration while bonded, and extra Sharpness damage on Stormbreaker
 * melee hits. Below Worthiness 300 Mjolnir can't be held and its bond ends.
 */
@EventBusSubscriber(modid = "melravex")
public final class WeaponEvents {
    private WeaponEvents() { }

    // Extra max health while bonded.
    public static final double MJOLNIR_HEALTH = 20.0;
    public static final double STORMBREAKER_HEALTH = 180.0;

    private static final ResourceLocation HEALTH_ID = MelravexMod.id("weapon_health");

    private static final ResourceLocation SPEED_ID = MelravexMod.id("weapon_speed");
    public static final double MJOLNIR_SPEED = 0.04;
    public static final double STORMBREAKER_SPEED = 0.06;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Below Worthy the player can't keep hold of Mjolnir.
        if (!Worthiness.atLeast(player, 300)
                && player.tickCount % 2 == 0) {
            MjolnirItem.rejectAll(player);
        }

        StormBondData bonds = StormBondData.get(player.server);
        boolean stormbreaker = bonds.get(Weapon.STORMBREAKER.key(player.getUUID())) != null;
        boolean mjolnir = bonds.get(Weapon.MJOLNIR.key(player.getUUID())) != null;
        // Below Worthy, Mjolnir's bond ends. The Stormbreaker's bond is not touched.
        if (mjolnir && !Worthiness.atLeast(player, 300)) {
            bonds.unbondKey(Weapon.MJOLNIR.key(player.getUUID()));
            StormLoyalty.sync(player);
            mjolnir = false;
        }

        // Movement speed bonus; the Stormbreaker's takes precedence.
        if (player.tickCount % 5 == 0) {
            // ADD_MULTIPLIED_BASE adds a fraction of base speed: 0.06 is +6%, and tripled in
            // lightning mode it is +18%.
            double speed = stormbreaker ? STORMBREAKER_SPEED : mjolnir ? MJOLNIR_SPEED : 0.0;
            // Lightning mode triples it.
            if (LightningMode.isOn(player)) speed *= 3.0;
            AttributeInstance move = player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (move != null) {
                var cur = move.getModifier(SPEED_ID);
                // The modifier is replaced only when the amount changes. The transient modifier is
                // not saved with the player.
                if (cur == null || cur.amount() != speed) {
                    move.removeModifier(SPEED_ID);
                    if (speed > 0) move.addTransientModifier(new AttributeModifier(
                            SPEED_ID, speed, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                }
            }
            // Extra max health, the Stormbreaker's taking precedence.
            StoneBoosts.setAmount(player, Attributes.MAX_HEALTH, HEALTH_ID,
                    stormbreaker ? STORMBREAKER_HEALTH : mjolnir ? MJOLNIR_HEALTH : 0.0);
            // When the health bonus shrinks, current health is clamped to the new maximum.
            if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
        }

        // Slow recovery: the Stormbreaker heals 2 every 10 ticks, Mjolnir 1
        // every 40 ticks.
        int every = stormbreaker ? 10 : mjolnir ? 40 : 0;
        if (every > 0 && player.tickCount % every == 0
                && player.getHealth() < player.getMaxHealth() && player.isAlive()) {
            player.heal(stormbreaker ? 2.0F : 1.0F);
        }
    }

    @SubscribeEvent
    public static void onHit(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getDirectEntity() instanceof Player player)
                || player.level().isClientSide
                || !event.getSource().is(DamageTypes.PLAYER_ATTACK)) return;
        ItemStack held = player.getMainHandItem();
        // Extra Sharpness damage for Stormbreaker melee hits; Mjolnir gets none.
        if (held.getItem() instanceof StormbreakerItem
                && !(held.getItem() instanceof MjolnirItem)) {
            int level = EnchantmentHelper.getItemEnchantmentLevel(
                    player.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                            .getHolderOrThrow(Enchantments.SHARPNESS), held);
            if (level > 0) {
                // Example: Sharpness III gives 0.5·3+0.5 = 2.0, and times 4 that is 8 extra
                // damage.
                float sharpness = 0.5F * level + 0.5F;
                event.setAmount(event.getAmount() + sharpness * 4.0F);
            }
        }
    }
}
