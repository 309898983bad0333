/*
 * Starts the Fabric side over a settings file holding one valid switch, a colour with a 0x prefix
 * and a text value where a boolean belongs, then checks the rewritten file: the switch is kept,
 * the colour is stored as #AABBCC, the bad value falls back to true and the missing keys are added
 * with their defaults.
 */
package com.belmetro.pokedexplus.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.belmetro.pokedexplus.TestHost;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FabricConfigFileTest {
    @Test
    void badValuesKeepTheirDefaultsAndTheFileIsRewrittenNormalised() throws Exception {
        TestHost.start("{\"showBst\": false, \"bstColor\": \"0xaabbcc\", \"searchPreviews\": \"yes\"}");
        assertEquals(JsonParser.parseString("{bstColor: '#AABBCC', showBst: false, scrollEnabled: true, extendedSearchEnabled: true,"
                + " searchPreviews: true, searchFieldEnhancements: true, searchFocusFix: true}"),
                JsonParser.parseString(Files.readString(TestHost.configDir.resolve("pokedexplus.json"))));
    }
}
