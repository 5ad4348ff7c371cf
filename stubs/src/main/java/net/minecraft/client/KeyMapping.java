// Plain stand-in for the host class net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        ALL.put(name, this);
    }

    /**
     * This scans live keys, so setKey applies at once, while the game's lookup table changes only
     * on resetMapping.
     */
    private static List<KeyMapping> bound(InputConstants.Key key) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping m : ALL.values()) if (m.key == key) out.add(m);
        return out;
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : bound(key)) m.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        InputConstants.setDown(key, down);
        for (KeyMapping m : bound(key)) m.setDown(down);
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) m.release();
    }

    public static Map<String, KeyMapping> all() { return ALL; }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) { this.isDown = down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void release() {
        clickCount = 0;
        setDown(false);
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public InputConstants.Key getKey() { return key; }

    public InputConstants.Key getDefaultKey() { return defaultKey; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public Component getTranslatedKeyMessage() { return Component.translatable(key.getName()); }

    @Override
    public int compareTo(KeyMapping o) {
        // Plain string order, while the game ranks categories by a fixed order and compares
        // translated names.
        return category.equals(o.category) ? name.compareTo(o.name) : category.compareTo(o.category);
    }
}
