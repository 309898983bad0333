package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Stand-in for Brigadier's SuggestionsBuilder: collects suggestions for the input from start on. */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemainingLowerCase() {
        return this.input.substring(this.start).toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        this.suggestions.add(text);
        return this;
    }

    /**
     * This keeps each suggestion in added order, repeats included, while Brigadier's sorts them
     * and drops repeats.
     */
    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(this.suggestions));
    }
}
