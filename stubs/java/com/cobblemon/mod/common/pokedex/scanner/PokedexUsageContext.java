package com.cobblemon.mod.common.pokedex.scanner;

import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Stand-in for Cobblemon's PokedexUsageContext: a Pokédex in use, opening the Dex or scanning an entity. */
public class PokedexUsageContext {
    private static final int SCAN_STEPS = 20;
    private final PokedexType type;
    private ScannableEntity scannableEntityInFocus;
    private boolean scanning;
    private int scanProgress;

    public PokedexUsageContext(PokedexType type) {
        this.type = type;
    }

    public ScannableEntity getScannableEntityInFocus() {
        return this.scannableEntityInFocus;
    }

    public void setScannableEntityInFocus(ScannableEntity entity) {
        this.scannableEntityInFocus = entity;
    }

    public void startScanning() {
        this.scanning = true;
        this.scanProgress = 0;
    }

    /**
     * ticksInUse is ignored here, so letting go always clears the scan and opens the Dex;
     * Cobblemon's stopUsing uses the time in use to decide whether the Dex opens.
     */
    public void stopUsing(int ticksInUse, class_2960 species) {
        this.scanning = false;
        this.openPokedexGUI(this.type, species);
    }

    public void openPokedexGUI(PokedexType type, class_2960 species) {
        class_310.method_1551().method_1507(new PokedexGUI(type, species, null));
    }

    /** Called each frame: a scan advances one step and, once complete, opens the Dex at the scanned species. */
    public void renderUpdate(class_332 graphics, class_9779 tickCounter) {
        if (this.scanning && this.scannableEntityInFocus != null && ++this.scanProgress >= SCAN_STEPS) {
            this.scanning = false;
            PokedexEntityData data = this.scannableEntityInFocus.resolvePokemonScan();
            this.openPokedexGUI(this.type, data.getSpecies().getResourceIdentifier());
        }
    }
}
