package com.melravex.client;

import com.melravex.network.DialogueChoicePayload;
import com.melravex.network.DialoguePayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A small dialogue panel: dark with a border, the speaker's name, and a line that types
 * out (~3 characters a tick) above the reply options. The panel closes itself once the
 * payload's {@code closeAfter} tick count is reached, when that is set.
 */
public class DialogueScreen extends Screen {

    private static final int WIDTH = 300;

    private final DialoguePayload dialogue;
    private int age;

    public DialogueScreen(DialoguePayload dialogue) {
        super(dialogue.speaker());
        this.dialogue = dialogue;
    }

    /** Open the panel for a received dialogue. */
    public static void open(DialoguePayload payload) {
        Minecraft.getInstance().setScreen(new DialogueScreen(payload));
    }

    /**
     * Open a client screen by name; unknown names are ignored.
     */
    public static void openNamed(String screen) {
        // Names other than these two do nothing.
        var mc = Minecraft.getInstance();
        switch (screen) {
            case "bifrost" -> mc.setScreen(new BifrostScreen());
            case "close" -> mc.setScreen(null);
            default -> {
            }
        }
    }

    /** Panel top edge: 70 above the screen bottom, growing upward with text and options. */
    private int top() {
        // The panel bottom always works out to height - 38, because top + 22 + text + 10 + options
        // cancels both heights. Example: two lines and three options give top = height - 156.
        return height - 70 - optionsHeight() - textHeight();
    }

    /** The current line, wrapped to the panel. */
    private List<FormattedCharSequence> lines() {
        return font.split(dialogue.line(), WIDTH - 20);
    }

    private int textHeight() {
        return lines().size() * 10;
    }

    private int optionsHeight() {
        return dialogue.options().size() * 22;
    }

    @Override
    protected void init() {
        int left = (width - WIDTH) / 2;
        // A small corner close button with a tooltip.
        addRenderableWidget(Button.builder(Component.literal("x"), b -> onClose())
                .bounds(left + WIDTH - 16, top() + 4, 12, 12)
                .tooltip(Tooltip.create(
                        Component.translatable("gui.melravex.close")))
                .build());
        // The choices, below the line.
        int y = top() + 22 + textHeight() + 6;
        // Buttons start 6 below the text and sit 22 apart. The last one ends 6 above the panel
        // bottom.
        var options = dialogue.options();
        for (int i = 0; i < options.size(); i++) {
            // The lambda needs a fixed copy of the loop index. This index into the payload's
            // option list is what the server receives.
            final int option = i;
            addRenderableWidget(Button.builder(options.get(i), b -> choose(option))
                    .bounds(left + 10, y + i * 22, WIDTH - 20, 20)
                    .build());
        }
    }

    /** A choice was made: tell the server, then close. */
    private void choose(int option) {
        PacketDistributor.sendToServer(
                new DialogueChoicePayload(dialogue.entityId(), option));
        onClose();
    }

    @Override
    public void tick() {
        age++;
        // age counts ticks since this screen was created. A closeAfter of 0 or less keeps the
        // panel open until it is closed by hand or by a choice.
        if (dialogue.closeAfter() > 0 && age >= dialogue.closeAfter()) {
            onClose();
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // No dim and no blur: the world stays visible behind the panel.
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        int left = (width - WIDTH) / 2;
        int top = top();
        int bottom = top + 22 + textHeight() + 10 + optionsHeight();
        // Dark fill, border, speaker name.
        graphics.fill(left, top, left + WIDTH, bottom, 0xD0100C14);
        graphics.renderOutline(left, top, WIDTH, bottom - top, 0xFFB8892E);
        graphics.drawString(font, dialogue.speaker(), left + 10, top + 8, 0xFFE8C468);

        // Three characters per tick, smoothed by the partial tick. At age 10 it shows 30, so a
        // 25-character first line is complete and the second line shows 5.
        int shown = (int) ((age + partial) * 3f);
        int y = top + 22;
        int used = 0;
        for (var line : lines()) {
            // Flatten each wrapped line to plain text and reveal it character by character.
            StringBuilder text = new StringBuilder();
            // Styles are dropped, so every line draws in one colour.
            line.accept((pos, style, codepoint) -> {
                text.appendCodePoint(codepoint);
                return true;
            });
            String s = text.toString();
            int visible = Math.max(0, Math.min(s.length(), shown - used));
            used += s.length();
            graphics.drawString(font, s.substring(0, visible), left + 10, y, 0xFFEDE6DA);
            y += 10;
        }
        // Drawn after the panel so the buttons sit on top of its fill.
        super.render(graphics, mouseX, mouseY, partial);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running during dialogue.
        return false;
    }
}
