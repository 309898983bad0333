package net.minecraft;

/** Stand-in for Minecraft's RenderType: only a name, since nothing is rendered for real. */
public record class_1921(String name) {
    public static class_1921 method_51786() {
        return new class_1921("gui_overlay");
    }
}
