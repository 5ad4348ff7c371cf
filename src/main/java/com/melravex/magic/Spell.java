package com.melravex.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** A spell a caster mob can throw; a {@link Spellbook} keeps its cooldown. */
public interface Spell {
    /** Key under which the spellbook keeps this spell's cooldown. */
    String id();

    /** Ticks the spell rests after a successful cast. */
    int cooldown();

    /** Casts at the target; false when there was nothing to do, so the caster may try another. */
    boolean cast(Mob caster, LivingEntity target);
}
