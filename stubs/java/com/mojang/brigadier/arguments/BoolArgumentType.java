package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's BoolArgumentType: the word true or false. */
public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        // This reads only an unquoted word, while Brigadier's reader also accepts a quoted true or
        // false.
        String value = reader.readUnquotedString();
        if (value.isEmpty()) {
            throw new CommandSyntaxException("Expected bool");
        }
        if (!value.equals("true") && !value.equals("false")) {
            throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'");
        }
        return value.equals("true");
    }
}
