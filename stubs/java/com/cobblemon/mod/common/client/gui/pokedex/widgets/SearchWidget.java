package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import com.cobblemon.mod.common.api.text.TextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/** Stand-in for Cobblemon's Pokédex SearchWidget: an edit box whose every change runs the update. */
public class SearchWidget extends class_342 {
    private static final class_2960 FONT = class_2960.method_60654("uniform");
    private final Function0<Unit> update;

    public SearchWidget(Number x, Number y, int width, int height, class_2561 text, Function0<Unit> update) {
        super(class_310.method_1551().field_1772, x.intValue(), y.intValue(), width, height, text);
        this.update = update;
        this.method_1863(value -> _init_$lambda$0(this, value));
    }

    /** Kotlin's name for the constructor's responder lambda. */
    private static void _init_$lambda$0(SearchWidget widget, String value) {
        widget.update.invoke();
    }

    /** Draws the whole value, however wide, from x + 13. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        String value = this.method_1882();
        graphics.drawString(font, TextKt.text(value).method_27694(style -> style.method_10982(true).method_27704(FONT)),
                this.x + 13, this.y + 2, 0xFFFFFF);
        if (this.method_25370()) {
            int cursorX = this.x + 13 + font.method_27525(class_2561.method_43470(value.substring(0, this.method_1881()))
                    .method_27694(style -> style.method_10982(true).method_27704(FONT)));
            graphics.method_25294(cursorX, this.y + 1, cursorX + 1, this.y + 10, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }
}
