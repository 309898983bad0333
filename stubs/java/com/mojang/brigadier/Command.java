package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's Command: what a node runs, returning a result count. */
public interface Command<S> {
    /**
     * Unlike Brigadier's, run here may not throw CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
