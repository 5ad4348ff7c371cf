// Plain stand-in for the host class net.minecraft.network.chat.contents.TranslatableContents.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * The game's class caches decomposed parts per language; here each visit decomposes again.
 */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key, fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }

    public String getKey() { return key; }
    public String getFallback() { return fallback; }
    public Object[] getArgs() { return args; }

    // The text is resolved through MutableComponent.LANG each time, so a language filled later still applies.
    private List<FormattedText> decompose() {
        String format = MutableComponent.LANG.getOrDefault(key, fallback != null ? fallback : key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(format);
        int last = 0, next = 0;
        while (m.find()) {
            if (m.start() > last) parts.add(FormattedText.of(format.substring(last, m.start())));
            String type = m.group(2);
            if ("%".equals(type)) parts.add(FormattedText.of("%"));
            else if ("s".equals(type) || "d".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past args is dropped here; the game's class falls back to the raw
                // format string.
                if (index >= 0 && index < args.length) parts.add(arg(args[index]));
            } else parts.add(FormattedText.of(m.group()));
            last = m.end();
        }
        if (last < format.length()) parts.add(FormattedText.of(format.substring(last)));
        return parts;
    }
    private static FormattedText arg(Object o) {
        return o instanceof Component c ? c : FormattedText.of(String.valueOf(o));
    }
    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> c) {
        for (FormattedText p : decompose()) { Optional<T> r = p.visit(c); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> c, Style s) {
        for (FormattedText p : decompose()) { Optional<T> r = p.visit(c, s); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && java.util.Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
    }
    @Override public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
