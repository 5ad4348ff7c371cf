// Plain stand-in for the host class com.mojang.brigadier.tree.LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

/**
 * Unlike Brigadier's class, this stub has no members for suggestions, examples or input
 * validation, and no equals or hashCode. Its parse and createBuilder match the library.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect, RedirectModifier<S> modifier, boolean forks) {
        super(command, requirement, redirect, modifier, forks);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }
    @Override public String getUsageText() { return literal; }
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        String s = reader.getString();
        int end = start + literal.length();
        if (reader.canRead(literal.length()) && s.startsWith(literal, start) && (end == s.length() || s.charAt(end) == ' ')) {
            reader.setCursor(end);
            context.withNode(this, StringRange.between(start, end));
            return;
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, literal);
    }
    @Override public LiteralArgumentBuilder<S> createBuilder() {
        LiteralArgumentBuilder<S> b = LiteralArgumentBuilder.<S>literal(literal).requires(getRequirement()).forward(getRedirect(), getRedirectModifier(), isFork());
        if (getCommand() != null) b.executes(getCommand());
        return b;
    }
    @Override protected String getSortedKey() { return literal; }
    @Override public String toString() { return "<literal " + literal + ">"; }
}
