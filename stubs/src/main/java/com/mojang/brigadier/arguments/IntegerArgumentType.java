// Plain stand-in for the host class com.mojang.brigadier.arguments.IntegerArgumentType.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
