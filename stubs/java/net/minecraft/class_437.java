package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen: inited at a size (widgets cleared, init() run again on a
 * resize), renders its widgets, hands mouse and key events to them and keeps the focused one.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public void init(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.children.clear();
        this.focused = null;
        this.method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        this.children.add(widget);
        return widget;
    }

    protected void removeWidget(class_339 widget) {
        this.children.remove(widget);
    }

    public List<class_339> children() {
        return this.children;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_339 widget : List.copyOf(this.children)) {
            widget.render(graphics, mouseX, mouseY, delta);
        }
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_339 widget : List.copyOf(this.children)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : List.copyOf(this.children)) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                this.method_25395(widget);
                this.dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return this.focused != null && this.dragging && button == 0
                && this.focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * The release always goes to widgets under the mouse in this stub, unlike Minecraft, which
     * gives a left-button release after a drag to the focused widget even when the mouse has left
     * it.
     */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        this.dragging = false;
        for (class_339 widget : List.copyOf(this.children)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.method_25406(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public class_339 method_25399() {
        return this.focused;
    }

    public void method_25395(class_339 widget) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        this.focused = widget;
        if (widget != null) {
            widget.method_25365(true);
        }
    }

    public boolean charTyped(char character) {
        return this.focused != null && this.focused.charTyped(character);
    }

    /**
     * Every key is passed to the focused widget in this stub, unlike Minecraft's Screen, which
     * first handles Escape to close the screen and Tab to move focus.
     */
    public boolean keyPressed(int key) {
        return this.focused != null && this.focused.keyPressed(key);
    }
}
