package com.melravex.power;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** Game rules added by this mod. */
public final class ModRules {
	/**
	 * Whether Power stones may damage terrain. Defaults to {@code false}.
	 */
	public static final GameRules.Key<GameRules.BooleanValue> POWERSTONE_DESTRUCTIVE =
			GameRules.register("powerstoneDestructive", GameRules.Category.MISC,
					GameRules.BooleanValue.create(false));

	/**
	 * Holds only a static rule key and helper, so it is never instantiated.
	 */
	private ModRules() {}

	/** Touch the class so the rule gets registered. */
	public static void init() {}

	/** True when the Power gem's powers are allowed to break blocks. */
	public static boolean destructive(Level level) {
		// Read on every call, so changing the rule takes effect on the next impact.
		return level.getGameRules().getBoolean(POWERSTONE_DESTRUCTIVE);
	}
}
