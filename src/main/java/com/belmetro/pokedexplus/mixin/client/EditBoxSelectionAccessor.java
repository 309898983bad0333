/*
 * Exposes private state of class_342 to other mixin code through generated accessors. field_2092
 * is a String and field_2102 and field_2101 are ints, all with a getter and a setter. field_2103
 * is an int with a getter only.
 */
package com.belmetro.pokedexplus.mixin.client;

import net.minecraft.class_342;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_342.class)
public interface EditBoxSelectionAccessor {
    @Accessor("field_2092")
    String pokedexplus$getRawValue();

    @Accessor("field_2092")
    void pokedexplus$setRawValue(String value);

    @Accessor("field_2102")
    int pokedexplus$getRawCursor();

    @Accessor("field_2102")
    void pokedexplus$setRawCursor(int cursorPosition);

    @Accessor("field_2101")
    int pokedexplus$getHighlightPos();

    @Accessor("field_2101")
    void pokedexplus$setHighlightPos(int highlightPosition);

    @Accessor("field_2103")
    int pokedexplus$getDisplayPos();
}
