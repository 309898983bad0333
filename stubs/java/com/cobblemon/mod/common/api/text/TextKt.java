package com.cobblemon.mod.common.api.text;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Stand-in for Cobblemon's text helpers (Text.kt). */
public final class TextKt {
    private TextKt() {
    }

    /** The string is taken as a translation key, which reads as itself when unknown. */
    public static class_5250 text(String value) {
        return class_2561.method_43471(value);
    }

    public static class_5250 bold(class_5250 text) {
        return text.method_27694(style -> style.method_10982(true));
    }
}
