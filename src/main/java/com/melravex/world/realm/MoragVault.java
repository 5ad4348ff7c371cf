package com.melravex.world.realm;

import com.melravex.MelravexMod;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.world.ArtifactRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The Morag vault: the lever slides the vault door open, and taking the orb from the
 * pedestal starts a collapse with two waves of raiders.
 */
@EventBusSubscriber(modid = "melravex")
public final class MoragVault {
    private MoragVault() {
    }

    /**
     * Both handlers run for every level, so this limits all vault logic to the Morag dimension.
     */
    private static boolean isMorag(ServerLevel level) {
        return level.dimension().location().equals(MelravexMod.id("morag"));
    }

    /**
     * The door counts as closed while its block at x = 2 is chiseled stone bricks. The slide
     * clears that column only on its last step (k = 4), so the door reads closed for the whole
     * slide.
     */
    private static boolean closed(ServerLevel level) {
        return level.getBlockState(new BlockPos(2, 71, 57))
                .is(Blocks.CHISELED_STONE_BRICKS);
    }

    // Levels whose vault door is sliding open, mapped to the current step.
    private static final Map<ServerLevel, Integer> SLIDING = new HashMap<>();
    /**
     * These are game ticks between door steps. Five steps (k = 0..4) open the door in about 50
     * ticks, and the first step comes on the next tick divisible by 10.
     */
    private static final int STEP_TICKS = 10;

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock event) {
        // A press while the door is sliding would restart it at step 0, and a press on an open
        // door would slide it again, so both are ignored.
        if (!(event.getLevel() instanceof ServerLevel level) || !isMorag(level)
                || !event.getPos().equals(MoragRealm.LEVER) || SLIDING.containsKey(level) || !closed(level)) {
            return;
        }
        SLIDING.put(level, 0);
        BlockPos face = new BlockPos(0, 73, 57);
        level.playSound(null, face, SoundEvents.PISTON_EXTEND,
                SoundSource.BLOCKS, 2.0f, 0.4f);
        level.playSound(null, face, SoundEvents.IRON_DOOR_OPEN,
                SoundSource.BLOCKS, 2.0f, 0.5f);
    }

    // Levels in the middle of a collapse, mapped to the ticks left.
    private static final Map<ServerLevel, Integer> COLLAPSING = new HashMap<>();
    /** Length of the collapse countdown in ticks; the second wave comes halfway through. */
    public static final int COLLAPSE_TICKS = 400;

    /** Forget the door and collapse state of a level. */
    public static void reset(ServerLevel level) {
        // Any slide or countdown in progress simply stops, and blocks already moved stay where
        // they are.
        SLIDING.remove(level);
        COLLAPSING.remove(level);
    }

    /** Starts the collapse once the orb has been taken from the open vault's pedestal. */
    private static void watchOrb(ServerLevel level) {
        // The collapse can begin only once the door has fully opened and no countdown is running.
        if (COLLAPSING.containsKey(level) || closed(level) || SLIDING.containsKey(level)) {
            return;
        }
        ArtifactRegistry registry = ArtifactRegistry.get(level);
        // The entry written below under this key keeps the collapse from starting twice. An
        // unloaded pedestal chunk, or one whose entities are not loaded yet, is skipped because its
        // entities would not be found, and the orb would look taken.
        if (registry.isPlaced("morag_collapse") || !level.hasChunkAt(MoragRealm.PEDESTAL)
                || !level.areEntitiesLoaded(ChunkPos.asLong(MoragRealm.PEDESTAL))) {
            return;
        }
        // The orb counts as present anywhere within 3 blocks of the pedestal block.
        boolean orbHere = !level.getEntitiesOfClass(ContainerEntity.class,
                new AABB(MoragRealm.PEDESTAL).inflate(3),
                c -> c.kind() == ContainerKind.ORB).isEmpty();
        if (orbHere) {
            return;
        }
        // This is recorded first. After the countdown ends and COLLAPSING is cleared, this entry
        // is what stops the check above from restarting it.
        registry.placed("morag_collapse", level.dimension(), MoragRealm.PEDESTAL);
        COLLAPSING.put(level, COLLAPSE_TICKS);
        BlockPos mid = new BlockPos(0, 74, 48);
        level.playSound(null, mid, SoundEvents.WARDEN_EMERGE,
                SoundSource.BLOCKS, 4.0f, 0.5f);
        level.playSound(null, mid, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.BLOCKS, 4.0f, 0.4f);
        for (ServerPlayer p : level.players()) {
            p.displayClientMessage(Component.translatable(
                    "message.melravex.morag.collapse").withStyle(ChatFormatting.RED), true);
        }
        // The first wave comes at once, and onTick sends the second halfway through the countdown.
        raiders(level, 0);
    }

    /**
     * Spawns a raid party along an arc; the second wave is larger and brings a warden.
     */
    private static void raiders(ServerLevel level, int wave) {
        RandomSource r = level.getRandom();
        EntityType<?> P = EntityType.PILLAGER, V = EntityType.VINDICATOR,
                E = EntityType.EVOKER, R = EntityType.RAVAGER, W = EntityType.WITCH,
                I = EntityType.ILLUSIONER;
        // Wave 0 has 10 raiders and wave 1 has 12.
        EntityType<?>[] party = wave == 0
                ? new EntityType<?>[]{P, P, P, P, V, V, V, E, W, R}
                : new EntityType<?>[]{P, P, P, V, V, V, V, E, E, I, W, R};
        for (int i = 0; i < party.length; i++) {
            // spread along an arc, with a little random depth
            double a = Math.PI * (0.15 + 0.7 * i / (party.length - 1.0));
            int spread = 26;
            spawnClear(level, party[i],
                    (int) Math.round(-Math.cos(a) * spread),
                    22 - (int) Math.round(Math.sin(a) * 22.0) - r.nextInt(4),
                    MobSpawnType.EVENT);
        }
        if (wave == 1) {
            // The warden arrives in the middle of the arc, at x = 0, z = -6.
            spawnClear(level, EntityType.WARDEN, 0, -6, MobSpawnType.TRIGGERED);
        }
    }

    /**
     * Searches outward in rings around the given spot for solid, dry standing room and
     * spawns the mob at the first one found.
     */
    private static void spawnClear(ServerLevel level, EntityType<?> type, int x, int z, MobSpawnType why) {
        // A type whose entity is not a Mob spawns nothing. Otherwise the one mob is moved to each
        // candidate until a spot fits.
        Entity e = type.create(level);
        if (!(e instanceof Mob mob)) {
            return;
        }
        SPIRAL:
        for (int ring = 0; ring <= 8; ring++) {
            for (int k = 0; k < Math.max(1, ring * 8); k++) {
                double a = ring == 0 ? 0 : 2 * Math.PI * k / (ring * 8);
                int px = x + (int) Math.round(Math.cos(a) * ring);
                int pz = z + (int) Math.round(Math.sin(a) * ring);
                // Nothing ever spawns in the area z > 23, |x| <= 19.
                if (pz > 23 && Math.abs(px) <= 19) {
                    continue;
                }
                // This loads or generates the chunk so the heightmap read below is filled in.
                level.getChunk(px >> 4, pz >> 4);
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, px, pz);
                // The top block of the column must be solid to stand on.
                if (!level.getBlockState(new BlockPos(px, y - 1, pz)).isSolid()) {
                    continue;
                }
                mob.moveTo(px + 0.5, y, pz + 0.5, 180, 0);
                // A spot is used only if the mob's box hits no blocks and touches no liquid.
                if (level.noCollision(mob) && !level.containsAnyLiquid(mob.getBoundingBox())) {
                    mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), why, null);
                    // This keeps the raiders from despawning mid-fight.
                    mob.setPersistenceRequired();
                    level.addFreshEntity(mob);
                    level.sendParticles(ParticleTypes.CLOUD,
                            px + 0.5, y + 1, pz + 0.5, 10, 0.4, 0.6, 0.4, 0.02);
                    break SPIRAL;
                }
            }
        }
    }

    /** One beat of the collapse: blocks drop from above, the floor shudders. */
    private static void collapse(ServerLevel level, int left) {
        RandomSource r = level.getRandom();
        // up to three columns per beat: drop the lowest block hanging over air
        for (int i = 0; i < 3; i++) {
            // Columns are picked in x -14..14 and z 29..69, and each column drops at most one
            // block.
            int x = -14 + r.nextInt(29);
            int z = 29 + r.nextInt(41);
            // The scan runs up from y 72 to 83 for the lowest block with air under it. Fluids,
            // block entities and blocks with a destroy speed below zero stay put.
            for (int y = 72; y < 84; y++) {
                BlockPos below = new BlockPos(x, y - 1, z);
                BlockPos at = new BlockPos(x, y, z);
                BlockState state = level.getBlockState(at);
                if (level.getBlockState(below).isAir() && !state.isAir()
                        && state.getFluidState().isEmpty() && !state.hasBlockEntity()
                        && state.getDestroySpeed(level, at) >= 0) {
                    var falling = FallingBlockEntity.fall(level, at, state);
                    // A falling block deals 2 damage per block fallen, capped at 30.
                    falling.setHurtsEntities(2.0f, 30);
                    level.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, state),
                            x + 0.5, y, z + 0.5, 12, 1.2, 0.2, 1.2, 0.0);
                    break;
                }
            }
        }
        // A rumble plays every 15 ticks of countdown at a random spot in x -12..12, z 28..67.
        if (left % 15 == 0) {
            BlockPos at = new BlockPos(r.nextInt(25) - 12,
                    74, 28 + r.nextInt(40));
            level.playSound(null, at, r.nextBoolean() ? SoundEvents.DEEPSLATE_BREAK
                    : SoundEvents.BASALT_BREAK, SoundSource.BLOCKS, 3f, 0.5f);
        }
        // An explosion sound plays every 40 ticks, including the first beat at 400.
        if (left % 40 == 0) {
            BlockPos at = new BlockPos(0, 76, 48);
            level.playSound(null, at, SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.BLOCKS, 2.5f, 0.4f);
        }
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isMorag(level)) {
            return;
        }
        // The orb is checked once a second (every 20 ticks), not every tick.
        if (level.getGameTime() % 20 == 0) {
            watchOrb(level);
        }
        // The countdown runs 400 down to 0 inclusive, so the collapse lasts 401 beats. The second
        // wave comes on the 201st beat, 200 ticks after the first wave.
        Integer left = COLLAPSING.get(level);
        if (left != null) {
            collapse(level, left);
            if (left == COLLAPSE_TICKS / 2) {
                raiders(level, 1);
                for (ServerPlayer p : level.players()) {
                    p.displayClientMessage(Component.translatable(
                            "message.melravex.morag.wave").withStyle(ChatFormatting.DARK_RED), true);
                }
            }
            if (left <= 0) {
                COLLAPSING.remove(level);
            } else {
                COLLAPSING.put(level, left - 1);
            }
        }
        if (!SLIDING.containsKey(level) || level.getGameTime() % STEP_TICKS != 0) {
            return;
        }
        int k = SLIDING.get(level);
        // slide the door one block along x: clear the trailing column, wall the leading one
        int z = 57;
        for (int y = 71; y <= 75; y++) {
            // Each step clears one column and walls the next, 5 blocks tall (y 71..75). After step
            // 4, columns x = -2..2 have been cleared and x = 3..7 walled.
            level.setBlock(new BlockPos(-2 + k, y, z), Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(new BlockPos(3 + k, y, z),
                    Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), 3);
        }
        BlockPos face = new BlockPos(k, 73, z);
        level.playSound(null, face, SoundEvents.GRINDSTONE_USE,
                SoundSource.BLOCKS, 2.0f, 0.35f);
        if (k == 4) { // the door is fully open
            level.playSound(null, face, SoundEvents.ANVIL_LAND,
                    SoundSource.BLOCKS, 1.5f, 0.4f);
            level.playSound(null, face, SoundEvents.BEACON_ACTIVATE,
                    SoundSource.BLOCKS, 1.5f, 0.6f);
            SLIDING.remove(level);
        } else {
            SLIDING.put(level, k + 1);
        }
    }
}
