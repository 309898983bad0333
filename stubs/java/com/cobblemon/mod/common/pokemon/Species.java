/*
 * Species' getTranslatedName gives the plain name as literal text in this stub, unlike Cobblemon,
 * which gives a translatable name.
 */
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

import java.util.List;
import java.util.Locale;

/** Stand-in for Cobblemon's Species: id cobblemon:name, national number, standard form and other forms. */
public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final FormData standardForm;
    private final List<FormData> forms;

    /** The forms list may be empty, or hold the standard form among the others. */
    public Species(String name, int nationalPokedexNumber, FormData standardForm, List<FormData> forms) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.standardForm = standardForm;
        this.forms = forms;
    }

    public class_2960 getResourceIdentifier() {
        return class_2960.method_60655("cobblemon", this.name.toLowerCase(Locale.ROOT));
    }

    public int getNationalPokedexNumber() {
        return this.nationalPokedexNumber;
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43470(this.name);
    }

    public FormData getStandardForm() {
        return this.standardForm;
    }

    public List<FormData> getForms() {
        return this.forms;
    }

    public FormData getFormByName(String name) {
        return this.forms.stream().filter(form -> form.getName().equalsIgnoreCase(name)).findFirst().orElse(this.standardForm);
    }
}
