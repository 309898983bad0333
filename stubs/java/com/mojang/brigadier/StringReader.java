package com.mojang.brigadier;

/** Stand-in for Brigadier's StringReader: a cursor over the typed line. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return this.cursor < this.string.length();
    }

    public char peek() {
        return this.string.charAt(this.cursor);
    }

    public void skip() {
        this.cursor++;
    }

    public String getRemaining() {
        return this.string.substring(this.cursor);
    }

    public String readUnquotedString() {
        int start = this.cursor;
        while (this.canRead() && String.valueOf(this.peek()).matches("[\\w.+-]")) {
            this.cursor++;
        }
        return this.string.substring(start, this.cursor);
    }
}
