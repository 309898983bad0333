package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

/** Stand-in for Brigadier's CommandNode: a literal (no type) or an argument, with its children. */
public record CommandNode<S>(String name, ArgumentType<?> type, SuggestionProvider<S> suggests, Command<S> command,
        List<CommandNode<S>> children) {
}
