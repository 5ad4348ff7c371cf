/*
 * Keeps a per-player score from 0 to 1000 in a server-side data attachment, adjusts it from game
 * events, and mirrors it to that player's client. Handlers for deaths, taming, a long Hero of the
 * Village effect and block breaks inside pillager outposts all go through change. change clamps
 * the score, stores it via set, shows an action-bar message and announces milestone crossings. set
 * writes the attachment, then sync sends the stored value, and a value of 800 or more grants an
 * advancement. Login, respawn and dimension change only resync, and an operator command reads or
 * rewrites the score through set.
 */
package com.melravex.worthy;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.melravex.network.WorthinessPayload;
import com.melravex.registry.ModAttachments;
import com.melravex.world.ModAdvancements;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * <b>Worthiness</b> — a single score (0–1000) per player, changed by kills,
 * taming, raids and rescues, and synced to the player's client.
 */
@EventBusSubscriber(modid = "melravex")
public final class Worthiness {
    /**
     * Static holder only; it is never instantiated.
     */
    private Worthiness() {
    }

    // Milestones (score thresholds)
    public static final int MAX = 1000;
    /**
     * Milestones are tested both upward and downward in change, and each value also forms a
     * translation key suffix, such as reached.300.
     */
    public static final int BINDING = 300;
    public static final int LIGHTNING = 800; // Odinson advancement
    public static final int BIFROST = 1000;

    // ---- Score model ----
    public static final int MONSTER = 2; // killing a monster
    public static final int RAID = 40; // survive a raid
    public static final int RESCUE = 15; // free an iron golem / allay / animal from a pillager outpost
    public static final int TAME = 5; // taming an animal
    public static final int WARDEN = 50;
    public static final int WITHER = 100;
    public static final int DRAGON = 200;
    /**
     * Negative deltas; the tamed-animal penalty of 20 is written inline in onDeath.
     */
    public static final int VILLAGER = -25; // killing a villager
    public static final int PET_ANIMAL = -10; // killing a companion animal

    /** Client-side mirror of the worthiness score. */
    public static volatile int clientValue;

    /** Current score for a player (server: authoritative attachment; client: synced mirror). */
    public static int get(Player player) {
        if (player.level().isClientSide) {
            return clientValue;
        }
        return player.getData(ModAttachments.WORTHINESS.get());
    }

    public static boolean atLeast(Player player, int threshold) {
        // Uses the same side switch as get, so on the client it compares against the mirror.
        return get(player) >= threshold;
    }

    /** Set the score and sync to the player's client. */
    public static void set(ServerPlayer player, int value) {
        // Clamping here lets callers pass out-of-range values: adding 500 to 800 stores 1000, and
        // removing 50 from 20 stores 0.
        player.setData(ModAttachments.WORTHINESS.get(), Mth.clamp(value, 0, MAX));
        // Sync runs after the write so the payload carries the clamped stored value.
        sync(player);
        // Odinson advancement at the Lightning milestone.
        if (value >= LIGHTNING) {
            // The test reads the value as passed, before clamping, and runs on every call that
            // reaches it.
            ModAdvancements.award(player, "odinson");
        }
    }

