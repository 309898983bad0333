package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import com.cobblemon.mod.common.pokedex.scanner.PokedexUsageContext;

/** Stand-in for Cobblemon's client object: the player's Pokédex data and Pokédex use. */
public class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private final ClientPokedexManager clientPokedexData = new ClientPokedexManager();
    private final PokedexUsageContext pokedexUsageContext = new PokedexUsageContext(PokedexType.RED);

    private CobblemonClient() {
    }

    public ClientPokedexManager getClientPokedexData() {
        return this.clientPokedexData;
    }

    public PokedexUsageContext getPokedexUsageContext() {
        return this.pokedexUsageContext;
    }
}
