package net.minecraft;

/** Stand-in for Minecraft's Button: a click inside it, while active and visible, presses it. */
public class class_4185 extends class_339 {
    public interface OnPress {
        void onPress(class_4185 button);
    }

    private final OnPress onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        this.onPress.onPress(this);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Only the centred label is drawn in this stub, unlike Minecraft's Button, which also
        // draws its button background sprite under the text.
        graphics.method_27534(class_310.method_1551().field_1772, this.message, this.x + this.width / 2,
                this.y + (this.height - 8) / 2, this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    public static class Builder {
        private final class_2561 message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;
        private class_7919 tooltip;

        private Builder(class_2561 message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_4185 method_46431() {
            class_4185 button = new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
            button.method_47400(this.tooltip);
            return button;
        }
    }
}
