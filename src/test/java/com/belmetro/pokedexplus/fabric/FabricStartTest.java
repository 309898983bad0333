package com.belmetro.pokedexplus.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmetro.pokedexplus.TestHost;
import com.belmetro.pokedexplus.mixin.client.EditBoxSelectionAccessor;

import host.Launcher;

import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    static Launcher launcher;

    @BeforeAll
    static void start() throws Exception {
        launcher = TestHost.start();
    }

    @Test
    void theLauncherStartsTheModWithItsMixinsApplied() {
        assertTrue(EditBoxSelectionAccessor.class.isAssignableFrom(class_342.class));
        launcher.run("pokedexplus color 0xaabbcc");
        assertEquals("BST colour set to #AABBCC", launcher.messages.get(0).text().getString());
    }
}
