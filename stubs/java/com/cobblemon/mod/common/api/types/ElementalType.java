package com.cobblemon.mod.common.api.types;

/** Stand-in for Cobblemon's ElementalType: a type known by its Showdown id, e.g. "fire". */
public class ElementalType {
    private final String showdownId;

    public ElementalType(String showdownId) {
        this.showdownId = showdownId;
    }

    public String getShowdownId() {
        return this.showdownId;
    }
}
