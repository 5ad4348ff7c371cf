// Plain stand-in for the host class com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
