package net.minecraft;

/** Stand-in for Minecraft's client: the font, the open screen, the window size and the sounds. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_1144 soundManager = new class_1144();
    private int width = 1000;
    private int height = 600;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Opens the screen, inited at the window size; null closes the open one. */
    public void method_1507(class_437 screen) {
        // Unlike Minecraft, the old screen gets no removed() call, and null never opens the title
        // screen.
        this.field_1755 = screen;
        if (screen != null) {
            screen.init(this, this.width, this.height);
        }
    }

    /** The window was resized: the open screen is inited again at the new size. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (this.field_1755 != null) {
            this.field_1755.init(this, width, height);
        }
    }

    public class_1144 method_1483() {
        return this.soundManager;
    }

    /** Draws the open screen as one frame would, and returns what was drawn. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 graphics = new class_332();
        if (this.field_1755 != null) {
            this.field_1755.method_25394(graphics, mouseX, mouseY, 0);
        }
        return graphics;
    }
}
