package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.CompletableFuture;

/** Stand-in for Brigadier's SuggestionProvider: lists an argument's suggestions. */
public interface SuggestionProvider<S> {
    /**
     * Unlike Brigadier's, this may not throw CommandSyntaxException.
     */
    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
