// Plain stand-in for the host class com.mojang.brigadier.tree.ArgumentCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect, RedirectModifier<S> modifier, boolean forks) {
        super(command, requirement, redirect, modifier, forks);
        this.name = name;
        this.type = type;
    }

    public ArgumentType<T> getType() { return type; }
    @Override public String getName() { return name; }
    @Override public String getUsageText() { return "<" + name + ">"; }
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        T result = type.parse(reader, context.getSource());
        ParsedArgument<S, T> parsed = new ParsedArgument<>(start, reader.getCursor(), result);
        context.withArgument(name, parsed);
        context.withNode(this, parsed.getRange());
    }
    /**
     * The builder gets no suggestion provider here, unlike Brigadier, whose createBuilder copies
     * the node's custom suggestions onto it.
     */
    @Override public RequiredArgumentBuilder<S, T> createBuilder() {
        RequiredArgumentBuilder<S, T> b = RequiredArgumentBuilder.<S, T>argument(name, type).requires(getRequirement()).forward(getRedirect(), getRedirectModifier(), isFork());
        if (getCommand() != null) b.executes(getCommand());
        return b;
    }
    @Override protected String getSortedKey() { return name; }
    @Override public String toString() { return "<argument " + name + ":" + type + ">"; }
}
