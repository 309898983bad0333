package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Brigadier's ArgumentBuilder: a node's children and command, built into a tree. */
@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    protected SuggestionProvider<S> suggests;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        this.arguments.add(argument);
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    /**
     * Same-named children stay separate nodes here, while Brigadier's node merges a child added
     * under a name it already holds.
     */
    public CommandNode<S> build() {
        return new CommandNode<>(this.name, this.type, this.suggests, this.command,
                this.arguments.stream().<CommandNode<S>>map(ArgumentBuilder::build).toList());
    }
}
