package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's EditBox: a text value with cursor, highlight (selection anchor) and
 * display position (first drawn character), a length limit, typing and a responder that hears
 * every change.
 */
public class class_342 extends class_339 {
    public static final int KEY_BACKSPACE = 259;
    private final class_327 font;
    private String field_2092 = "";
    private int field_2102;
    private int field_2101;
    private int field_2103;
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.field_2092.length() > maxLength) {
            this.method_1852(this.field_2092);
        }
    }

    public void method_1852(String value) {
        this.field_2092 = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        this.field_2102 = this.field_2092.length();
        this.method_1884(this.field_2102);
        this.changed();
    }

    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    public void method_1868(int color) {
        this.textColor = color;
    }

    public String method_1882() {
        return this.field_2092;
    }

    public int method_1881() {
        return this.field_2102;
    }

    public void method_1875(int position) {
        this.field_2102 = Math.max(0, Math.min(position, this.field_2092.length()));
        this.scrollTo(this.field_2102);
    }

    public void method_1884(int position) {
        this.field_2101 = Math.max(0, Math.min(position, this.field_2092.length()));
        this.scrollTo(this.field_2101);
    }

    public String method_1866() {
        return this.field_2092.substring(Math.min(this.field_2102, this.field_2101), Math.max(this.field_2102, this.field_2101));
    }

    /** Replaces the selection with the text, as far as the length limit lets it in. */
    public void insertText(String text) {
        int from = Math.min(this.field_2102, this.field_2101);
        int to = Math.max(this.field_2102, this.field_2101);
        int room = this.maxLength - (this.field_2092.length() - (to - from));
        String inserted = text.substring(0, Math.max(0, Math.min(room, text.length())));
        this.field_2092 = this.field_2092.substring(0, from) + inserted + this.field_2092.substring(to);
        this.method_1875(from + inserted.length());
        this.method_1884(this.field_2102);
        this.changed();
    }

    @Override
    public boolean charTyped(char character) {
        if (!this.method_25370() || !this.field_22763) {
            return false;
        }
        // Any character goes in here; Minecraft's edit box drops those not allowed in chat.
        this.insertText(String.valueOf(character));
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        // Only backspace is handled here; Minecraft's edit box also takes delete, arrows, home,
        // end and the clipboard shortcuts.
        if (!this.method_25370() || key != KEY_BACKSPACE) {
            return false;
        }
        if (this.field_2102 == this.field_2101 && this.field_2102 > 0) {
            this.method_1875(this.field_2102 - 1);
        }
        this.insertText("");
        return true;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        String shown = this.field_2092.substring(this.field_2103);
        this.method_1875(this.field_2103 + this.font.method_27523(shown, (int) mouseX - this.x - 4).length());
        // The selection always collapses here; Minecraft keeps the anchor when shift is held, so a
        // click extends the selection.
        this.method_1884(this.field_2102);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        String shown = this.font.method_27523(this.field_2092.substring(this.field_2103), this.width - 8);
        // Only the text is drawn here, without the border, cursor and selection highlight
        // Minecraft's edit box draws.
        graphics.method_51433(this.font, shown, this.x + 4, this.y + (this.height - 8) / 2, this.textColor, true);
    }

    private void scrollTo(int position) {
        this.field_2103 = Math.min(this.field_2103, Math.min(position, this.field_2092.length()));
        while (this.font.method_1727(this.field_2092.substring(this.field_2103, position)) > this.width - 8) {
            this.field_2103++;
        }
    }

    private void changed() {
        if (this.responder != null) {
            this.responder.accept(this.field_2092);
        }
    }
}
