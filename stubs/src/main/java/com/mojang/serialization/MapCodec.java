// Plain stand-in for the host class com.mojang.serialization.MapCodec.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
