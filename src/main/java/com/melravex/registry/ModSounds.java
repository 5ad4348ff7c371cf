/*
 * Registers the mod's one sound event in a deferred sound register under "melravex". The sound is
 * built with a variable range, so how far it can be heard scales with the volume it is played at.
 */
package com.melravex.registry;

import com.melravex.MelravexMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "melravex");

    /**
     * The registry path and the location given to the event use the same string,
     * "lightning.crackle". That string is also the key a sound definition must use to supply audio
     * for it.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTNING_CRACKLE = SOUNDS.register(
            "lightning.crackle",
            () -> SoundEvent.createVariableRangeEvent(MelravexMod.id("lightning.crackle")));
}
