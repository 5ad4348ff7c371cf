// Plain stand-in for the host class com.mojang.brigadier.ImmutableStringReader.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
    int getRemainingLength();
    String getRemaining();
    boolean canRead();
    boolean canRead(int length);
    char peek();
}
