package com.cobblemon.mod.common.api.pokedex;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Cobblemon's SpeciesDexRecord: the player's form records of one species, by form name. */
public class SpeciesDexRecord {
    public final Map<String, FormDexRecord> formRecords = new HashMap<>();

    public FormDexRecord getFormRecord(String formName) {
        return this.formRecords.get(formName);
    }
}
