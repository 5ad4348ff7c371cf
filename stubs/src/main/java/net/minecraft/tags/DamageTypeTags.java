// Plain stand-in for the host class net.minecraft.tags.DamageTypeTags.
package net.minecraft.tags;

public class DamageTypeTags {
}
