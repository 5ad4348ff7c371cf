// Plain stand-in for the host class net.minecraft.client.resources.PlayerSkin.
package net.minecraft.client.resources;

public class PlayerSkin {
}
