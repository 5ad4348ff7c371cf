/*
 * Fills the ServerAbilities handler table the first time it is needed: ServerAbilities.handler
 * calls bootstrap before each lookup, so storm handlers are registered here as anonymous
 * AbilityHandlers, and then each power class runs its own register method. After the first call,
 * bootstrap returns at once.
 */
package com.melravex.ability;

import com.melravex.eye.EyeAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.power.Aberration;
import com.melravex.power.BlackHole;
import com.melravex.power.Cognition;
import com.melravex.power.Forcefield;
import com.melravex.power.Infinity;
import com.melravex.power.MeteorShower;
import com.melravex.power.PowerBeam;
import com.melravex.power.PowerUp;
import com.melravex.power.Soul;
import com.melravex.power.Telekinesis;
import com.melravex.storm.BifrostAbility;
import com.melravex.storm.LightningMode;
import com.melravex.storm.StormLoyalty;
import com.melravex.storm.ThrownStormbreaker;
import com.melravex.storm.Weapon;
import com.melravex.time.TimeEffects;
import com.melravex.time.TimeSnare;

import net.minecraft.server.level.ServerPlayer;

/** Registers every ability handler once, on first use. */
public final class Abilities {
    /**
     * Set before any registration, so a re-entrant call on the same thread returns instead of
     * registering twice.
     */
    private static boolean done;

    private Abilities() {}

    /**
     * Synchronized so that two threads resolving their first handler at once cannot both run the
     * registrations.
     */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;

        // The only handler here that overrides state: 1 while lightning mode is on lets
        // ServerAbilities.isActive and the HUD sync treat it as active; press returns toggle's
        // result, and true starts the cooldown.
        ServerAbilities.register(GemAbility.LIGHTNING_MODE, new AbilityHandler() {
            public boolean press(ServerPlayer player) { return LightningMode.toggle(player); }
            public int state(ServerPlayer player) { return LightningMode.isOn(player) ? 1 : 0; }
        });
        // The throw and recall handlers only override press, so their state stays 0 and they never
        // count as active.
        ServerAbilities.register(GemAbility.THROW_STORMBREAKER, new AbilityHandler() {
            public boolean press(ServerPlayer player) { return ThrownStormbreaker.throwFrom(player, Weapon.STORMBREAKER); }
        });
        ServerAbilities.register(GemAbility.THROW_MJOLNIR, new AbilityHandler() {
            public boolean press(ServerPlayer player) { return ThrownStormbreaker.throwFrom(player, Weapon.MJOLNIR); }
        });
        ServerAbilities.register(GemAbility.RECALL_MJOLNIR, new AbilityHandler() {
            public boolean press(ServerPlayer player) { return StormLoyalty.recall(player, Weapon.MJOLNIR); }
        });
        ServerAbilities.register(GemAbility.ASGARD_BIFROST, new AbilityHandler() {
            public boolean press(ServerPlayer player) { return BifrostAbility.toAsgard(player); }
        });
        ServerAbilities.register(GemAbility.RECALL_STORMBREAKER, new AbilityHandler() {
            public boolean press(ServerPlayer player) { return StormLoyalty.recall(player, Weapon.STORMBREAKER); }
        });
        // These run in this fixed order after the storm handlers; because register is a plain
        // EnumMap put, a later registration of the same GemAbility replaces an earlier one.
        TimeEffects.register();
        TimeSnare.register();
        Telekinesis.register();
        Forcefield.register();
        BlackHole.register();
        PowerUp.register();
        PowerBeam.register();
        MeteorShower.register();
        Aberration.register();
        Soul.register();
        Cognition.register();
        Infinity.register();
        EyeAbilities.register();
    }
}
