package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException: a typed line that doesn't parse. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
