// Plain stand-in for the host class com.mojang.brigadier.builder.LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> {
}
