package com.cobblemon.mod.common.api.pokedex;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Cobblemon's FormDexRecord: the player's knowledge of one form and the shiny states seen. */
public class FormDexRecord {
    private PokedexEntryProgress knowledge = PokedexEntryProgress.UNREGISTERED;
    private final Set<String> seenShinyStates = new HashSet<>();

    public PokedexEntryProgress getKnowledge() {
        return this.knowledge;
    }

    public void setKnowledge(PokedexEntryProgress knowledge) {
        this.knowledge = knowledge;
    }

    public Set<String> getSeenShinyStates() {
        return this.seenShinyStates;
    }
}
