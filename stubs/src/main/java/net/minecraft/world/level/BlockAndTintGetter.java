// Plain stand-in for the host class net.minecraft.world.level.BlockAndTintGetter.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
