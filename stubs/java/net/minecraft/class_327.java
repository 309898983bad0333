package net.minecraft;

/** Stand-in for Minecraft's Font: a fixed advance of 6 pixels a character, 7 when bold. */
public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * 6;
    }

    public int method_27525(class_2561 text) {
        return width(text, class_2583.EMPTY);
    }

    private int width(class_2561 text, class_2583 parent) {
        class_2583 style = text.getStyle().inherit(parent);
        // The style's font is ignored here; Minecraft takes each advance from the glyphs of that
        // font.
        int width = text.getContents().length() * (style.isBold() ? 7 : 6);
        for (class_2561 sibling : text.getSiblings()) {
            width += width(sibling, style);
        }
        return width;
    }

    public String method_27523(String text, int maxWidth) {
        int length = 0;
        while (length < text.length() && this.method_1727(text.substring(0, length + 1)) <= maxWidth) {
            length++;
        }
        return text.substring(0, length);
    }
}
