package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import com.cobblemon.mod.common.api.gui.TreeDrawingBounds;
import com.cobblemon.mod.common.api.gui.TreeDrawingNode;
import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.entry.DexEntries;
import com.cobblemon.mod.common.api.pokedex.entry.DexEvolutionDisplay;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for Cobblemon's EvolutionTreeWidget: the evolution family of the selected form, as a tree. */
public class EvolutionTreeWidget extends class_339 {
    private static final int COLUMN = 50;
    private static final int ROW = 20;
    private final PokedexGUI parent;
    private TreeDrawingNode<?> rootTreeDrawingNode;
    private TreeDrawingBounds treeDrawingBounds;
    private List<?> hoveredTooltips;

    public EvolutionTreeWidget(int x, int y, int width, int height, PokedexGUI parent) {
        super(x, y, width, height, class_2561.method_43470(""));
        this.parent = parent;
    }

    public PokedexGUI getParent() {
        return this.parent;
    }

    /** Climbs to the family's root, then builds the tree down from it. Looping links make the climb endless. */
    public void setup(PokedexEntry entry, PokedexForm form) {
        DexEvolutionDisplay link;
        while ((link = this.findPreEvolution(entry, form)) != null) {
            entry = Dexes.INSTANCE.findDexEntryBySpeciesId(link.getFromSpecies());
            form = formNamed(entry, link.getFromForm());
        }
        TreeDrawingBounds bounds = new TreeDrawingBounds();
        this.rootTreeDrawingNode = layout(this.buildEvolutionTree(entry, form, new HashSet<>()), 0, bounds);
        this.treeDrawingBounds = bounds;
        this.hoveredTooltips = new ArrayList<>();
    }

    private DexEvolutionDisplay findPreEvolution(PokedexEntry entry, PokedexForm form) {
        List<DexEvolutionDisplay> links = DexEntries.INSTANCE.getEvolutionDisplays();
        for (DexEvolutionDisplay link : links) {
            if (link.getToSpecies().equals(entry.getSpeciesId()) && link.getToForm().equals(form.getDisplayForm())) {
                return link;
            }
        }
        // The Normal form is where any link into the species leads.
        if (form.getDisplayForm().equals("Normal")) {
            for (DexEvolutionDisplay link : links) {
                if (link.getToSpecies().equals(entry.getSpeciesId())) {
                    return link;
                }
            }
        }
        return null;
    }

    /** The visited set keeps a form from being placed twice. */
    private EvolutionNode buildEvolutionTree(PokedexEntry entry, PokedexForm form, Set<String> visited) {
        EvolutionNode node = new EvolutionNode(entry, form);
        visited.add(entry.getSpeciesId() + "/" + form.getDisplayForm());
        for (DexEvolutionDisplay link : DexEntries.INSTANCE.getEvolutionDisplays()) {
            if (link.getFromSpecies().equals(entry.getSpeciesId()) && link.getFromForm().equals(form.getDisplayForm())
                    && !visited.contains(link.getToSpecies() + "/" + link.getToForm())) {
                PokedexEntry next = Dexes.INSTANCE.findDexEntryBySpeciesId(link.getToSpecies());
                node.children.add(this.buildEvolutionTree(next, formNamed(next, link.getToForm()), visited));
            }
        }
        return node;
    }

    private static PokedexForm formNamed(PokedexEntry entry, String name) {
        return entry.getForms().stream().filter(form -> form.getDisplayForm().equals(name)).findFirst().orElseThrow();
    }

    /** Depth goes right, each leaf takes the next row down, a parent sits on its first child's row. */
    private static TreeDrawingNode<EvolutionNode> layout(EvolutionNode node, int depth, TreeDrawingBounds bounds) {
        TreeDrawingNode<EvolutionNode> drawn = new TreeDrawingNode<>(node, depth * COLUMN, bounds.height);
        bounds.width = Math.max(bounds.width, (depth + 1) * COLUMN);
        for (EvolutionNode child : node.children) {
            drawn.children.add(layout(child, depth + 1, bounds));
        }
        if (node.children.isEmpty()) {
            bounds.height += ROW;
        }
        return drawn;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.draw(graphics, this.rootTreeDrawingNode);
    }

    private void draw(class_332 graphics, TreeDrawingNode<?> node) {
        EvolutionNode evolution = (EvolutionNode) node.value;
        String name = PokemonSpecies.getByIdentifier(evolution.entry.getSpeciesId()).getTranslatedName().getString();
        graphics.method_51433(class_310.method_1551().field_1772, name + " (" + evolution.form.getDisplayForm() + ")",
                this.x + node.x, this.y + node.y, 0xFFFFFF, false);
        for (TreeDrawingNode<?> child : node.children) {
            this.draw(graphics, child);
        }
    }

    public static class EvolutionNode {
        public final PokedexEntry entry;
        public final PokedexForm form;
        public final List<EvolutionNode> children = new ArrayList<>();

        public EvolutionNode(PokedexEntry entry, PokedexForm form) {
            this.entry = entry;
            this.form = form;
        }
    }
}