    /**
     * Adjust the score, notify the player, and chime on milestone crossings.
     */
    public static void change(ServerPlayer player, int delta, String reasonKey) {
        // Clamp first, then compare, so a delta that hits a bound does nothing: at 1000 a +2
        // monster kill shows no message, and at 0 a -25 villager kill is silent too.
        int before = get(player);
        int after = Mth.clamp(before + delta, 0, MAX);
        if (after == before) {
            return;
        }
        set(player, after);

        // gain picks both the translation key and the colour; the amount shown is the real change
        // after clamping, so 995 plus a 40 raid reports 5.
        boolean gain = after > before;
        player.displayClientMessage(
                Component.translatable(gain ? "message.melravex.worthy.gain" : "message.melravex.worthy.loss",
                        Math.abs(after - before),
                        Component.translatable("worthy.melravex.reason." + reasonKey),
                        after)
                        .withStyle(gain ? ChatFormatting.GOLD : ChatFormatting.RED),
                true);

        // Crossing a milestone upward → bigger announcement + thunder sound.
        for (int m : new int[] { BINDING, LIGHTNING, BIFROST }) {
            // Each milestone is compared against before and after separately, so one large delta
            // can cross several; before 290 plus a 15 rescue gives 305 and announces 300 once with
            // thunder.
            if (before < m && after >= m) {
                player.sendSystemMessage(
                        Component.translatable("message.melravex.worthy.reached." + m).withStyle(ChatFormatting.AQUA));
                player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.6f, 1.2f);
            } else if (before >= m && after < m) {
                // Dropped below a milestone → warn the player.
                player.sendSystemMessage(
                        Component.translatable("message.melravex.worthy.lost." + m).withStyle(ChatFormatting.DARK_RED));
            }
        }
    }

    public static void sync(ServerPlayer player) {
        // On the server get reads the attachment, so the payload holds the stored, clamped score.
        PacketDistributor.sendToPlayer(player, new WorthinessPayload(get(player)));
    }

    // ---- Score events ----

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Only the logical server keeps the score; client-side deaths return early.
        if (victim.level().isClientSide) {
            return;
        }
        // Credit goes only to a server player who is the damage source's entity, and a player's
        // own death changes nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || victim == player) {
            return;
        }
        // Bosses are tested before the Enemy check, which they would otherwise also match, so
        // branch order decides the amount.
        if (victim instanceof EnderDragon) {
            change(player, DRAGON, "dragon");
        } else if (victim instanceof WitherBoss) {
            change(player, WITHER, "wither");
        } else if (victim instanceof Warden) {
            change(player, WARDEN, "warden");
        } else if (victim instanceof Enemy) {
            change(player, MONSTER, "monster");
        } else if (victim instanceof AbstractVillager) {
            change(player, VILLAGER, "villager");
        } else if (isTamed(victim)) {
            // Killing a tamed animal costs more than an untamed companion.
            change(player, -20, "tamed");
        } else if (isCompanion(victim)) {
            // Reached only by untamed animals of the listed kinds; a tamed wolf takes the branch
            // above for -20, a wild one costs 10.
            change(player, PET_ANIMAL, "companion");
        }
    }

    private static boolean isTamed(LivingEntity e) {
        // Horse types keep their own tamed flag outside TamableAnimal, hence the second test; an
        // untamed horse matches neither helper and its death scores nothing.
        return (e instanceof TamableAnimal t && t.isTame())
                || (e instanceof AbstractHorse h && h.isTamed());
    }

    private static boolean isCompanion(LivingEntity e) {
        return e instanceof Wolf || e instanceof Cat || e instanceof Parrot || e instanceof Fox
                || e instanceof Ocelot || e instanceof Axolotl || e instanceof Allay
                || e instanceof Dolphin || e instanceof Frog || e instanceof Turtle
                || e instanceof Panda;
    }

    @SubscribeEvent
    public static void onTame(AnimalTameEvent event) {
        if (event.getTamer() instanceof ServerPlayer player) {
            // Each tame adds 5 with no limit on how many animals count.
            change(player, TAME, "tame");
        }
    }

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        // Only a Hero of the Village effect of at least 24000 ticks counts; shorter grants of the
        // same effect add nothing.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getEffectInstance() != null
                && event.getEffectInstance().is(MobEffects.HERO_OF_THE_VILLAGE)
                && event.getEffectInstance().getDuration() >= 24000) {
            // 20 min or more of Hero of the Village counts as a survived raid.
            change(player, RAID, "raid");
        }
    }

    /** Breaking a block of a pillager outpost frees nearby iron golems / allays / animals. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // The two type checks also drop client-side levels and non-server players.
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = event.getPos();
        // The outpost holder comes from the level's structure registry; if it is absent the
        // handler returns.
        Holder<Structure> outpost =
                level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                        .getHolder(BuiltinStructures.PILLAGER_OUTPOST)
                        .orElse(null);
        // The broken block must lie inside a piece of an outpost, not merely near one.
        if (outpost == null
                || !level.structureManager().getStructureWithPieceAt(pos,
                        HolderSet.direct(outpost)).isValid()) {
            return;
        }
        // The box is the block's own cube grown by 4 on every side, 9 blocks across; each matching
        // living entity inside counts as one rescue.
        for (LivingEntity captive : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(pos).inflate(4),
                e -> (e instanceof IronGolem
                        || e instanceof Allay
                        || e instanceof Animal)
                        && e.isAlive()
                        && !e.getPersistentData().getBoolean("melravex_rescued"))) {
            // The persistent flag is set before scoring so the same captive never pays twice, even
            // across later breaks; freeing three golems at once gives 3 × 15 = 45 as three
            // separate messages.
            captive.getPersistentData().putBoolean("melravex_rescued", true);
            change(player, RESCUE, "rescue");
        }
    }

    // ---- Keep the client in sync ----

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Resend so the client mirror matches the stored score after joining.
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Resend after respawn so the client mirror is refreshed.
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Resend after changing dimension so the client mirror is refreshed.
            sync(player);
        }
    }

    // ---- Admin command: /worthy add|remove|set|get <player> [amount] ----

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Permission level 2 sits on the root literal, so it guards every subcommand.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("worthy")
                .requires(src -> src.hasPermission(2));

        // One branch per operation; op is captured by the lambda and picks the arithmetic when the
        // command runs.
        for (String op : new String[] { "add", "set", "remove" }) {
            root.then(Commands.literal(op)
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("amount",
                                    IntegerArgumentType.integer(0, MAX))
                                    .executes(ctx -> {
                                        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                        // amount is limited to 0–1000 by its argument type, but
                                        // add and remove can leave that range; set clamps, so
                                        // removing 50 from 20 yields 0.
                                        int next = switch (op) {
                                            case "add" -> get(target) + amount;
                                            case "remove" -> get(target) - amount;
                                            default -> amount;
                                        };
                                        set(target, next);
                                        // Reread after set so feedback and return value show the
                                        // clamped score; going through set rather than change
                                        // means the target sees no action-bar or milestone
                                        // message.
                                        int result = get(target);
                                        ctx.getSource().sendSuccess(() -> Component.translatable(
                                                "commands.melravex.worthy.set", target.getDisplayName(), result),
                                                true);
                                        // The score becomes the command's result, which execute
                                        // store and command blocks can read.
                                        return result;
                                    }))));
        }

        root.then(Commands.literal("get")
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> {
                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                            // Read-only, so feedback is not broadcast to other operators, unlike
                            // the write subcommands.
                            int result = get(target);
                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                    "commands.melravex.worthy.get", target.getDisplayName(),
                                    result), false);
                            return result;
                        })));

        // All four subcommands register under one root in a single call.
        dispatcher.register(root);
    }
}
