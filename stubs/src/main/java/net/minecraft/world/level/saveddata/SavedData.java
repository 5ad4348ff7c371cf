// Plain stand-in for the host class net.minecraft.world.level.saveddata.SavedData.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
