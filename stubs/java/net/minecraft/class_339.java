package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractWidget: bounds, message, tooltip, active/visible/focused
 * flags, and the mouse events a screen hands on to it.
 */
public abstract class class_339 {
    public static final class_3414 BUTTON_CLICK = new class_3414(class_2960.method_60654("ui.button.click"));
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected class_2561 message;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean focused;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return this.x;
    }

    public int method_46427() {
        return this.y;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return this.width;
    }

    public int method_25364() {
        return this.height;
    }

    public boolean method_25370() {
        return this.focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public class_2561 getMessage() {
        return this.message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * The tooltip is only kept here, never drawn, where Minecraft's widget shows it while hovered
     * or focused.
     */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public void render(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            this.method_48579(graphics, mouseX, mouseY, delta);
        }
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float delta);

    /**
     * Unlike Minecraft's widget, which also needs it active, an inactive widget counts as hovered
     * here.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return this.field_22764 && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.field_22763 || button != 0 || !this.isMouseOver(mouseX, mouseY)) {
            return false;
        }
        this.method_25354(class_310.method_1551().method_1483());
        this.onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * Drag and release give false here; Minecraft's widget returns true for the left button.
     */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    public boolean keyPressed(int key) {
        return false;
    }

    public void method_25354(class_1144 soundManager) {
        soundManager.play(BUTTON_CLICK);
    }
}
