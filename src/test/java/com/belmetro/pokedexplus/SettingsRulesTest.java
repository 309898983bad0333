/*
 * Checks the shared setting rules without a running game: how BstColor accepts and normalises hex
 * colours, how Settings reads feature switches from a live source in which search previews depend
 * on extended search, and how Feature.byKey maps keys back to constants.
 */
package com.belmetro.pokedexplus;

import static com.belmetro.pokedexplus.Feature.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SettingsRulesTest {
    @Test
    void bstColorTakesSixHexDigitsWithOptionalPrefixAndNormalises() {
        for (String ok : new String[] {"#aabbcc", "AABBCC", "0xaAbBcC", " 0XAABBCC "}) {
            assertEquals("#AABBCC", BstColor.normalize(ok));
        }
        // Short, long, doubled-prefix, bare-zero-prefix, spaced and non-hex forms are all
        // rejected, and parse gives DEFAULT_RGB for each of them instead of throwing.
        for (String bad : new String[] {null, "", "#abc", "#AABBCCDD", "aabbcg", "##aabbcc", "0aabbcc", "# aabbcc"}) {
            assertFalse(BstColor.isValid(bad));
            assertEquals(BstColor.DEFAULT_RGB, BstColor.parse(bad));
        }
        // Unlike parse, normalize throws on text it cannot accept.
        assertThrows(IllegalArgumentException.class, () -> BstColor.normalize("#12"));
        assertEquals(0x12AB34, BstColor.parse("0x12ab34"));
    }

    @Test
    void searchPreviewsNeedExtendedSearchAndSettingsReadTheSourceLive() {
        Set<Feature> on = EnumSet.allOf(Feature.class);
        Settings.configure(on::contains);
        assertTrue(Settings.enabled(SEARCH_PREVIEWS));
        // EXTENDED_SEARCH is removed from the set after configure and still takes effect, so
        // Settings asks the predicate on every call; previews go off with it while field
        // enhancements stay on.
        on.remove(EXTENDED_SEARCH);
        assertFalse(Settings.enabled(SEARCH_PREVIEWS) || Settings.enabled(EXTENDED_SEARCH));
        assertTrue(Settings.enabled(SEARCH_FIELD_ENHANCEMENTS));
        on.add(EXTENDED_SEARCH);
        on.remove(SEARCH_PREVIEWS);
        assertFalse(Settings.enabled(SEARCH_PREVIEWS));
        // The top byte of the supplied value is dropped, so 0xFF123456 reads back as 0x123456.
        Settings.configureBstColor(() -> 0xFF123456);
        assertEquals(0x123456, Settings.bstColor());
    }

    @Test
    void byKeyFindsEachFeatureAndNullOtherwise() {
        for (Feature feature : Feature.values()) {
            assertSame(feature, Feature.byKey(feature.key));
        }
        assertNull(Feature.byKey("nope"));
        assertNull(Feature.byKey(null));
    }
}
