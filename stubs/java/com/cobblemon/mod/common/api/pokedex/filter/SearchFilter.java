package com.cobblemon.mod.common.api.pokedex.filter;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;

import java.util.Locale;

/** Stand-in for Cobblemon's SearchFilter: blank matches all, else the species name contains the text. */
public class SearchFilter implements EntryFilter {
    private final ClientPokedexManager pokedexManager;
    private final String searchString;
    private final SearchByType searchByType;

    public SearchFilter(ClientPokedexManager pokedexManager, String searchString, SearchByType searchByType) {
        this.pokedexManager = pokedexManager;
        this.searchString = searchString;
        this.searchByType = searchByType;
    }

    public ClientPokedexManager getPokedexManager() {
        return this.pokedexManager;
    }

    public String getSearchString() {
        return this.searchString;
    }

    public SearchByType getSearchByType() {
        return this.searchByType;
    }

    @Override
    public boolean test(PokedexEntry entry) {
        return this.searchString.isBlank() || PokemonSpecies.getByIdentifier(entry.getSpeciesId()).getTranslatedName()
                .getString().toLowerCase(Locale.ROOT).contains(this.searchString.toLowerCase(Locale.ROOT));
    }
}
