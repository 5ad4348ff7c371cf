// Plain stand-in for the host class net.minecraft.commands.arguments.EntityArgument.
package net.minecraft.commands.arguments;

public class EntityArgument {
}
