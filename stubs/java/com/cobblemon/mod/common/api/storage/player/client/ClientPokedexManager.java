package com.cobblemon.mod.common.api.storage.player.client;

import com.cobblemon.mod.common.api.pokedex.FormDexRecord;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.SpeciesDexRecord;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import net.minecraft.class_2960;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for Cobblemon's ClientPokedexManager: what this player has seen and caught, by species. */
public class ClientPokedexManager {
    private final Map<class_2960, SpeciesDexRecord> speciesRecords = new HashMap<>();

    public SpeciesDexRecord getSpeciesRecord(class_2960 species) {
        return this.speciesRecords.get(species);
    }

    public PokedexEntryProgress getHighestKnowledgeFor(PokedexEntry entry) {
        return this.record(entry).formRecords.values().stream().map(FormDexRecord::getKnowledge)
                .max(Comparator.naturalOrder()).orElse(PokedexEntryProgress.UNREGISTERED);
    }

    /** The entry's own forms (same objects) that the player has a record of, in entry order. */
    public List<PokedexForm> getEncounteredForms(PokedexEntry entry) {
        return entry.getForms().stream().filter(form -> {
            FormDexRecord record = this.record(entry).getFormRecord(form.getDisplayForm());
            return record != null && record.getKnowledge() != PokedexEntryProgress.UNREGISTERED;
        }).toList();
    }

    public Set<String> getSeenShinyStates(PokedexEntry entry, PokedexForm form) {
        FormDexRecord record = this.record(entry).getFormRecord(form.getDisplayForm());
        return record == null ? Set.of() : record.getSeenShinyStates();
    }

    public void register(class_2960 species, String form, PokedexEntryProgress knowledge, boolean shiny) {
        FormDexRecord record = this.speciesRecords.computeIfAbsent(species, id -> new SpeciesDexRecord())
                .formRecords.computeIfAbsent(form, name -> new FormDexRecord());
        record.setKnowledge(knowledge);
        record.getSeenShinyStates().add(shiny ? "shiny" : "normal");
    }

    private SpeciesDexRecord record(PokedexEntry entry) {
        return this.speciesRecords.getOrDefault(entry.getSpeciesId(), new SpeciesDexRecord());
    }
}
