package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's GuiGraphics: records what is drawn (text with its colour and position,
 * filled rectangles) instead of rendering, so a run can read what a screen shows. Text drawn
 * outside the scissor area is left out, as it would not be seen.
 */
public class class_332 {
    public record Text(String text, class_2561 component, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    private final class_4587 pose = new class_4587();
    private final ArrayDeque<int[]> scissors = new ArrayDeque<>();

    public class_4587 method_51448() {
        return this.pose;
    }

    /**
     * Fills are never clipped by the scissor area here, unlike in Minecraft.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.fills.add(new Fill(this.pose.x(x1), this.pose.y(y1), this.pose.x(x2), this.pose.y(y2), color));
    }

    public void method_51739(class_1921 type, int x1, int y1, int x2, int y2, int color) {
        this.method_25294(x1, y1, x2, y2, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // Only the innermost area clips here; Minecraft intersects each new area with the one
        // below it.
        this.scissors.push(new int[] {x1, y1, x2, y2});
    }

    public void method_44380() {
        this.scissors.pop();
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        this.drawString(font, text, centerX - font.method_27525(text) / 2, y, color);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        this.record(text, null, x, y, color);
        return x + font.method_1727(text);
    }

    public int drawString(class_327 font, class_2561 text, int x, int y, int color) {
        this.record(text.getString(), text, x, y, color);
        return x + font.method_27525(text);
    }

    private void record(String text, class_2561 component, int x, int y, int color) {
        int drawnX = this.pose.x(x);
        int drawnY = this.pose.y(y);
        int[] area = this.scissors.peek();
        if (area == null || drawnX >= area[0] && drawnX < area[2] && drawnY >= area[1] && drawnY < area[3]) {
            this.texts.add(new Text(text, component, drawnX, drawnY, color));
        }
    }
}
