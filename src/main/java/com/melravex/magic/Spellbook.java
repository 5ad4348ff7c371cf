package com.melravex.magic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * One caster's spell cooldowns, counted on the caster's own tick count so they pause while the
 * caster is not ticking.
 */
public class Spellbook {
    /** Spell id → the caster tick from which it may be cast again. */
    private final Map<String, Integer> ready = new HashMap<>();

    /** Holds a spell back for {@code ticks} from now, whatever its cooldown stood at. */
    public void delay(Mob caster, Spell spell, int ticks) {
        ready.put(spell.id(), caster.tickCount + ticks);
    }

    /** Casts the spell if it is off cooldown; a cast that lands starts the cooldown. */
    public boolean tryCast(Mob caster, Spell spell, LivingEntity target) {
        if (caster.tickCount < ready.getOrDefault(spell.id(), 0)) return false;
        if (!spell.cast(caster, target)) return false;
        ready.put(spell.id(), caster.tickCount + spell.cooldown());
        return true;
    }
}
