// Plain stand-in for the host class net.minecraft.network.chat.ComponentSerialization.
package net.minecraft.network.chat;

public class ComponentSerialization {
}
