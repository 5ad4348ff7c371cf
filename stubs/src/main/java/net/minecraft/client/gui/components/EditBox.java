// Plain stand-in for the host class net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() { return value; }

    /**
     * Always appends at the end here, as there is no cursor; Minecraft inserts at the cursor and
     * replaces any selection.
     */
    public void insertText(String text) { setValue(value + text); }

    public void deleteChars(int count) {
        if (count < 0) setValue(value.substring(0, Math.max(0, value.length() + count)));
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!editable || !isFocused()) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only backspace (259) is handled here; Minecraft's box also moves the cursor, deletes
        // forward, selects, copies and pastes.
        if (!editable || !isFocused() || keyCode != 259) return false;
        deleteChars(-1);
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) { setFocused(true); }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            if (responder != null) responder.accept(value);
        }
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public void setHint(Component hint) {
    }
}
