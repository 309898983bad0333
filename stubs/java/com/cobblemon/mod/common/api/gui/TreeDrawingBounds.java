package com.cobblemon.mod.common.api.gui;

/** Stand-in for Cobblemon's TreeDrawingBounds: the size a laid-out tree takes. */
public class TreeDrawingBounds {
    public int width;
    public int height;
}
