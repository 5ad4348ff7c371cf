// Plain stand-in for the host class com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> {
}
