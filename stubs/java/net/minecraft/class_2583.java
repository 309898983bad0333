package net.minecraft;

/** Stand-in for Minecraft's Style: colour, bold and font, each unset until given. */
public record class_2583(Integer color, Boolean bold, class_2960 font) {
    public static final class_2583 EMPTY = new class_2583(null, null, null);

    public class_2583 method_36139(int color) {
        return new class_2583(color, this.bold, this.font);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(this.color, bold, this.font);
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(this.color, this.bold, font);
    }

    /** This style over its parent's: what is unset here comes from the parent. */
    public class_2583 inherit(class_2583 parent) {
        return new class_2583(this.color != null ? this.color : parent.color,
                this.bold != null ? this.bold : parent.bold,
                this.font != null ? this.font : parent.font);
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(this.bold);
    }
}
