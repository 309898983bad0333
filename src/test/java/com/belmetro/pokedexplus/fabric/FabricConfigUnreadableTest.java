/*
 * Starts the Fabric side over a settings file that is not JSON while capturing standard error,
 * then checks that the failure is logged, the file keeps its text unchanged and SHOW_BST still
 * reads its default of true.
 */
package com.belmetro.pokedexplus.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.TestHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FabricConfigUnreadableTest {
    @Test
    void aFileThatIsNotJsonIsLoggedAndLeftAsItWas() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        TestHost.start("showBst = false");
        System.setErr(err);
        assertTrue(log.toString().contains("Could not read Fabric settings"));
        assertEquals("showBst = false", Files.readString(TestHost.configDir.resolve("pokedexplus.json")));
        assertTrue(FabricConfig.get(Feature.SHOW_BST));
    }
}
