package com.melravex.vormir;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;

/**
 * Tracks how long a pet has been tamed. The taming time (overworld game time) is stamped into the pet's
 * persistent data; once {@link #BOND_TICKS} have passed since then, the pet counts as bonded.
 */
@EventBusSubscriber(modid = "melravex")
public final class PetBond {

    /** Ticks after taming until the bond sets. */
    public static final long BOND_TICKS = 72000L;

    private PetBond() {}

    private static final String TAG = "melravex_tamed_at";

    /**
     * Overworld time gives one clock for pets in every dimension. Off the server this returns 0.
     */
    private static long now(net.minecraft.world.entity.Entity e) {
        return e.level() instanceof ServerLevel l ? l.getServer().overworld().getGameTime() : 0L;
    }

    /** Is this a tamed animal or tamed horse? */
    private static boolean tamed(net.minecraft.world.entity.Entity e) {
        return (e instanceof TamableAnimal t && t.isTame()) || (e instanceof AbstractHorse h && h.isTamed());
    }

    /** Taming starts the clock — stamp the current time on the animal. */
    @SubscribeEvent
    public static void onTame(AnimalTameEvent event) {
        // Taming again overwrites the stamp and restarts the bond.
        event.getAnimal().getPersistentData().putLong(TAG, now(event.getAnimal()));
    }

    /** A pet that arrives already tamed without a stamp (e.g. from an old save or {@code /summon}) counts
     *  from now. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        net.minecraft.world.entity.Entity e = event.getEntity();
        // Only stamps tamed animals that have no stamp yet, so an existing stamp is never reset on
        // reload or dimension change.
        if (!event.getLevel().isClientSide && tamed(e) && !e.getPersistentData().contains(TAG)) {
            e.getPersistentData().putLong(TAG, now(e));
        }
    }

    /** Ticks left until the bond sets — {@code 0} means bonded. */
    public static long remaining(net.minecraft.world.entity.Entity pet) {
        // An unstamped pet reports the full wait.
        if (!pet.getPersistentData().contains(TAG)) return BOND_TICKS;
        // Clamped at 0. For example, a pet stamped at 1000 and checked at 50000 has 72000 - 49000
        // = 23000 ticks left.
        return Math.max(0L, BOND_TICKS - (now(pet) - pet.getPersistentData().getLong(TAG)));
    }

    public static boolean bonded(net.minecraft.world.entity.Entity pet) {
        return remaining(pet) <= 0L;
    }
}
