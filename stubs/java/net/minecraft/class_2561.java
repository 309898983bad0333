package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Component: styled text with siblings, read as a translated string. */
public interface class_2561 {
    /** This part's own text, translated, without its siblings. */
    String getContents();

    class_2583 getStyle();

    List<class_2561> getSiblings();

    class_5250 method_27661();

    default String getString() {
        StringBuilder text = new StringBuilder(this.getContents());
        for (class_2561 sibling : this.getSiblings()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
