// Plain stand-in for the host class net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends com.mojang.brigadier.Message, FormattedText {
    Style getStyle();
    ComponentContents getContents();
    List<Component> getSiblings();

    @Override default String getString() { return FormattedText.super.getString(); }
    default MutableComponent plainCopy() { return MutableComponent.create(getContents()); }
    default MutableComponent copy() { return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle()); }
    default String getString(int maxLength) {
        String s = getString();
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
    default List<Component> toFlatList() {
        List<Component> out = new ArrayList<>();
        visit((style, text) -> { if (!text.isEmpty()) out.add(literal(text).withStyle(style)); return Optional.empty(); }, Style.EMPTY);
        return out;
    }
    /**
     * Joins the styled pieces in visit order, unlike Minecraft, where MutableComponent passes this
     * through the current language's visual ordering.
     */
    default FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        visit((style, text) -> { parts.add(FormattedCharSequence.forward(text, style)); return Optional.empty(); }, Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }
    @Override default <T> Optional<T> visit(FormattedText.ContentConsumer<T> c) {
        Optional<T> r = getContents().visit(c);
        if (r.isPresent()) return r;
        for (Component s : getSiblings()) { r = s.visit(c); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> c, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> r = getContents().visit(c, style);
        if (r.isPresent()) return r;
        for (Component s : getSiblings()) { r = s.visit(c, style); if (r.isPresent()) return r; }
        return Optional.empty();
    }

    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }
    static Component nullToEmpty(String text) { return text != null ? literal(text) : empty(); }
    static MutableComponent translatable(String key) { return MutableComponent.create(new TranslatableContents(key, null, new Object[0])); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
    static MutableComponent translatableWithFallback(String key, String fallback) { return MutableComponent.create(new TranslatableContents(key, fallback, new Object[0])); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.create(new TranslatableContents(key, fallback, args)); }
}
