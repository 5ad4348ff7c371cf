// Plain stand-in for the host class net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

public class CommandSourceStack {
}
