// Plain stand-in for the host class net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Fixed widths here, 4 for a space and 6 for anything else, unlike Minecraft, which takes each
     * glyph's width from the loaded font.
     */
    private static int charWidth(int codepoint) { return codepoint == ' ' ? 4 : 6; }

    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += charWidth(cp);
            i += Character.charCount(cp);
        }
        return w;
    }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) {
        int[] w = {0};
        text.accept((pos, style, cp) -> {
            w[0] += charWidth(cp);
            return true;
        });
        return w[0];
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += charWidth(cp);
            if (w > maxWidth) return text.substring(0, i);
            i += Character.charCount(cp);
        }
        return text;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && width(next) > maxWidth) {
                    lines.add(sequence(line.toString()));
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(sequence(line.toString()));
        }
        return lines;
    }

    private static FormattedCharSequence sequence(String s) {
        return sink -> {
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                // Every character gets Style.EMPTY here, so split drops the text's formatting,
                // which Minecraft keeps on each line.
                if (!sink.accept(i, Style.EMPTY, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
