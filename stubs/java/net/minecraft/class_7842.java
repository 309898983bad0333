package net.minecraft;

/** Stand-in for Minecraft's StringWidget: a line of text, centred or aligned left; not clickable. */
public class class_7842 extends class_339 {
    private final class_327 font;
    private boolean alignLeft;

    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 font) {
        super(x, y, width, height, message);
        this.font = font;
        this.field_22763 = false;
    }

    public class_7842 method_48596() {
        this.alignLeft = true;
        return this;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        int textX = this.alignLeft ? this.x : this.x + (this.width - this.font.method_27525(this.message)) / 2;
        graphics.drawString(this.font, this.message, textX, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }
}
