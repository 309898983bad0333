package com.cobblemon.mod.common.api.pokemon.stats;

/** Stand-in for Cobblemon's Stat: the key of a stat in a base-stat map. */
public interface Stat {
}
