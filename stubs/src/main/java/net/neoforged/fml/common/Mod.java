// Plain stand-in for the host class net.neoforged.fml.common.Mod.
package net.neoforged.fml.common;

public @interface Mod {
}
