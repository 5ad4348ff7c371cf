// Plain stand-in for the host class com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final int KEY_UNKNOWN = -1;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    public static final int KEY_LSHIFT = 340, KEY_RSHIFT = 344;
    /** The keyboard keys held down; KeyMapping.set, which each key event calls, keeps them. */
    private static final java.util.Set<Key> DOWN = new java.util.HashSet<>();

    /**
     * Ignores the window and checks the set kept by setDown; the real method asks GLFW whether the
     * key is pressed.
     */
    public static boolean isKeyDown(long window, int key) { return DOWN.contains(Type.KEYSYM.getOrCreate(key)); }

    public static void setDown(Key key, boolean down) {
        if (down) DOWN.add(key); else DOWN.remove(key);
    }

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) { this.defaultPrefix = defaultPrefix; }

        public Key getOrCreate(int value) {
            return map.computeIfAbsent(value, v -> new Key(defaultPrefix + "." + v, this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public String getName() { return name; }

        @Override
        public String toString() { return name; }
    }
}
