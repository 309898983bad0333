package com.cobblemon.mod.common.api.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Cobblemon's TreeDrawingNode: a tree node placed at x/y for drawing. */
public class TreeDrawingNode<T> {
    public final T value;
    public final int x;
    public final int y;
    public final List<TreeDrawingNode<T>> children = new ArrayList<>();

    public TreeDrawingNode(T value, int x, int y) {
        this.value = value;
        this.x = x;
        this.y = y;
    }
}
