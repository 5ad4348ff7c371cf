// Plain stand-in for the host class net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst.block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = register("amethyst.block_hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("amethyst.block_resonate");
    public static final SoundEvent AMETHYST_CLUSTER_PLACE = register("amethyst.cluster_place");
    public static final SoundEvent ANVIL_DESTROY = register("anvil.destroy");
    public static final SoundEvent ANVIL_LAND = register("anvil.land");
    public static final SoundEvent ANVIL_PLACE = register("anvil.place");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = holder("armor.equip_generic");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GOLD = holder("armor.equip_gold");
    public static final SoundEvent BASALT_BREAK = register("basalt.break");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon.activate");
    public static final SoundEvent BEACON_AMBIENT = register("beacon.ambient");
    public static final SoundEvent BEACON_DEACTIVATE = register("beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("beacon.power_select");
    public static final SoundEvent BLAZE_SHOOT = register("blaze.shoot");
    public static final SoundEvent BOOK_PAGE_TURN = register("book.page_turn");
    public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = register("bubble.column_bubble_pop");
    public static final SoundEvent BUCKET_EMPTY_LAVA = register("bucket.empty_lava");
    public static final SoundEvent CHAIN_BREAK = register("chain.break");
    public static final SoundEvent CHAIN_PLACE = register("chain.place");
    public static final SoundEvent CONDUIT_AMBIENT = register("conduit.ambient");
    public static final SoundEvent CONDUIT_DEACTIVATE = register("conduit.deactivate");
    public static final SoundEvent DEEPSLATE_BREAK = register("deepslate.break");
    public static final SoundEvent DEEPSLATE_BRICKS_PLACE = register("deepslate.bricks_place");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = register("dragon.fireball_explode");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("elder.guardian_curse");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("enchantment.table_use");
    public static final SoundEvent ENDERMAN_TELEPORT = register("enderman.teleport");
    public static final SoundEvent ENDER_EYE_DEATH = register("ender.eye_death");
    public static final SoundEvent ENDER_EYE_LAUNCH = register("ender.eye_launch");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("ender_dragon.flap");
    public static final SoundEvent END_PORTAL_SPAWN = register("end.portal_spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = register("evoker.cast_spell");
    public static final SoundEvent EVOKER_PREPARE_ATTACK = register("evoker.prepare_attack");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("evoker.prepare_summon");
    public static final SoundEvent FIRECHARGE_USE = register("firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = register("fire.extinguish");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("generic.explode");
    public static final SoundEvent GLASS_BREAK = register("glass.break");
    public static final SoundEvent GLASS_STEP = register("glass.step");
    public static final SoundEvent GRINDSTONE_USE = register("grindstone.use");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = register("illusioner.cast_spell");
    public static final SoundEvent ILLUSIONER_DEATH = register("illusioner.death");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = register("illusioner.mirror_move");
    public static final SoundEvent ILLUSIONER_PREPARE_MIRROR = register("illusioner.prepare_mirror");
    public static final SoundEvent IRON_DOOR_CLOSE = register("iron.door_close");
    public static final SoundEvent IRON_DOOR_OPEN = register("iron.door_open");
    public static final SoundEvent ITEM_PICKUP = register("item.pickup");
    public static final SoundEvent LAVA_POP = register("lava.pop");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("lightning.bolt_impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning.bolt_thunder");
    public static final SoundEvent MACE_SMASH_GROUND = register("mace.smash_ground");
    public static final SoundEvent NETHERITE_BLOCK_PLACE = register("netherite.block_place");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = holder("note.block_chime");
    public static final SoundEvent PISTON_CONTRACT = register("piston.contract");
    public static final SoundEvent PISTON_EXTEND = register("piston.extend");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("player.attack_sweep");
    public static final SoundEvent PORTAL_AMBIENT = register("portal.ambient");
    public static final SoundEvent PORTAL_TRAVEL = register("portal.travel");
    public static final SoundEvent PUFFER_FISH_BLOW_OUT = register("puffer.fish_blow_out");
    public static final SoundEvent PUFFER_FISH_BLOW_UP = register("puffer.fish_blow_up");
    public static final SoundEvent RESPAWN_ANCHOR_AMBIENT = register("respawn.anchor_ambient");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("respawn.anchor_charge");
    public static final SoundEvent SAND_BREAK = register("sand.break");
    public static final SoundEvent SHULKER_BOX_OPEN = register("shulker.box_open");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = holder("soul.escape");
    public static final SoundEvent TOTEM_USE = register("totem.use");
    public static final SoundEvent TRIDENT_HIT = register("trident.hit");
    public static final SoundEvent TRIDENT_RETURN = register("trident.return");
    public static final Holder.Reference<SoundEvent> TRIDENT_THROW = holder("trident.throw");
    public static final Holder.Reference<SoundEvent> TRIDENT_THUNDER = holder("trident.thunder");
    public static final SoundEvent UI_BUTTON_CLICK = register("ui.button_click");
    public static final SoundEvent WARDEN_EMERGE = register("warden.emerge");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("warden.sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("warden.sonic_charge");
    public static final SoundEvent WEATHER_RAIN = register("weather.rain");
    public static final SoundEvent WITHER_SPAWN = register("wither.spawn");

    /**
     * Every entry becomes a variable-range event under the default namespace, with an id made from
     * the constant's name. Many of these ids differ from the game's sound ids; for example,
     * anvil.land here is block.anvil.land in the game and item.pickup is entity.item.pickup. A
     * lookup by the game's id therefore finds nothing here.
     */
    private static SoundEvent register(String id) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, rl, SoundEvent.createVariableRangeEvent(rl));
    }
    private static Holder.Reference<SoundEvent> holder(String id) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, rl, SoundEvent.createVariableRangeEvent(rl));
    }
}
