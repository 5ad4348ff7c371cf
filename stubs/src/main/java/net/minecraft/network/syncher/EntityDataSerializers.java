// Plain stand-in for the host class net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
