package net.minecraft;

/** Stand-in for Minecraft's ResourceLocation: a namespace and a path, written "namespace:path". */
public record class_2960(String namespace, String path) {
    /**
     * Nothing is checked here, unlike Minecraft, which rejects invalid namespaces and paths.
     */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String path) {
        return new class_2960("minecraft", path);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
