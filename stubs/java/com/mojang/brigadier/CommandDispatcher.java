package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes that runs a
 * typed line and lists the suggestions for the last, partial word of one.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, new ArrayList<>());

    /**
     * This appends the node even beside a same-named child, where Brigadier merges the two.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        this.root.children().add(command.build());
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = this.parse(new StringReader(line), arguments).command();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    public List<String> suggest(String partial, S source) {
        int start = partial.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node;
        try {
            node = this.parse(new StringReader(partial.substring(0, Math.max(0, start - 1))), arguments);
        } catch (CommandSyntaxException exception) {
            return List.of();
        }
        List<String> suggestions = new ArrayList<>();
        for (CommandNode<S> child : node.children()) {
            SuggestionsBuilder builder = new SuggestionsBuilder(partial, start);
            if (child.type() == null && child.name().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                suggestions.add(child.name());
            } else if (child.suggests() != null) {
                suggestions.addAll(child.suggests().getSuggestions(new CommandContext<>(source, arguments), builder).join().list());
            }
        }
        return suggestions;
    }

    /**
     * This commits to each node once its own word fits, while Brigadier parses every fitting
     * branch to the end of the line and keeps the best one, so a later sibling that would fit the
     * rest is never tried here.
     */
    private CommandNode<S> parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = this.root;
        while (reader.canRead()) {
            if (node != this.root) {
                reader.skip();
            }
            node = this.child(node, reader, arguments);
        }
        return node;
    }

    /** As Brigadier does, a literal that names the next word wins; otherwise the arguments try it. */
    private CommandNode<S> child(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String word = reader.getRemaining().split(" ", -1)[0];
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        for (CommandNode<S> child : node.children()) {
            if (child.type() == null) {
                if (child.name().equals(word)) {
                    reader.setCursor(reader.getCursor() + word.length());
                    return child;
                }
                continue;
            }
            int start = reader.getCursor();
            try {
                Object value = child.type().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                arguments.put(child.name(), value);
                return child;
            } catch (CommandSyntaxException exception) {
                error = exception;
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
